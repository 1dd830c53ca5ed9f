/*
 * Builds a member scope over one JavaClass by passing its methods, fields and record components
 * through a caller-supplied predicate and indexing the survivors by name once, at construction.
 * Methods also need JavaMethods.isExcluded to return false.
 */
package app.reflect.scope

import names.Name
import structure.JavaClass
import structure.JavaField
import structure.JavaMember
import structure.JavaMethod
import structure.JavaMethods
import structure.JavaRecordComponent

open class JavaClassMemberScope(
    private val jClass: JavaClass,
    private val memberFilter: (JavaMember) -> Boolean
) : ClassMemberScope {

    /**
     * memberFilter runs first, so isExcluded is consulted only for methods the caller accepts.
     */
    private val filter: (JavaMethod) -> Boolean = filter@{ m: JavaMethod ->
        if (!memberFilter.invoke(m)) return@filter false
        !JavaMethods.isExcluded(m)
    }

    /**
     * Overloads share a name, so methods are grouped into lists; fields and record components are
     * keyed singly, and a later duplicate name replaces an earlier one.
     */
    private val functionsByName: Map<Name, List<JavaMethod>> = jClass.methods
        .asSequence().filter(filter).groupBy { it.name }

    private val fieldsByName: Map<Name, JavaField> = jClass.fields
        .asSequence().filter(memberFilter).associateBy { it.name }

    private val propertiesByName: Map<Name, JavaRecordComponent> = jClass.recordComponents
        .filter(memberFilter).associateBy { it.name }

    override fun getFunctionNames(): Set<Name> {
        // Recomputed from jClass on each call rather than read from functionsByName; the set keeps
        // first-seen order and collapses overloads.
        return jClass.methods.asSequence().filter(filter).mapTo(LinkedHashSet()) { it.name }
    }

    override fun getProperty(name: Name): JavaRecordComponent? {
        return propertiesByName[name]
    }

    override fun getPropertyNames(): Set<Name> {
        return propertiesByName.keys
    }

    override fun getFieldNames(): Set<Name> {
        return jClass.fields.asSequence()
            .filter(memberFilter)
            .mapTo(LinkedHashSet()) { it.name }
    }

    override fun getFunctions(name: Name): Collection<JavaMethod> {
        // Unknown names give an empty list, never null.
        return functionsByName[name] ?: emptyList()
    }

    override fun getField(name: Name): JavaField? {
        return fieldsByName[name]
    }
}
