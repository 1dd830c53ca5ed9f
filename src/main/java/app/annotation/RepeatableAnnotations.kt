/*
 * Holds a fixed set of identifiers built with b_2.m from six x_2 values and one more from x_2.j,
 * and checks a class by handing klass.c a visitor that raises a flag when it meets w_2.a.a().
 */
package app.annotation

import `in`.o0_2
import do_.b_2
import jm.u_2
import qn.w_2
import qn.x_2
import zn.s_2

object RepeatableAnnotations {

    /**
     * mapTo into a LinkedHashSet keeps array order and drops equal entries, so the set may end up
     * smaller than six.
     */
    val repeatableAnnotationIds: Set<b_2> =
        u_2.q(arrayOf(x_2.a, x_2.k, x_2.l, x_2.d, x_2.f, x_2.i)).mapTo(LinkedHashSet()) { b_2.m(it) }

    val repeatableClassId: b_2 = b_2.m(x_2.j)

    // Visits the class annotations and reports whether the marker annotation is present
    fun hasRepeatableAnnotation(klass: s_2): Boolean {
        var result = false

        klass.c(object : s_2.c_2 {

            override fun a() = Unit

            override fun b(classId: b_2, source: o0_2): s_2.a_2? {
                // The flag is only ever set, never cleared, so one match anywhere is enough;
                // returning null offers no s_2.a_2 for that annotation.
                if (classId == w_2.a.a()) result = true
                return null
            }
        }, null)

        return result
    }
}
