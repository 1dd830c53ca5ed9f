/*
 * Holds the three status fields of a response and renders them as text: toString joins four labels
 * built at run time by decode, with the field values placed between them. decode builds each label
 * one char at a time. It shifts each char by an offset and passes it through a static helper found
 * by reflection, then moves the shared state on through a second reflective helper, and finally
 * may rotate and reverse the chars. Both helpers are resolved through ReflectionCache.loadClass on
 * first use and stored in ReflectionCache.methodCache under fixed ids, so later calls skip the
 * lookup.
 */
package com.selbevia.origo.sso.response

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import hiddenstrings.ReflectionCache as EcKeyBase
import hiddenstrings.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

/**
 * Equality, hashing and copy come from the three constructor properties and only toString is
 * replaced; Serializable allows standard Java serialization of instances.
 */
data class ResponseHeader(
    val statusCode: String,
    val statusMessage: String,
    val subStatusCode: String
): Serializable {

    override fun toString(): String {
        // 107 is only the starting capacity; the builder grows if the labels and fields need more
        // room.
        val builder = StringBuilder(107)

        // Each block computes an offset, length and rotation from platform calls, decodes into a
        // one-slot array, and appends the interned label followed by a field; the boolean passed
        // to decode chooses whether it reverses its output.
        val firstOffset = 246 - sign(TypedValue.complexToFraction(0, 0.0f, 0.0f))
        val firstLength = 26 - View.MeasureSpec.getSize(0)
        val firstRotation = 9 - View.resolveSizeAndState(0, 0, 0)
        val first = arrayOfNulls<Any>(1)
        decode("", true, firstOffset, firstLength, firstRotation, first)
        builder.append((first[0] as String).intern()).append(statusCode)

        val secondOffset = 242 - (ViewConfiguration.getWindowTouchSlop() shr 8)
        val secondLength = 16 - (ViewConfiguration.getPressedStateDuration() shr 16)
        val secondRotation = 14 - (Process.getThreadPriority(0) + 20 shr 6)
        val second = arrayOfNulls<Any>(1)
        decode("", false, secondOffset, secondLength, secondRotation, second)
        builder.append((second[0] as String).intern()).append(statusMessage)

        val thirdOffset = 240 - Gravity.getAbsoluteGravity(0, 0)
        val thirdLength = 16 - (ViewConfiguration.getWindowTouchSlop() shr 8)
        val thirdRotation = (ViewConfiguration.getLongPressTimeout() shr 16) + 16
        val third = arrayOfNulls<Any>(1)
        decode("", true, thirdOffset, thirdLength, thirdRotation, third)
        builder.append((third[0] as String).intern()).append(subStatusCode)

        // The fourth label closes the text with no field after it.
        val lastOffset = 188 - sign(PointF.length(0.0f, 0.0f))
        val lastLength = TextUtils.getTrimmedLength("") + 1
        val lastRotation = sign(ViewConfiguration.getGlobalActionKeyTimeout())
        val last = arrayOfNulls<Any>(1)
        decode("", true, lastOffset, lastLength, lastRotation, last)
        return builder.append((last[0] as String).intern()).toString()
    }
}

/**
 * Passed unchanged as the second argument of every call to the mix helper.
 */
private const val CIPHER_KEY = -1058166025

/**
 * These two ids are the cache keys for the two reflective helpers, so their entries never
 * overwrite each other.
 */
private const val MIX_METHOD_ID = 1448468136

private const val ADVANCE_METHOD_ID = 1200782592

private val nameTable = byteArrayOf()

/**
 * Returns -1 for NaN, since NaN fails both the greater-than test and the equality test.
 */
private fun sign(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

private fun sign(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

// Runs the block and rethrows the cause of a reflective failure instead of its wrapper.
private inline fun <T> unwrapping(block: () -> T): T {
    try {
        return block()
    } catch (e: Throwable) {
        // A failure that has a cause, such as the InvocationTargetException thrown by
        // Method.invoke, surfaces as its underlying error; a failure without a cause is rethrown
        // as it is.
        throw e.cause ?: e
    }
}

// Builds the short name of a helper method looked up by reflection.
private fun methodName(first: Byte, second: Byte, third: Byte): String {
    val table = nameTable
    // The name length is third * 4 + 1. Both callers pass third as 0, so the loop returns after
    // the first char, which comes from 108 - second, and the table is never read.
    var index = 3 - first * 2
    var value = 108 - second
    val size = third * 4 + 1
    val bytes = ByteArray(size)
    var position = 0
    while (true) {
        val next = position + 1
        bytes[position] = value.toByte()
        if (next == size) {
            // Masking each byte with 0xff maps it into the range 0..255 instead of sign-extending
            // it.
            return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
        }
        index++
        value += table[index]
        position = next
    }
}

private fun advance(state: EcKeyBase, classLookup: () -> Any?) {
    val cache = ReflectionCache.methodCache
    // classLookup runs only on a cache miss, so the class is loaded once per id for as long as the
    // entry stays cached.
    var method = cache[ADVANCE_METHOD_ID]
    if (method == null) {
        val type = classLookup() as Class<*>
        method = type.getMethod(methodName(0, 1, 0), Any::class.java, Any::class.java)
        cache[ADVANCE_METHOD_ID] = method
    }
    (method as Method).invoke(null, state, state)
}

// Decodes an obfuscated string: shifts each char, mixes it with the key, then optionally rotates and reverses.
private fun decode(source: String?, reverse: Boolean, offset: Int, length: Int, rotation: Int, out: Array<Any?>) {
    val chars = source?.toCharArray()
    val state = EcKeyBase()
    // length, not the source, sets the output size; the loop reads one source char per position.
    var result = CharArray(length)
    state.index = 0
    // Nothing in this function increments state.index, so the loop ends only when the advance
    // helper moves it to length.
    while (state.index < length) {
        val position = state.index
        state.currentChar = chars!![position]
        val shifted = (offset + state.currentChar.code).toChar()
        result[position] = shifted
        // The shifted char is stored first and then replaced by the mix helper's return value,
        // cast to Char.
        result[position] = unwrapping {
            val cache = ReflectionCache.methodCache
            var method = cache[MIX_METHOD_ID]
            if (method == null) {
                val classId = 28 - sign(AudioTrack.getMaxVolume())
                val classKey = (29743 - Color.argb(0, 0, 0, 0)).toChar()
                val classFlags = 996 - sign(TypedValue.complexToFraction(0, 0.0f, 0.0f))
                val type = ReflectionCache.loadClass(classId, classKey, classFlags) as Class<*>
                method = type.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                cache[MIX_METHOD_ID] = method
            }
            (method as Method).invoke(null, shifted.code, CIPHER_KEY) as Char
        }
        unwrapping {
            advance(state) {
                ReflectionCache.loadClass(
                    20 - sign(ViewConfiguration.getScrollFriction()),
                    (KeyEvent.normalizeMetaState(0) + 8476).toChar(),
                    1023 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                )
            }
        }
    }
    // Rotates left by rotation. With length 5 and rotation 2, abcde becomes cdeab, because
    // copy[0..2) lands at the end and copy[2..5) at the start. A rotation of zero or less skips
    // this step.
    if (rotation > 0) {
        state.shift = rotation
        val copy = CharArray(length)
        System.arraycopy(result, 0, copy, 0, length)
        System.arraycopy(copy, 0, result, length - state.shift, state.shift)
        System.arraycopy(copy, state.shift, result, 0, length - state.shift)
    }
    // Reversal comes after rotation, so cdeab from the example above ends as baedc.
    if (reverse) {
        val reversed = CharArray(length)
        state.index = 0
        // Like the first loop, this one relies on the advance helper to move state.index forward.
        while (state.index < length) {
            val position = state.index
            reversed[position] = result[length - position - 1]
            unwrapping {
                advance(state) {
                    ReflectionCache.loadClass(
                        sign(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 19,
                        (View.MeasureSpec.getMode(0) + 8476).toChar(),
                        1023 - View.MeasureSpec.getMode(0)
                    )
                }
            }
        }
        result = reversed
    }
    // The result is handed back through out[0], which callers read and cast to String.
    out[0] = String(result)
}
