/*
 * Holds the three status strings of a provisioning response header and compares and hashes
 * instances by those three values. toString interleaves the fields with four text pieces, each
 * produced by the companion's decrypt routine and handed back through a one-element array. decrypt
 * drives a per-character loop whose key-index, mask-index, update and mix steps are static methods
 * looked up by reflection. It caches those methods in ReflectionCache.methodCache, names them with
 * decodeMethodName, and relies on the companion fields set by the static initializer before any
 * call.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import hiddenstrings.ReflectionCache as CipherState
import hiddenstrings.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Represents a header in a provisioning response.
 *
 * @property statusCode Status Code.
 * @property statusMessage Status message.
 * @property subStatusCode Sub Status Code.
 */
data class ResponseHeader(
    val statusCode: String,
    val statusMessage: String,
    val subStatusCode: String
) : Serializable {

    /**
     * Builds the text as piece, statusCode, piece, statusMessage, piece, subStatusCode, piece;
     * each piece is read from slot 0 of its own array after decrypt fills it, and intern() returns
     * the pooled instance of that text.
     */
    override fun toString(): String {
        // 107 is only the starting capacity; the builder grows if the pieces and fields are
        // longer.
        val builder = StringBuilder(107)
        val first = arrayOfNulls<Any>(1)
        // The seed is a base constant minus a platform value shifted right by 16; the shift
        // argument is the red channel of the colour int 0, which is 0.
        decrypt("", "\u0000\u0000\u0000\u0000", "",
            (10522 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(), Color.red(0), first)
        builder.append((first[0] as String).intern()).append(statusCode)
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        val second = arrayOfNulls<Any>(1)
        decrypt("", "\u0000\u0000\u0000\u0000", "",
            ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 9262).toChar(),
            View.MeasureSpec.getSize(0), second)
        builder.append((second[0] as String).intern()).append(statusMessage)
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val third = arrayOfNulls<Any>(1)
        decrypt("", "\u0000\u0000\u0000\u0000", "",
            (28247 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
            if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1, third)
        builder.append((third[0] as String).intern()).append(subStatusCode)
        val fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F)
        val fourth = arrayOfNulls<Any>(1)
        decrypt("", "\u0000\u0000\u0000\u0000", "",
            ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 46057).toChar(),
            (if (fraction > 0.0F) 1 else if (fraction == 0.0F) 0 else -1) + 974705648, fourth)
        return builder.append((fourth[0] as String).intern()).toString()
    }

    /**
     * These fields are mutable and shared by every decrypt call in the process.
     */
    companion object {
        private var methodNameTable: ByteArray? = null
        private var methodNameSeed: Int = 0
        /**
         * The three cipherKey values are each XORed with one fixed long in the output step of
         * decrypt rather than being used directly.
         */
        private var cipherKeyLong: Long = 8608448683448622872L
        private var cipherKeyInt: Int = -735944936
        private var cipherKeyChar: Char = '\ud09d'

        /**
         * Runs once when the class is initialized, so the table and seed are set before toString
         * can reach decrypt.
         */
        init {
            methodNameSeed = 0
            initTables()
        }

        private fun initTables() {
            methodNameTable = ByteArray(0)
            methodNameSeed = 0
        }

        /**
         * Builds the name of a reflectively looked-up method from the byte table.
         */
        private fun decodeMethodName(lengthSeed: Byte, startSeed: Byte, offsetSeed: Int): String {
            val table = methodNameTable
            val length = lengthSeed * 2 + 1
            var current = startSeed + 98
            // The table read position starts at 4 - 2 * offsetSeed, so an offsetSeed of 0 starts
            // at index 4.
            var tableIndex = 4 - offsetSeed * 2
            val out = ByteArray(length)
            var written: Int
            var step: Int
            // With no table the start index is also used as the first step, and the loop writes
            // the first byte itself.
            if (table == null) {
                step = tableIndex
                written = 0
            } else {
                out[0] = current.toByte()
                written = 1
                if (written == length) {
                    // A one-character name needs no table steps and returns at once.
                    return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
                }
                step = table[tableIndex].toInt()
            }
            while (true) {
                tableIndex++
                current -= step
                // toByte keeps only the low 8 bits of the running value, so the subtraction wraps
                // within a byte.
                out[written++] = current.toByte()
                if (written == length) {
                    break
                }
                step = table!![tableIndex].toInt()
            }
            // Each byte becomes one character with a zero high byte
            return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
        }

        /**
         * Decodes an encrypted string into result[0] with the help of reflectively resolved helpers.
         */
        private fun decrypt(data: String, key: String, mask: String, seed: Char, shift: Int, result: Array<Any?>) {
            val maskSource = mask.toCharArray()
            val keySource = key.toCharArray()
            val input = data.toCharArray()
            // The state object carries index and currentChar, which the reflective helpers read
            // and change between steps.
            val state = CipherState()
            val maskChars = CharArray(maskSource.size)
            val keyChars = CharArray(keySource.size)
            System.arraycopy(maskSource, 0, maskChars, 0, maskSource.size)
            System.arraycopy(keySource, 0, keyChars, 0, keySource.size)
            maskChars[0] = (maskChars[0].code xor seed.code).toChar()
            // Writing keyChars[2] needs a key of at least three chars; every call here passes
            // four.
            keyChars[2] = (keyChars[2].code + shift).toChar()
            val output = CharArray(input.size)
            state.index = 0
            // state.index is the loop counter and is advanced only at the end of a successful
            // iteration.
            while (state.index < input.size) {
                try {
                    val cache = ReflectionCache.methodCache
                    // A null entry means the helper has not been looked up yet; after the first
                    // lookup it is stored under this fixed key and reused.
                    var keyIndexMethod = cache[1831263330]
                    if (keyIndexMethod == null) {
                        val uptime = SystemClock.uptimeMillis()
                        val owner = ReflectionCache.resolveClass(
                            (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 15,
                            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 27532).toChar(),
                            240 - Color.green(0)
                        ) as Class<*>
                        val seedByte = methodNameSeed.toByte()
                        keyIndexMethod = owner.getMethod(
                            decodeMethodName(seedByte, (seedByte + 3).toByte(), seedByte.toInt()),
                            Any::class.java
                        )
                        cache[1831263330] = keyIndexMethod
                    }
                    // A null receiver means the helper is invoked as a static method; its Int
                    // result indexes keyChars.
                    val keyIndex = (keyIndexMethod as Method).invoke(null, state) as Int
                    var maskIndexMethod = cache[1007947838]
                    if (maskIndexMethod == null) {
                        val owner = ReflectionCache.resolveClass(
                            ImageFormat.getBitsPerPixel(0) + 20,
                            Color.argb(0, 0, 0, 0).toChar(),
                            KeyEvent.getDeadChar(0, 0) + 1316
                        ) as Class<*>
                        val seedByte = methodNameSeed.toByte()
                        maskIndexMethod = owner.getMethod(
                            decodeMethodName(seedByte, (seedByte + 1).toByte(), seedByte.toInt()),
                            Any::class.java
                        )
                        cache[1007947838] = maskIndexMethod
                    }
                    val maskIndex = (maskIndexMethod as Method).invoke(null, state) as Int

                    // The mask position cycles through 0..3 as the index grows, so index 5 uses
                    // position 1; the largest product, 65535 * 32718 = 2144174130, still fits in
                    // an Int.
                    val scaledMask = maskChars[state.index % 4].code * 32718
                    val keyChar = keyChars[keyIndex]
                    var updateMethod = cache[488984776]
                    if (updateMethod == null) {
                        val owner = ReflectionCache.resolveClass(
                            Color.argb(0, 0, 0, 0) + 26,
                            (56045 - TextUtils.indexOf("", "", 0)).toChar(),
                            ((Process.getThreadPriority(0) + 20) shr 6) + 472
                        ) as Class<*>
                        val seedByte = methodNameSeed.toByte()
                        updateMethod = owner.getMethod(
                            decodeMethodName(seedByte, seedByte, seedByte.toInt()),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        cache[488984776] = updateMethod
                    }
                    (updateMethod as Method).invoke(null, state, scaledMask, keyChar.code)

                    val scaledKey = maskChars[maskIndex].code * 32718
                    val swapChar = keyChars[keyIndex]
                    var mixMethod = cache[551981943]
                    if (mixMethod == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ReflectionCache.resolveClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 19,
                            ((if (maxVolume > 0.0F) 1 else if (maxVolume == 0.0F) 0 else -1) - 1).toChar(),
                            534 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)
                        ) as Class<*>
                        val seedByte = methodNameSeed.toByte()
                        // The start seed for this helper's name is the current table length cut to
                        // a byte.
                        mixMethod = owner.getMethod(
                            decodeMethodName(seedByte, methodNameTable!!.size.toByte(), seedByte.toInt()),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        cache[551981943] = mixMethod
                    }
                    val mixed = (mixMethod as Method).invoke(null, scaledKey, swapChar.code) as Char

                    // Writing the mixed char and the state char back at maskIndex changes the key
                    // and mask used for later characters.
                    keyChars[maskIndex] = mixed
                    val stateChar = state.currentChar
                    maskChars[maskIndex] = stateChar
                    val position = state.index
                    val xorKey = 0x77775a77d4225f18L
                    // The state char XOR the input char is combined with the three adjusted key
                    // values; the int and char terms are truncated before widening, and the final
                    // toChar keeps only the low 16 bits.
                    output[position] = ((stateChar.code xor input[position].code).toLong()
                            xor (cipherKeyLong xor xorKey)
                            xor (cipherKeyInt.toLong() xor xorKey).toInt().toLong()
                            xor (cipherKeyChar.code.toLong() xor xorKey).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    state.index = position + 1
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // rethrowing the cause surfaces the helper's own exception; any other
                    // throwable is rethrown unchanged.
                    throw e.cause ?: e
                }
            }
            // The decoded text is returned through slot 0 of the caller's array rather than as a
            // return value.
            result[0] = String(output)
        }
    }

    /**
     * Two headers are equal only when all three strings are equal, and a different type or null is
     * never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ResponseHeader) {
            return false
        }

        other as ResponseHeader

        if (statusCode != other.statusCode) {
            return false
        }
        if (statusMessage != other.statusMessage) {
            return false
        }
        if (subStatusCode != other.subStatusCode) {
            return false
        }

        return true
    }

    /**
     * Combines the three field hashes with multiplier 31 in declaration order, overflow wrapping
     * silently; for hashes a, b and c the result is 31 * (31 * a + b) + c, so headers equal under
     * equals share a hash.
     */
    override fun hashCode(): Int {
        var result = statusCode.hashCode()
        result = 31 * result + statusMessage.hashCode()
        result = 31 * result + subStatusCode.hashCode()
        return result
    }
}
