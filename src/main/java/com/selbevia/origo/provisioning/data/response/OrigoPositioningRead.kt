/*
 * Holds one positioning read (an interval, a type string and an event code), mapped to JSON keys
 * through Gson's SerializedName. toString builds its text from labels made by the companion's
 * decodeInto. decodeInto runs a sixteen-round transform over pairs of chars, and its round step
 * and per-pair step are methods looked up by reflection and stored in ReflectionCache.methodCache.
 * The companion counters shiftA and rotateA/rotateJ are static, so every instance shares them, and
 * equals, hashCode, toString and decodeInto all change them. The companion init runs initKeys
 * before any buildString call reads keyBytes.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import hiddenstrings.ReflectionCache as CharCipherState
import hiddenstrings.ReflectionCache
import java.lang.reflect.Method

/**
 * As a data class, copy and componentN come from the three constructor properties, while equals,
 * hashCode and toString are replaced below.
 */
data class OrigoPositioningRead(
        @SerializedName("interval") var interval: Long,
        @SerializedName("type") var type: String,
        @SerializedName("event") var event: Int)
{
    companion object {
        /**
         * initKeys sets this to 141; keySeed and 3 is then 1, which gives buildString the
         * arguments 1, 0 and -1.
         */
        private var keySeed: Int = 0
        private var keyBytes: ByteArray? = null
        private var shiftA: Int = 0
        private var shiftB: Int = 1
        private var rotateA: Int = 0
        private var rotateJ: Int = 1
        /**
         * maskD and maskC are XORed with a fixed 64-bit constant and cut to their low 16 bits as
         * round keys; maskB and maskE go unchanged as the reflected call's fourth argument.
         */
        private var maskC: Char = '\u7899'
        private var maskE: Char = '\u7268'
        private var maskD: Char = '\udd75'
        private var maskB: Char = '\ue0a5'
        init {
            initKeys()
        }
        private fun initKeys() {
            keyBytes = byteArrayOf()
            keySeed = 141
        }
        /**
         * Produces b*4+1 chars. The first byte is 111 - s*6, and each later byte adds the keyBytes
         * entry found by starting at index s1+5. With b at 0 the loop stores one byte and returns
         * before it reads keyBytes, as for both method names built here.
         */
        private fun buildString(s: Short, b: Byte, s1: Short): String {
            val bytes = keyBytes
            val length = b * 4
            var index = s1 + 4
            var value = 111 - s * 6
            val convertedByteArray = ByteArray(length + 1)
            var i = 0
            // A null keyBytes replaces the start value with s1+4 plus the length.
            if (bytes == null) {
                value = index + length
            }
            while (true) {
                index++
                convertedByteArray[i] = value.toByte()
                if (i == length) {
                    // Each byte becomes the char with the same low eight bits.
                    return String(CharArray(convertedByteArray.size) { (convertedByteArray[it].toInt() and 0xFF).toChar() })
                }
                val next = bytes!![index]
                i++
                value += next
            }
        }

        // Runs the reflected round function over pairs of chars of s and stores the first i chars in os[0].
        private fun decodeInto(s: String?, i: Int, os: Array<Any?>) {

            val charArray = s?.toCharArray()
            val f_ = CharCipherState()
            // Output keeps the input's length. The loop never moves f_.index itself; only the
            // reflected call that receives f_ after each pair can move it.
            val array = CharArray(charArray!!.size)
            f_.index = 0
            val array2 = CharArray(2)
            while (f_.index < charArray.size) {
                array2[0] = charArray[f_.index]
                array2[1] = charArray[f_.index + 1]
                shiftA = (shiftB + 11) % 128
                // n drops by 40503 each round; for example 58224 becomes 17721 after round one and
                // ends at -589824 after sixteen.
                var n: Int = 58224
                for (i2 in 0 until 16) {
                    val n2: Char = array2[1]
                    val n3: Char = array2[0]
                    // n5 mixes the left char: left plus n, XORed with left shifted by 4 plus the
                    // maskD key. n6 is left shifted right by 5 without sign.
                    val n5: Int = (n3.code + n) xor ((n3.code shl 4) +
                            ((maskD.code.toLong() xor 0x8245839903f24adaUL.toLong()).toInt() and 0xFFFF))
                    val n6: Int = n3.code ushr 5
                    val n7 = maskB.code
                    val n8: Char = try {
                        val cache = ReflectionCache.methodCache
                        // Both half-rounds share cache key -267867185; this first lookup stores
                        // the Method in round one, so the second half-round then finds it cached.
                        var method = cache[-267867185]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(26 - MotionEvent.axisFromString(""),
                                    KeyEvent.normalizeMetaState(0).toChar(), 427 - Color.argb(0, 0, 0, 0)) as Class<*>
                            val b1 = (keySeed and 3).toByte()
                            val b2 = (b1 - 1).toByte()
                            val name = buildString(b1.toShort(), b2, (b2 - 1).toByte().toShort())
                            val intType = Int::class.javaPrimitiveType
                            method = cls.getMethod(name, intType, intType, intType, intType)
                            cache[-267867185] = method
                        }
                        (method as Method).invoke(null, n2.code, n5, n6, n7) as Char
                    } catch (e: Throwable) {
                        // Unwraps the cause so an exception raised inside the invoked method
                        // surfaces as itself, not as the reflection wrapper.
                        throw e.cause ?: e
                    }
                    // The right char is replaced first, and the second half-round mixes that new
                    // value into the left char, so the two steps can't swap order.
                    array2[1] = n8
                    val n4: Char = array2[0]
                    val n9 = maskE.code
                    val n10: Char = try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[-267867185]
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val cls = ReflectionCache.loadClass(28
                                    - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                    KeyEvent.keyCodeFromString("").toChar(),
                                    (ViewConfiguration.getTouchSlop() shr 8) + 427) as Class<*>
                            val b1 = (keySeed and 3).toByte()
                            val b2 = (b1 - 1).toByte()
                            val name = buildString(b1.toShort(), b2, (b2 - 1).toByte().toShort())
                            val intType = Int::class.javaPrimitiveType
                            method = cls.getMethod(name, intType, intType, intType, intType)
                            cache[-267867185] = method
                        }
                        (method as Method).invoke(null, n4.code,
                                (n8.code + n) xor ((n8.code shl 4) +
                                        ((maskC.code.toLong() xor 0x8245839903f24adaUL.toLong()).toInt() and 0xFFFF)),
                                n8.code ushr 5, n9) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    array2[0] = n10
                    n -= 40503
                }
                // Writes the transformed pair back at the same two positions it was read from.
                array[f_.index] = array2[0]
                array[f_.index + 1] = array2[1]
                try {
                    val cache = ReflectionCache.methodCache
                    var method = cache[1019383188]
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val cls = ReflectionCache.loadClass((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 19,
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(), 857 - View.MeasureSpec.getSize(0)) as Class<*>
                        val b: Byte = 0
                        val b1: Byte = b
                        // With b at 0, buildString asks for a one-char method name.
                        method = cls.getMethod(buildString(b.toShort(), b1, (b1 - 1).toByte().toShort()),
                                Any::class.java, Any::class.java)
                        cache[1019383188] = method
                    }
                    (method as Method).invoke(null, f_, f_)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // String(array, 0, i) needs i between 0 and the array length.
            val name: String = String(array, 0, i)
            val n11 = shiftB + 37
            shiftA = n11 % 128
            // shiftB is never assigned in this file, so n11 stays 38, which is even, and execution
            // goes on to store the name.
            if (n11 % 2 != 0) {
                throw NullPointerException()
            }
            os[0] = name
        }
    }
    /**
     * Checks interval, type and event in that order and returns at the first difference; some
     * paths also move the shared counters.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            // Starting from rotateJ 1, rotateA becomes 40 and rotateJ becomes 147 % 128 = 19.
            rotateA = (rotateJ + 39) % 128
            rotateJ = (rotateA + 107) % 128
            return true
        }
        if (other !is OrigoPositioningRead) {
            rotateJ = (rotateA + 57) % 128
            return false
        }
        val positioningRead = other
        if (interval != positioningRead.interval) {
            return false
        }
        if (type != positioningRead.type) {
            return false
        }
        if (event != positioningRead.event) {
            val n = rotateJ + 47
            rotateA = n % 128
            // Example: with rotateJ at 1, n is 48, which is even, so false is returned.
            if (n % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val n = rotateJ + 107
        rotateA = n % 128
        // The parity of rotateJ + 107 picks the formula: an odd value gives the
        // divide/modulo/shift mix, an even one the 31-multiplier sum. For example, rotateJ 1 gives
        // 108 and the 31-based branch.
        val result = if (n % 2 != 0) {
            interval.hashCode() / 31 % type.hashCode() / 79 shr event.hashCode()
        } else {
            (interval.hashCode() * 31 + type.hashCode()) * 31 + event.hashCode()
        }
        // Moves rotateA again after the hash is computed, so the next call sees a new value.
        rotateA = (rotateJ + 77) % 128
        return result
    }

    override fun toString(): String {
        val interval = this.interval
        val type = this.type
        val event = this.event
        // 93 is only the builder's starting capacity; it grows as text is appended.
        val result = StringBuilder(93).apply {
            val os = arrayOfNulls<Any>(1)
            // Each decodeInto call leaves a label in os[0], which is interned and appended; the
            // four labels come before interval, type and event and after event.
            decodeInto("", TextUtils.lastIndexOf("", '0') + 31, os)
            append((os[0] as String).intern()).append(interval)

            val os1 = arrayOfNulls<Any>(1)
            decodeInto("", ExpandableListView.getPackedPositionType(0L) + 7, os1)
            append((os1[0] as String).intern()).append(type)

            val os2 = arrayOfNulls<Any>(1)
            decodeInto("", 8 - Color.green(0), os2)
            append((os2[0] as String).intern()).append(event)

            val os3 = arrayOfNulls<Any>(1)
            decodeInto("", -TextUtils.lastIndexOf("", '0', 0), os3)
            append((os3[0] as String).intern())
        }.toString()
        val n = rotateA + 63
        rotateJ = n % 128
        // Parity of rotateA + 63 chooses the outcome; for example, rotateA 0 gives 63, which is
        // odd, so the text is returned.
        if (n % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }
}
