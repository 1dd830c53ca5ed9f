/*
 * Carries a single status code as a data class and supplies its own equals, hashCode and toString.
 * Those three overrides and the decoder read and rewrite a companion pair of modulo-128 counters,
 * and the parity of each sum decides whether a call returns or throws. toString gets two literal
 * pieces from stringDecodeGetFromCharArray. That method passes its input to CharCipher.decrypt
 * with a key derived from charDecodeKey, remaps every char after the first four through a
 * reflected static (Long, Long, Long) method, and returns the text from index 4.
 */
package com.selbevia.origo.sso.response

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.view.ViewConfiguration
import hiddenstrings.ReflectionCache as CharCipher
import hiddenstrings.ReflectionCache
import com.selbevia.origo.api.internal.OrigoSSOErrorCode
import java.lang.reflect.Method

/**
 * Since equals, hashCode and toString are overridden, the data-class versions of those three are
 * not generated.
 */
data class AuthResponse(
    var status: OrigoSSOErrorCode
){
    companion object {
        @JvmStatic
        private var stringDecodeCursor: Int = 0
        @JvmStatic
        private var stringDecodeCursorNext: Int = 1

        /**
         * Read only after the first byte is written, so calls with count 0 never index this empty
         * array.
         */
        @JvmStatic
        private var stringDecodeKey: ByteArray? = byteArrayOf()
        @JvmStatic
        private var stringDecodeOffset: Int = 153

        // Counters used by the control-flow checks
        @JvmStatic
        private var flowCounter: Int = 0

        @JvmStatic
        private var flowCounterNext: Int = 1

        @JvmStatic
        private var charDecodeKey: Long = 7993192148850217833

        // Builds a short string from the key table
        @JvmStatic
        private fun stringDecodeGetFromByteArray(base: Short, start: Byte, count: Short): String {
            // size is count*3+1, so count 0 yields one byte, base+117 cut to 8 bits, without
            // touching the key.
            var index = start * 2 + 4
            var value = base + 117
            val key = stringDecodeKey
            val size = count * 3 + 1
            val out = ByteArray(size)
            var pos = 0
            if (key == null) {
                index++
                value = -value + size
            }
            while (true) {
                val nextPos = pos + 1
                out[pos] = value.toByte()
                if (nextPos == size) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val temp = key!![index]
                index++
                value = -temp + value
                pos = nextPos
            }
        }

        // Decodes an encoded text; the helper methods are resolved by reflection and cached
        @JvmStatic
        private fun stringDecodeGetFromCharArray(encoded: String, variant: Int, result: Array<Any?>) {
            // Unlike in a class that never writes it, stringDecodeCursor is reassigned inside this
            // method, so parity varies; from 0 the first entry is 7, which is odd, and the call
            // proceeds.
            val entry = stringDecodeCursor + 7
            stringDecodeCursorNext = entry % 128
            if (entry % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            val chars = encoded.toCharArray()
            val decodeStates2 = CharCipher()
            // The first four chars of the decrypted array feed into every later char through pos %
            // 4 and are left out of the returned String.
            val out = CharCipher.decrypt(charDecodeKey xor 0xcd32c7cd4dc9c78eUL.toLong(), chars, variant)
            // Starting at 4 skips those leading chars; the reflected call on decodeStates2 is what
            // advances position.
            decodeStates2.position = 4
            while (true) {
                val pos = decodeStates2.position
                if (pos >= out.size) {
                    break
                }
                stringDecodeCursor = (stringDecodeCursorNext + 99) % 128
                // offset is the char's index within the returned text and is passed as the second
                // Long argument.
                val offset = pos - 4
                decodeStates2.offsetIndex = offset
                val mixed = (out[pos].code xor out[pos % 4].code).toLong()
                val offsetLong = offset.toLong()
                val key = charDecodeKey
                val cache = ReflectionCache.methodCache
                val charValue: Char
                try {
                    val args = arrayOf<Any?>(mixed, offsetLong, key)
                    var method = cache[-1968995427]
                    if (method == null) {
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val cls = ReflectionCache.loadClass(
                                (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 18,
                                Color.green(0).toChar(),
                                ImageFormat.getBitsPerPixel(0) + 554) as Class<*>
                        // 153 and 7 is 1 and b2 is 0, so the name builder runs with count 0 and
                        // returns a single char without reading the key.
                        val b1 = (stringDecodeOffset and 7).toByte()
                        val b2 = (b1 - 1).toByte()
                        val methodName = stringDecodeGetFromByteArray(b1.toShort(), b2, b2.toShort())
                        method = cls.getMethod(methodName, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                        cache[-1968995427] = method
                    }
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Rethrows the target's own exception rather than the reflection wrapper.
                    throw e.cause ?: e
                }
                out[pos] = charValue
                try {
                    val args = arrayOf<Any?>(decodeStates2, decodeStates2)
                    var method = cache[605513958]
                    if (method == null) {
                        val realtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val first = 20 - (if (realtimeNanos < 0L) -1 else if (realtimeNanos == 0L) 0 else 1)
                        val second = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        val minVolume = AudioTrack.getMinVolume()
                        val cls = ReflectionCache.loadClass(first, second,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 553) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        method = cls.getMethod(stringDecodeGetFromByteArray(b1.toShort(), b2, b2.toShort()), Any::class.java, Any::class.java)
                        cache[605513958] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four leading chars; the remaining out.size - 4 chars become the result.
            val text = String(out, 4, out.size - 4)
            stringDecodeCursor = (stringDecodeCursorNext + 79) % 128
            result[0] = text
        }
    }

    /**
     * The result depends on counter parity as well as on identity. From flowCounter 0, the
     * identity branch computes 31, which is odd, and returns true. From flowCounterNext 1, a
     * non-AuthResponse gives 112, which is even, and returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            val exit = flowCounter + 31
            flowCounterNext = exit % 128
            return exit % 2 != 0
        }
        if (other !is AuthResponse) {
            val exit = flowCounterNext + 111
            flowCounter = exit % 128
            return exit % 2 != 0
        }
        // From flowCounterNext 1, a mismatch gives exit 4, which is even, so the call returns
        // false without throwing.
        if (status != other.status) {
            val exit = flowCounterNext + 3
            flowCounter = exit % 128
            if (exit % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }
        return true
    }

    /**
     * From flowCounter 0, entry is 57, which is odd, so the first throw is skipped;
     * flowCounterNext becomes 57, exit is 154, which is even, and status.hashCode() is returned.
     */
    override fun hashCode(): Int {
        val entry = flowCounter + 57
        flowCounterNext = entry % 128
        if (entry % 2 == 0) {
            status.hashCode()
            throw NullPointerException()
        }
        val hashCode = status.hashCode()
        val exit = flowCounterNext + 97
        flowCounter = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
        return hashCode
    }

    override fun toString(): String {
        val status = this.status
        val sb = StringBuilder(37)
        val first = arrayOfNulls<Any>(1)
        // A tap timeout below 65536 shifts to 0, so variant is 1 here; Color.green(0) is 0, so the
        // second call also passes 1.
        stringDecodeGetFromCharArray("", 1 - (ViewConfiguration.getTapTimeout() shr 16), first)
        val withStatus = sb.append((first[0] as String).intern()).append(status)
        val second = arrayOfNulls<Any>(1)
        stringDecodeGetFromCharArray("", Color.green(0) + 1, second)
        val stringBuilderAppend = withStatus.append((second[0] as String).intern()).toString()
        // The parity check runs after the string is complete, so an odd exit throws and the built
        // text is discarded.
        val exit = flowCounterNext + 63
        flowCounter = exit % 128
        if (exit % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return stringBuilderAppend
    }
}
