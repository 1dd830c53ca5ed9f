/*
 * Builds the Gson-mapped device properties sent in a provisioning request, and gives them a text
 * form whose labels are produced at run time instead of being written as literals. toString calls
 * two companion decoders. decodeKeyed mixes each input character with a key and a substitution
 * table. decodeSeeded expands each character from a running seed kept in shared state. Both
 * decoders find their helper methods by reflection through ReflectionCache.loadClass and
 * decodeName. They store each Method in ReflectionCache.methods so later calls reuse it, and
 * rethrow any helper failure as its cause when it has one.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import hiddenstrings.ReflectionCache as CipherState
import hiddenstrings.ReflectionCache as IndexedState
import hiddenstrings.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

data class DeviceProperties(

    @SerializedName("capabilities")
    var capabilities: Capabilities,

    @SerializedName("deviceType")
    var deviceType: String,

    @SerializedName("manufacturer")
    var manufacturer: String,

    @SerializedName("model")
    var model: String,

    @SerializedName("osversion")
    var osVersion: String
) {
    /**
     * Writes a decoded label, then a field, for each of the five fields in declaration order, and
     * finishes with one closing label. Each label's key and shift arguments must stay paired with
     * its data, or that label decodes to different text. Every label is interned before it is
     * appended.
     */
    override fun toString(): String {
        // 159 is only a starting capacity; the builder grows if the text is longer.
        val builder = StringBuilder(159)
        // The static touch slop is small enough that shr 8 yields 0, so the key character is 6899.
        val firstKey = ((ViewConfiguration.getWindowTouchSlop() shr 8) + 6899).toChar()
        val pointLength = PointF.length(0.0f, 0.0f)
        // Reduces the vector length to its sign; the length of (0, 0) is 0, so firstShift is 0.
        val firstShift = if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1
        builder.append(decodeKeyed("",
            "", "", firstKey, firstShift).intern()).append(capabilities)
        // elapsedRealtime counts milliseconds since boot, so its sign is 1 once the clock has
        // advanced, which gives a seed of 51239.
        val deviceTypeSeed = SystemClock.elapsedRealtime().sign + 51238
        builder.append(decodeSeeded("", deviceTypeSeed).intern()).append(deviceType)
        val manufacturerSeed = SystemClock.elapsedRealtime().sign + 59368
        builder.append(decodeSeeded("", manufacturerSeed).intern()).append(manufacturer)
        val modelKey = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
        // getBitsPerPixel returns -1 for a format it does not know, which makes the shift -1 -
        // (-1) = 0.
        val modelShift = -1 - ImageFormat.getBitsPerPixel(0)
        builder.append(decodeKeyed("", "", "",
            modelKey, modelShift).intern()).append(model)
        val osVersionKey = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
        val osVersionShift = TextUtils.getTrimmedLength("")
        builder.append(decodeKeyed("", "",
            "", osVersionKey, osVersionShift).intern()).append(osVersion)
        val endKey = ((ViewConfiguration.getScrollBarSize() shr 8) + 40822).toChar()
        val endShift = -1464798361 - TextUtils.lastIndexOf("", '0')
        builder.append(decodeKeyed("", "", "", endKey, endShift).intern())
        return builder.toString()
    }

    companion object {
        /**
         * decodeName reads this table as a sequence of byte deltas, starting at the position set
         * by its start argument.
         */
        private val encodedNames: ByteArray = byteArrayOf()
        /**
         * Masking gives name offsets: 167 and 0xb is 3, and 167 and 1 is 1.
         */
        private const val NAME_SEED = 167
        /**
         * decodeKeyed uses this only after XOR with a fixed 64-bit constant, so changing either
         * value changes every character it produces.
         */
        private const val CHAIN_KEY = -3150542522618587113L
        private const val CHAIN_MASK = -735944936
        private const val CHAIN_CHAR = '\u5f18'
        /**
         * decodeSeeded likewise XORs this with its own constant before applying it to each
         * expanded value.
         */
        private const val SEED_KEY = 2806472494928941448L

        // Rebuilds a reflective method name from the packed byte table.
        private fun decodeName(offset: Int, lengthSeed: Byte, start: Short): String {
            // The first read happens after one increment, so with start 0 the table is read from
            // index 4.
            var index = 3 - start * 2
            var value = offset + 98
            val source = encodedNames
            // The output length is 1 - 4 * lengthSeed. A seed of 0 gives one byte, and a seed of
            // -2 gives 9 bytes, with the last index at 8.
            val scaled = lengthSeed * 4
            val out = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position = 0
            while (true) {
                index++
                out[position] = value.toByte()
                if (position == last) {
                    // Each byte is masked to 0..255 before it becomes a char, so negative bytes
                    // map to characters 128 to 255 rather than being sign-extended.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                val next = source[index]
                position++
                value = next + value
            }
        }

        // Decodes a label by mixing its characters with a key and a substitution table.
        private fun decodeKeyed(data: String, table: String, key: String, keyXor: Char, tableShift: Int): String {
            val keyChars = key.toCharArray()
            val tableChars = table.toCharArray()
            val dataChars = data.toCharArray()
            val state = CipherState()
            val keyCopy = CharArray(keyChars.size)
            val tableCopy = CharArray(tableChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            keyCopy[0] = (keyCopy[0].code xor keyXor.code).toChar()
            tableCopy[2] = tableCopy[2] + tableShift
            val result = CharArray(dataChars.size)
            state.index = 0
            // For each character, two helpers pick a table index and a key index from the state. A
            // third helper updates the state using a key character and a table character. A fourth
            // helper returns the replacement character, which is written back before the output
            // character is formed.
            while (state.index < dataChars.size) {
                val methods = ReflectionCache.methods
                val tableIndex: Int
                val keyIndex: Int
                try {
                    // A null entry means this helper has not been resolved yet. The class load and
                    // getMethod below then run, and their result is stored under the same key.
                    var first = methods[1831263330]
                    if (first == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val owner = ReflectionCache.loadClass(
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 16,
                            (27533 - zoomTimeout.sign).toChar(),
                            240 - Color.red(0)
                        ) as Class<*>
                        val nameStart = (NAME_SEED and 0xb).toByte()
                        val nameLength = (nameStart - 3).toByte()
                        // With nameStart 3, nameLength is 0, so decodeName builds a one-character
                        // method name.
                        first = owner.getMethod(decodeName(nameStart.toInt(), nameLength, nameLength.toShort()), Any::class.java)
                        methods[1831263330] = first
                    }
                    // The helper is static, so it is invoked with a null receiver, and its boxed
                    // Int result is unboxed here.
                    tableIndex = (first as Method).invoke(null, state) as Int
                    var second = methods[1007947838]
                    if (second == null) {
                        val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val owner = ReflectionCache.loadClass(
                            actionTimeout.sign + 18,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 1316
                        ) as Class<*>
                        val nameStart = (NAME_SEED and 1).toByte()
                        val nameLength = (nameStart - 1).toByte()
                        second = owner.getMethod(decodeName(nameStart.toInt(), nameLength, nameLength.toShort()), Any::class.java)
                        methods[1007947838] = second
                    }
                    keyIndex = (second as Method).invoke(null, state) as Int
                } catch (error: Throwable) {
                    // Method.invoke wraps a helper's exception, so the cause is rethrown to give
                    // callers the helper's own error. If there is no cause, the original throwable
                    // is rethrown.
                    throw error.cause ?: error
                }
                // Cycles through the first four key characters by output position; for example,
                // position 5 uses keyCopy[1].
                val keyMix = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                try {
                    var third = methods[488984776]
                    if (third == null) {
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        val owner = ReflectionCache.loadClass(
                            nanos.sign + 25,
                            (Gravity.getAbsoluteGravity(0, 0) + 56045).toChar(),
                            472 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        ) as Class<*>
                        val zero = 0.toByte()
                        third = owner.getMethod(
                            decodeName(zero.toInt(), zero, zero.toShort()),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        methods[488984776] = third
                    }
                    (third as Method).invoke(null, state, keyMix, tableChar.code)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                val swapMix = keyCopy[keyIndex].code * 32718
                val swapChar = tableCopy[tableIndex]
                val replaced: Char
                try {
                    var fourth = methods[551981943]
                    if (fourth == null) {
                        val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val cpuTime = Process.getElapsedCpuTime()
                        val owner = ReflectionCache.loadClass(
                            19 - packedGroup.sign,
                            (1 - cpuTime.sign).toChar(),
                            534 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        ) as Class<*>
                        val nameStart = encodedNames.size.toByte()
                        val nameLength = (nameStart - 4).toByte()
                        fourth = owner.getMethod(
                            decodeName(nameStart.toInt(), nameLength, nameLength.toShort()),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        methods[551981943] = fourth
                    }
                    replaced = (fourth as Method).invoke(null, swapMix, swapChar.code) as Char
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                // The substitution table and key both change on every step, so a label must be
                // decoded from its first character, in order.
                tableCopy[keyIndex] = replaced
                keyCopy[keyIndex] = state.output
                val current = state.index
                // Only the low 16 bits survive toInt().toChar(), so each constant term contributes
                // only its low 16 bits to the output character.
                result[current] = (keyCopy[keyIndex].code.toLong()
                        xor dataChars[current].code.toLong()
                        xor (CHAIN_KEY xor 0x77775a77d4225f18L)
                        xor (CHAIN_MASK.toLong() xor 0x77775a77d4225f18L).toInt().toLong()
                        xor (CHAIN_CHAR.code.toLong() xor 0x77775a77d4225f18L).toInt().toChar().code.toLong()
                        ).toInt().toChar()
                // The index advances only after the character is written, because the helpers at
                // the top of the loop read state.index for the next step.
                state.index = current + 1
            }
            return String(result)
        }

        // Decodes a label whose characters are expanded from a running seed.
        private fun decodeSeeded(data: String, seed: Int): String {
            val chars = data.toCharArray()
            // The same state object is passed as both object arguments to each helper, so any seed
            // or position change one call makes is seen by the next.
            val state = IndexedState()
            state.seed = seed
            val length = chars.size
            val decoded = LongArray(length)
            state.position = 0
            // Nothing in this loop changes state.position except the advance helper, so the loop
            // ends only if that call moves the position forward.
            while (state.position < chars.size) {
                val current = state.position
                val ch = chars[current]
                val methods = ReflectionCache.methods
                val value: Long
                try {
                    var expand = methods[3800629]
                    if (expand == null) {
                        val owner = ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0) + 27,
                            (Process.getGidForName("") + 29744).toChar(),
                            996 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                        ) as Class<*>
                        val zero = 0.toByte()
                        expand = owner.getMethod(
                            decodeName(18.toByte().toInt(), zero, zero.toShort()),
                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        methods[3800629] = expand
                    }
                    // The character code and the current state give a 64-bit value, which is
                    // stored before any narrowing.
                    value = (expand as Method).invoke(null, ch.code, state, state) as Long
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                // XOR with the combined constant happens on the full 64 bits; truncation to a
                // character waits for the second pass.
                decoded[current] = value xor (SEED_KEY xor 0x3869ca66c53ccf15L)
                try {
                    var advance = methods[1049858680]
                    if (advance == null) {
                        val classSeed = 19 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ReflectionCache.loadClass(
                            classSeed,
                            (packedGroup.sign + 22312).toChar(),
                            1276 - ExpandableListView.getPackedPositionChild(0L)
                        ) as Class<*>
                        val zero = 0.toByte()
                        advance = owner.getMethod(
                            decodeName(23.toByte().toInt(), zero, zero.toShort()),
                            Any::class.java, Any::class.java
                        )
                        methods[1049858680] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }
            // The second pass resets the position and steps it through the same advance helper.
            // Each output character depends only on the decoded array; the helper calls here serve
            // only to move the state.
            val out = CharArray(length)
            state.position = 0
            while (state.position < chars.size) {
                val current = state.position
                // Keeps the low 16 bits of each decoded value as the character.
                out[current] = decoded[current].toInt().toChar()
                try {
                    val methods = ReflectionCache.methods
                    var advance = methods[1049858680]
                    if (advance == null) {
                        val owner = ReflectionCache.loadClass(
                            19 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            (Color.argb(0, 0, 0, 0) + 22312).toChar(),
                            1277 - View.getDefaultSize(0, 0)
                        ) as Class<*>
                        val zero = 0.toByte()
                        advance = owner.getMethod(
                            decodeName(23.toByte().toInt(), zero, zero.toShort()),
                            Any::class.java, Any::class.java
                        )
                        methods[1049858680] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }
            return String(out)
        }
    }
}
