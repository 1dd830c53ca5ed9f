/*
 * Holds three string values for a wallet entry: Gson maps them from the JSON keys named in the
 * annotations, and the class can be Java-serialized. Instances compare equal field by field.
 * toString builds its text from four strings that decryptString produces, each placed before or
 * after one field value. decryptString finds two static helper methods by reflection and caches
 * them in ReflectionCache.methods under fixed integer keys. Each character passes through those
 * helpers, and methodName supplies the helper names from the companion's nameBytes.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import hiddenstrings.ReflectionCache as EcKeyBase
import hiddenstrings.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

data class GoogleWallet(
    @SerializedName("blob")
    var blob: String,
    @SerializedName("cardInstanceId")
    var cardInstanceId: String,
    @SerializedName("deepLinkId")
    var deepLinkId: String
) : Serializable {
    /**
     * Checks identity first, then type, then blob, cardInstanceId and deepLinkId in that order,
     * and returns false at the first field that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GoogleWallet) {
            return false
        }
        if (blob != other.blob) {
            return false
        }
        if (cardInstanceId != other.cardInstanceId) {
            return false
        }
        return deepLinkId == other.deepLinkId
    }

    /**
     * Mixes the field hashes in the same order that equals compares them, so equal instances hash
     * equally. With field hashes a, b and c the result is 961a + 31b + c, and Int overflow wraps
     * silently.
     */
    override fun hashCode(): Int =
        (blob.hashCode() * 31 + cardInstanceId.hashCode()) * 31 + deepLinkId.hashCode()

    /**
     * The output is piece, blob, piece, cardInstanceId, piece, deepLinkId, piece. The 97 passed to
     * StringBuilder is only an initial capacity, and the builder grows if the text is longer.
     */
    override fun toString(): String {
        val blob = blob
        val cardInstanceId = cardInstanceId
        val deepLinkId = deepLinkId
        val sb = StringBuilder(97)
        val i =
            251 + (ViewConfiguration.getKeyRepeatTimeout() shr 16)
        val i2 =
            17 - TextUtils.indexOf("", '0', 0, 0)
        val i3 =
            18 - (20 + Process.getThreadPriority(0) shr 6)
        val objArr = arrayOfNulls<Any>(1)
        // The arguments after the empty input are the reverse flag, the offset added to each
        // character, the output length and the rotation shift.
        decryptString("", true, i, i2, i3, objArr)
        // The cast assumes decryptString left a String in slot 0. intern returns the pooled
        // instance for that text.
        sb.append((objArr[0] as String).intern()).append(blob)
        val i4 = 246 + TextUtils.indexOf("", '0')
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        // Long.compareTo yields -1, 0 or 1, so i5 is one of 15, 16 or 17.
        val compareTo = currentThreadTimeMillis.compareTo(-1L)
        val i5 = 16 + compareTo
        val trimmedLength =
            7 + TextUtils.getTrimmedLength("")
        val objArr2 = arrayOfNulls<Any>(1)
        decryptString("", false, i4, i5, trimmedLength, objArr2)
        sb.append((objArr2[0] as String).intern()).append(cardInstanceId)
        val compareTo2 =
            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)
        val i6 = 241 - compareTo2
        val threadPriority = 20 + Process.getThreadPriority(0) shr 6
        val i7 = 13 + threadPriority
        val pressedStateDuration = ViewConfiguration.getPressedStateDuration() shr 16
        val i8 = 8 - pressedStateDuration
        val objArr3 = arrayOfNulls<Any>(1)
        decryptString("", true, i6, i7, i8, objArr3)
        sb.append((objArr3[0] as String).intern()).append(deepLinkId)
        val packedPositionGroup =
            196 + ExpandableListView.getPackedPositionGroup(0L)
        val i9 = 1 + TextUtils.getTrimmedLength("")
        val maxVolume = AudioTrack.getMaxVolume()
        // Reduces the maximum volume to its sign, -1, 0 or 1, and passes it as the shift.
        // decryptString rotates only when the shift is positive.
        val compareTo3 = if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1
        val objArr4 = arrayOfNulls<Any>(1)
        decryptString("", false, packedPositionGroup, i9, compareTo3, objArr4)
        sb.append((objArr4[0] as String).intern())
        return sb.toString()
    }

    companion object {
        private var cipherKey = -1058166017
        private var nameBytes: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string literal and stores it in out[0]; the resolved
        // helper methods transform each character and advance state.index.
        private fun decryptString(
            chars: String?,
            reverse: Boolean,
            offset: Int,
            length: Int,
            shift: Int,
            out: Array<Any?>
        ) {
            // If chars is null, the !! below throws NullPointerException as soon as length is
            // positive. A length of 0 skips every loop and yields an empty string.
            val source = chars?.toCharArray()
            // A new state object is made on each call, so separate calls do not share index,
            // current or shift.
            val state = EcKeyBase()
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                state.current = source!![index]
                // The offset is added to the code unit before the helper runs; for example, offset
                // 3 applied to 'a' (97) gives 'd' (100).
                val c = (offset + state.current.code).toChar()
                result[index] = c
                val methods: MutableMap<Int, Any>
                val charValue: Char
                try {
                    val args = arrayOfNulls<Any>(2)
                    // The helper receives the character code first and cipherKey second.
                    args[1] = cipherKey
                    args[0] = c.code
                    // The map is shared across calls. The first lookup that misses resolves the
                    // method and stores it, and later calls reuse the stored Method.
                    methods = ReflectionCache.methods
                    var method = methods[1448468136]
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 27,
                            (KeyEvent.keyCodeFromString("") + 29743).toChar(),
                            KeyEvent.normalizeMetaState(0) + 996
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val name = methodName(zero.toInt(), minusOne, (-minusOne).toByte().toInt())
                        // getMethod finds only a public method with two int parameters. invoke
                        // with a null receiver works only if that method is static.
                        method = cls.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        methods[1448468136] = method
                    }
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (t: Throwable) {
                    // A failure inside an invoked method arrives wrapped, so rethrowing its cause
                    // surfaces the helper's own exception; any other throwable is rethrown as is.
                    throw t.cause ?: t
                }
                result[index] = charValue
                try {
                    // No statement in this loop changes state.index itself, so the loop ends only
                    // because of this call.
                    val args = arrayOf<Any?>(state, state)
                    var method = methods[1200782592]
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            19 - (ViewConfiguration.getScrollBarSize() shr 8),
                            (TextUtils.getOffsetBefore("", 0) + 8476).toChar(),
                            MotionEvent.axisFromString("") + 1024
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        method = cls.getMethod(
                            methodName(zero.toInt(), minusOne, (minusOne + 1).toByte().toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        methods[1200782592] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Rotates left by shift. Example: length 5 and shift 2 turn "abcde" into "cdeab". A
            // shift larger than length gives arraycopy a negative length and it throws.
            if (shift > 0) {
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Reversal runs after rotation; continuing the example, "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val index = state.index
                    reversed[index] = result[length - index - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        val methods = ReflectionCache.methods
                        // Uses the same cache key as the forward loop, so whichever loop misses
                        // first fills the entry for both.
                        var method = methods[1200782592]
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                19 - Color.argb(0, 0, 0, 0),
                                (Process.getGidForName("") + 8477).toChar(),
                                1023 - (Process.getThreadPriority(0) + 20 shr 6)
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            method = cls.getMethod(
                                methodName(zero.toInt(), minusOne, (minusOne + 1).toByte().toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            methods[1200782592] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                result = reversed
            }
            out[0] = String(result)
        }

        // Builds a reflective method name from nameBytes.
        private fun methodName(
            length: Int,
            start: Byte,
            seed: Int
        ): String {
            // The first output byte is seed + 107. Each later byte adds the next nameBytes entry,
            // read from index start + 5 onward, so the result has length * 2 + 1 characters. All
            // three callers pass length 0, which returns a single character without reading
            // nameBytes.
            var value = seed + 107
            val bytes = nameBytes
            var position = start + 4
            val last = length * 2
            val result = ByteArray(last + 1)
            var index = 0
            // When nameBytes is null, position + last replaces the seed-based first value.
            if (bytes == null) {
                value = position + last
            }
            while (true) {
                result[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // toByte keeps only the low 8 bits, and ISO-8859-1 maps each byte to the
                    // character with the same unsigned value.
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                value += bytes!![position]
                index = next
            }
        }
    }
}
