/*
 * Supplies the platform's OS release string as a function object: invoking it returns
 * Build.VERSION.RELEASE, and only when that is null does it build a fallback string. The fallback
 * comes from pathsStart, which takes each char of pathCache through methods found by reflection
 * and stored in ReflectionCache.methods under fixed integer keys. decodeName builds those method
 * names from classCache. The decoding reads the tables that loadTables sets in init, and several
 * Int counters are updated modulo 128 as calls run.
 */
package com.selbevia.origo.analytics.batching

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import hiddenstrings.ReflectionCache as LongCipherState
import hiddenstrings.ReflectionCache
import java.lang.reflect.Method

internal object OsReleaseProvider : () -> String {

    /**
     * decodeName reads its bytes, and its size feeds the arguments of the first method-name
     * lookup.
     */
    private var classCache: ByteArray? = null

    /**
     * Masked with 0xb to derive the decodeName arguments for the second lookup.
     */
    private var timeStart: Int = 0

    /**
     * Counter kept in 0..127 by the modulo 128 updates; pathsStart reads it to update
     * getNextCache.
     */
    private var getNextTime: Int = 0

    private var getNextCache: Int = 1

    /**
     * Set in init and read by invoke to update classesList.
     */
    private var getNextPath: Int = 0

    private var classesList: Int = 1

    /**
     * Passed unchanged as the third argument of the second reflective call for every character.
     */
    private var urlCheck: Long = 0L

    /**
     * pathsStart reads c1 chars of this array, starting at offset c2.
     */
    private var pathCache: CharArray = CharArray(0)

    init {
        // Must run first, since every decoding step reads the tables it sets.
        loadTables()
        getNextTime = 0
        getNextCache = 1
        getNextPath = 0
        classesList = 1
        // Worked example: 1 + 49 = 50, so getNextPath becomes 50; 50 is even, so the branch below
        // is not taken.
        val i = classesList + 49
        getNextPath = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun invoke(): String {
        // With getNextPath at 50 after init, i is 61 and classesList becomes 61; 61 is odd, so the
        // call goes on to return release()'s value.
        val i = getNextPath + 11
        classesList = i % 128
        if (i % 2 == 0) {
            release()
            throw NullPointerException()
        }
        val s = release()
        classesList = (getNextPath + 85) % 128
        return s
    }

    private fun loadTables() {
        classCache = ByteArray(0)
        timeStart = 167

        pathCache = CharArray(0)
        urlCheck = -5057912952949452084L
    }

    // Falls back to an encoded default when the platform reports no release.
    private fun release(): String {
        classesList = (getNextPath + 115) % 128
        var s: String? = Build.VERSION.RELEASE
        if (s == null) {
            classesList = (getNextPath + 91) % 128
            // c, i and i1 become the key char, the character count and the start offset that
            // pathsStart uses.
            val c = (60633 - Drawable.resolveOpacity(0, 0)).toChar()
            val i = 7 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
            val i1 = ViewConfiguration.getMinimumFlingVelocity() shr 16
            val result = arrayOfNulls<Any>(1)
            pathsStart(c, i, i1, result)
            // intern returns the pooled instance, so repeated fallbacks share one String object.
            s = (result[0] as String).intern()
        }
        return s
    }

    // Decodes the name of a reflectively looked-up method from classCache.
    private fun decodeName(s: Short, i: Int, b: Byte): String {
        val source = classCache
        // Output length is 1 - 3i, so i must be 0 or less; for example i = -1 gives 4 bytes.
        val length = 1 - i * 3
        // The first output byte is 113 - s; each later byte is the previous one minus the next
        // source byte, read from index 4 - 2b onward.
        var value = 113 - s
        var index = 4 - b * 2
        val out = ByteArray(length)
        var pos = 0
        if (source == null) {
            value = -value + index
            index++
        }
        while (true) {
            val next = pos + 1
            out[pos] = value.toByte()
            if (next == length) {
                // ISO-8859-1 maps each byte to exactly one char.
                return String(out, Charsets.ISO_8859_1)
            }
            val b1 = source!![index]
            index++
            value = -b1 + value
            pos = next
        }
    }

    // Decodes c1 characters of pathCache starting at c2 into arr[0].
    private fun pathsStart(c0: Char, c1: Int, c2: Int, arr: Array<Any?>) {
        // Nothing in this method advances p0.index, so both loops depend on the call that receives
        // p0 as both arguments to move it forward.
        val p0 = LongCipherState()
        val p2 = LongArray(c1)

        p0.index = 0
        while (p0.index < c1) {
            val idx = p0.index
            getNextTime = (getNextCache + 35) % 128
            val p4 = pathCache[c2 + idx]
            val methods = ReflectionCache.methods
            val seed: Long
            try {
                val args = arrayOf<Any?>(p4.code)
                // The resolved Method is cached under this key, so the class load and name
                // decoding happen only on first use.
                var method = methods[-1277208112]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        20 - Gravity.getAbsoluteGravity(0, 0),
                        TextUtils.getCapsMode("", 0, 0).toChar(),
                        Drawable.resolveOpacity(0, 0) + 1141
                    ) as Class<*>
                    val b = classCache!!.size.toByte()
                    val b1 = (b - 4).toByte()
                    method = owner.getMethod(decodeName(b.toShort(), b1.toInt(), b1), Int::class.javaPrimitiveType)
                    methods[-1277208112] = method
                }
                // Static call with a null receiver that maps the char code to a Long seed.
                seed = (method as Method).invoke(null, *args) as Long
            } catch (t: Throwable) {
                // Rethrows the cause so the exception thrown inside the called method surfaces
                // instead of the reflection wrapper.
                throw t.cause ?: t
            }

            val key = urlCheck
            val value: Long
            try {
                // Arguments are the seed, the position, urlCheck and the key char's code.
                val args = arrayOf<Any?>(seed, idx.toLong(), key, c0.code)
                var method = methods[-1943066621]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        18 - TextUtils.indexOf("", '0', 0, 0),
                        (2982 - TextUtils.getTrimmedLength("")).toChar(),
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 1221
                    ) as Class<*>
                    val b = (timeStart and 0xb).toByte()
                    val b1 = (b - 3).toByte()
                    val name = decodeName(b.toShort(), b1.toInt(), b1)
                    val longType = Long::class.javaPrimitiveType
                    method = owner.getMethod(name, longType, longType, longType, Int::class.javaPrimitiveType)
                    methods[-1943066621] = method
                }
                value = (method as Method).invoke(null, *args) as Long
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            // Each position's result is kept as a long until the second pass turns it into a char.
            p2[idx] = value

            try {
                val args = arrayOf<Any?>(p0, p0)
                var method = methods[-142090235]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        19 - TextUtils.indexOf("", ""),
                        (ExpandableListView.getPackedPositionType(0L) + 2982).toChar(),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1221
                    ) as Class<*>
                    val b: Byte = 0
                    method = owner.getMethod(decodeName(b.toShort(), b.toInt(), b), Any::class.java, Any::class.java)
                    methods[-142090235] = method
                }
                (method as Method).invoke(null, *args)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }

            getNextCache = (getNextTime + 101) % 128
        }

        val p9 = CharArray(c1)
        // Reset so the second pass walks the same c1 positions again.
        p0.index = 0
        getNextCache = (getNextTime + 19) % 128
        while (p0.index < c1) {
            val idx = p0.index
            getNextCache = (getNextTime + 83) % 128
            // toInt keeps the low 32 bits and toChar the low 16, so for example 65601L becomes
            // char code 65.
            p9[idx] = p2[idx].toInt().toChar()

            try {
                val args = arrayOf<Any?>(p0, p0)
                val methods = ReflectionCache.methods
                var method = methods[-142090235]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        19 - Color.red(0),
                        (KeyEvent.getModifierMetaStateMask().toByte() + 2983).toChar(),
                        1221 - Drawable.resolveOpacity(0, 0)
                    ) as Class<*>
                    val b: Byte = 0
                    method = owner.getMethod(decodeName(b.toShort(), b.toInt(), b), Any::class.java, Any::class.java)
                    methods[-142090235] = method
                }
                (method as Method).invoke(null, *args)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
        }

        val s = String(p9)
        val i2 = getNextTime + 57
        getNextCache = i2 % 128
        if (i2 % 2 == 0) {
            @Suppress("DIVISION_BY_ZERO")
            21 / 0
        }
        // The result goes back through the array slot, which release then casts to String.
        arr[0] = s
    }
}
