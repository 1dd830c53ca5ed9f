/*
 * Holds a user's display name and structured name as a Gson-mapped, Java-serializable value, with
 * equals, hashCode and toString written by hand. The companion keeps two pairs of modulo-128
 * counters that equals, hashCode, toString and stringDecode read and rewrite, and their parity
 * picks a branch. This makes each call depend on the calls made before it across all User
 * instances. toString gets its three literal pieces from stringDecode, which maps each char
 * through a static method found by reflection and cached in ReflectionCache.methodCache, then may
 * rotate and reverse the buffer.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import hiddenstrings.ReflectionCache as DecodeState2
import hiddenstrings.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Because equals, hashCode and toString are overridden here, Kotlin does not generate its own
 * versions of them; copy and componentN still come from the data class.
 */
data class User(

    /**
     * The user's display name.
     */
    @SerializedName("displayName")
    var displayName: String,

    /**
     * The user's name.
     */
    @SerializedName("name")
    var name: Name
) : Serializable {
    /**
     * Everything in the companion is static, so the counters are shared by every User and by every
     * thread that calls these methods.
     */
    companion object {
        @JvmStatic
        private var stringDecodeCursor: Int = 0
        @JvmStatic
        private var stringDecodeCursorNext: Int = 1

        /**
         * decodeString reads this array only after writing its first byte, so a call with count 0
         * never indexes it.
         */
        @JvmStatic
        private var stringDecodeKey: ByteArray? = byteArrayOf()
        @JvmStatic
        private var stringDecodeOffset: Int = 160

        // Counters used by the control-flow checks
        @JvmStatic
        private var flowCounter: Int = 0

        @JvmStatic
        private var flowCounterNext: Int = 1

        /**
         * Passed as the second Int argument to the reflected per-char method in stringDecode.
         */
        @JvmStatic
        private var charDecodeKey: Int = -1058166229

        // Builds a short string from the key table
        @JvmStatic
        private fun decodeString(count: Byte, start: Short, base: Short): String {
            // The output holds count*4+1 bytes and last is the final index, so count 0 gives one
            // byte and returns before any key byte is read.
            val last = count * 4
            var index = 4 - start * 3
            val key = stringDecodeKey
            var value = base + 107
            val out = ByteArray(last + 1)
            var pos = 0
            // A null key moves the start index by one and adds last to the first byte's value.
            if (key == null) {
                index++
                value += last
            }
            while (true) {
                // Each byte is the running sum of base+107 and the key bytes consumed so far, cut
                // to 8 bits; ISO-8859-1 maps each byte to exactly one char.
                out[pos] = value.toByte()
                if (pos == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                pos++
                val temp = key!![index]
                index++
                value += temp
            }
        }

        // Decodes an encoded text; the helper methods are resolved by reflection and cached
        @JvmStatic
        private fun stringDecode(encoded: String, reverse: Boolean, range: Int, len: Int, offset: Int, result: Array<Any?>) {
            // stringDecodeCursor is never reassigned in this class, so entry is 67 on every call,
            // which is odd, and the throw branch is not taken.
            val entry = stringDecodeCursor + 67
            stringDecodeCursorNext = entry % 128
            if (entry % 2 == 0) {
                throw NullPointerException()
            }
            val chars = encoded.toCharArray()
            // This loop never increments pos itself; the second reflected call, which receives
            // decodeStates, has to move it forward, or the loop would not end.
            val decodeStates = DecodeState2()
            var out = CharArray(len)
            decodeStates.pos = 0
            while (true) {
                val pos = decodeStates.pos
                if (pos >= len) {
                    break
                }
                decodeStates.value = chars[pos].code
                // Each char is first shifted by range and stored, then overwritten with the Char
                // the cached (Int, Int) method returns for that value and charDecodeKey.
                val decoded = (range + decodeStates.value).toChar()
                out[pos] = decoded
                val key = charDecodeKey
                val cache = ReflectionCache.methodCache
                val charValue: Char
                try {
                    val args = arrayOf<Any?>(decoded.code, key)
                    // Methods are cached under fixed int keys in the shared methodCache, so the
                    // class lookup and name building run only on the first call per key.
                    var method = cache[1448468136]
                    if (method == null) {
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val cls = ReflectionCache.loadClass(
                                (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 26,
                                (29742 - TextUtils.lastIndexOf("", '0')).toChar(),
                                Color.green(0) + 996) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        val methodName = decodeString(b1, b2.toShort(), (b2 + 1).toByte().toShort())
                        method = cls.getMethod(methodName, Integer.TYPE, Integer.TYPE)
                        cache[1448468136] = method
                    }
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException;
                    // rethrowing the cause hands the original exception to the caller.
                    throw e.cause ?: e
                }
                out[pos] = charValue
                try {
                    val args = arrayOf<Any?>(decodeStates, decodeStates)
                    var method = cache[1200782592]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                                TextUtils.lastIndexOf("", '0', 0, 0) + 20,
                                (View.resolveSizeAndState(0, 0, 0) + 8476).toChar(),
                                1023 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        method = cls.getMethod(decodeString(b1, b2.toShort(), b2.toShort()), Any::class.java, Any::class.java)
                        cache[1200782592] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // A positive offset rotates out left by offset places: with len 5 and offset 2, abcde
            // becomes cdeab, since the first two chars are copied to the end and the rest to the
            // front.
            if (offset > 0) {
                stringDecodeCursorNext = (stringDecodeCursor + 67) % 128
                decodeStates.shift = offset
                val newOut = CharArray(len)
                System.arraycopy(out, 0, newOut, 0, len)
                System.arraycopy(newOut, 0, out, len - decodeStates.shift, decodeStates.shift)
                System.arraycopy(newOut, decodeStates.shift, out, 0, len - decodeStates.shift)
                stringDecodeCursorNext = (stringDecodeCursor + 39) % 128
            }
            // Reversal fills newOut[pos] from out[len-pos-1], again leaving it to the reflected
            // call to advance pos; out is replaced only after the loop finishes.
            if (reverse) {
                val newOut = CharArray(len)
                decodeStates.pos = 0
                while (true) {
                    val pos = decodeStates.pos
                    if (pos >= len) {
                        out = newOut
                        break
                    }
                    newOut[pos] = out[len - pos - 1]
                    try {
                        val args = arrayOf<Any?>(decodeStates, decodeStates)
                        val cache = ReflectionCache.methodCache
                        var method = cache[1200782592]
                        if (method == null) {
                            // This uses the same cache key as the forward loop, so once that loop
                            // has run, this lookup branch is skipped.
                            val first = 19 - ExpandableListView.getPackedPositionType(0L)
                            val second = (8476 - Color.alpha(0)).toChar()
                            val maxVolume = AudioTrack.getMaxVolume()
                            val cls = ReflectionCache.loadClass(first, second,
                                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1022) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            method = cls.getMethod(decodeString(b1, b2.toShort(), b2.toShort()), Any::class.java, Any::class.java)
                            cache[1200782592] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // The result goes back through slot 0 of the caller's array instead of a return value.
            result[0] = String(out)
        }
    }

    override fun equals(other: Any?): Boolean {
        // flowCounterNext starts at 1, so the first call computes entry 114, which is even, and
        // goes on to compare; later parities depend on what the other methods last wrote.
        var next = flowCounterNext
        val entry = next + 113
        var even = entry % 128
        flowCounter = even
        if (entry % 2 != 0) {
            throw NullPointerException()
        }
        // Identity returns true before any field is compared.
        if (this === other) {
            next += 87
            flowCounter = next % 128
            return true
        }
        if (other !is User) {
            even += 93
            flowCounterNext = even % 128
            return false
        }
        if (displayName != other.displayName) {
            flowCounter = (flowCounterNext + 15) % 128
            return false
        }
        if (name != other.name) return false
        return true
    }

    /**
     * From the initial flowCounter of 0, entry is 59, which is odd, so the first call takes the
     * 31-multiplier branch. flowCounterNext becomes 59, and exit is then 134, which is even, so
     * the call returns.
     */
    override fun hashCode(): Int {
        val entry = flowCounter + 59
        flowCounterNext = entry % 128
        val result = if (entry % 2 == 0) {
            // The even-entry branch combines the fields with a modulo and a left shift instead of
            // the 31-multiplier form.
            displayName.hashCode() % 95 shl name.hashCode()
        } else {
            displayName.hashCode() * 31 + name.hashCode()
        }
        val exit = flowCounterNext + 75
        flowCounter = exit % 128
        if (exit % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return result
    }

    override fun toString(): String {
        val displayName = this.displayName
        val name = this.name
        // The text alternates pieces: decoded text, displayName, decoded text, name, decoded text.
        val sb = StringBuilder(57)
        val first = arrayOfNulls<Any>(1)
        stringDecode("", true, 176 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                16 - TextUtils.lastIndexOf("", '0', 0), 11 - View.MeasureSpec.getMode(0), first)
        // intern() makes each decoded piece the pooled canonical String instance.
        val withDisplayName = sb.append((first[0] as String).intern()).append(displayName)
        val second = arrayOfNulls<Any>(1)
        stringDecode("", false, 158 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                6 - TextUtils.indexOf("", '0', 0), (ViewConfiguration.getDoubleTapTimeout() shr 16) + 4, second)
        val withName = withDisplayName.append((second[0] as String).intern()).append(name)
        val threadTime = SystemClock.currentThreadTimeMillis()
        val third = arrayOfNulls<Any>(1)
        stringDecode("", false, (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 119,
                1 - Gravity.getAbsoluteGravity(0, 0), 1 - View.combineMeasuredStates(0, 0), third)
        val text = withName.append((third[0] as String).intern()).toString()
        // Advances the shared counter after the text is built, which changes the parity seen by
        // the next equals or hashCode.
        flowCounterNext = (flowCounter + 125) % 128
        return text
    }
}
