/*
 * Wraps a response header in a data class whose toString, equals and hashCode are written out by
 * hand. toString builds its text as a prefix, the header, then a suffix, and decryptText produces
 * each affix. decryptText adds a key to each character and passes it through a static method found
 * by reflection, then may rotate and reverse the result. Reflected methods are looked up once
 * through ReflectionCache and kept in its methodCache under fixed integer keys, and decodeString
 * builds their names. Counters in the companion are shared by every instance and are stepped
 * modulo 128 on each call.
 */
package com.selbevia.origo.sso.response

import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import hiddenstrings.ReflectionCache as EcKeyBase
import hiddenstrings.ReflectionCache
import java.lang.reflect.Method

/**
 * Equality and hashing depend only on responseHeader, as a data class with this single property
 * would generate.
 */
internal data class CreatePassErrorResponse(
    val responseHeader: ResponseHeader,
){
    override fun toString(): String {
        val responseHeader = responseHeader
        val builder = StringBuilder(56)
        val xorKey = KeyEvent.getDeadChar(0, 0) + 141
        val textLength = 39 - KeyEvent.normalizeMetaState(0)
        val rotateBy = 20 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
        val prefixOut = arrayOfNulls<Any>(1)
        decryptText("", false, xorKey, textLength, rotateBy, prefixOut)
        // decryptText has no return value and hands its text back in slot 0 of the array it is
        // given, so the prefix is read from prefixOut[0] and interned.
        val withHeader = builder.append((prefixOut[0] as String).intern()).append(responseHeader)
        val suffixXorKey = 81 - TextUtils.lastIndexOf("", '0', 0)
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // This is the sign of the scroll friction, so with the usual positive friction
        // suffixLength is 1.
        val suffixLength = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
        val complexToFloat = TypedValue.complexToFloat(0)
        // complexToFloat(0) is 0, so the sign term is 0 and suffixRotateBy is 1.
        val suffixRotateBy = 1 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
        val suffixOut = arrayOfNulls<Any>(1)
        decryptText("", true, suffixXorKey, suffixLength, suffixRotateBy, suffixOut)
        val text = withHeader.append((suffixOut[0] as String).intern()).toString()
        val i = pendingError + 23
        stateCounter = i % 128
        if (i % 2 == 0) {
            val quotient = 86 / 0
        }
        return text
    }

    override fun hashCode(): Int {
        // stateCounter and pendingError are read and written in turn across all three overrides,
        // and % 128 keeps each in 0 to 127.
        val i = stateCounter + 57
        pendingError = i % 128
        if (i % 2 != 0) {
            responseHeader.hashCode()
            throw NullPointerException()
        }
        return responseHeader.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        var i = stateCounter + 95
        pendingError = i % 128
        if (i % 2 != 0) {
            val quotient = 7 / 0
            if (this === other) {
                return true
            }
        } else if (this === other) {
            return true
        }
        // A non-matching type returns false before any field is compared, and this also covers
        // null.
        if (other !is CreatePassErrorResponse) {
            i = stateCounter + 115
            pendingError = i % 128
            return false
        }
        return responseHeader == other.responseHeader
    }

    companion object {
        /**
         * Because these sit in the companion, all instances share them, so the sequence of values
         * depends on every call made on any instance.
         */
        private var pendingError: Int

        private var stateCounter: Int

        /**
         * It is assigned in initDecryptionKey, which the init block runs before the cursors and
         * counters are set.
         */
        private var decryptionKey: ByteArray? = null

        private var seed: Int = 0

        private var cursorA: Int

        private var cursorB: Int

        private var lookupKey: Int

        init {
            initDecryptionKey()
            cursorA = 0
            cursorB = 1
            pendingError = 0
            stateCounter = 1
            lookupKey = -1058166195
        }

        private fun initDecryptionKey() {
            // The key is an empty array, not null, so decodeString never applies its null-key size
            // adjustment.
            decryptionKey = ByteArray(0)
            seed = 246
        }

        /**
         * Writes size bytes, starting from 108 minus keyOffset and subtracting the next key byte
         * at each later step, then widens each byte to a char. With textLength 0, size is 1, so it
         * returns after the first byte without reading the key at all.
         */
        private fun decodeString(keyOffset: Short, textLength: Int, indexOffset: Byte): String {
            val size = 1 + textLength * 2
            val decodedChars = ByteArray(size)
            var keyByte = 108 - keyOffset
            var cipherIndex = 3 - indexOffset * 2
            var outIndex = 0
            val key = decryptionKey
            if (key == null) {
                keyByte += -size
            }
            while (true) {
                cipherIndex++
                decodedChars[outIndex] = keyByte.toByte()
                if (++outIndex == size) {
                    // each byte becomes a char with a zero high byte
                    return String(CharArray(size) { (decodedChars[it].toInt() and 0xff).toChar() })
                }
                keyByte += -key!![cipherIndex]
            }
        }

        /**
         * The text comes back through out[0]. The loop fills result[position] with xorKey plus the
         * input char's code, then replaces that with the reflected method's output. rotateBy and
         * swapHalves are applied after every character has been converted.
         */
        private fun decryptText(
            cipherText: String?, swapHalves: Boolean, xorKey: Int, textLength: Int, rotateBy: Int, out: Array<Any?>
        ) {
            val messageChars: CharArray?
            if (cipherText != null) {
                val i = cursorA + 47
                cursorB = i % 128
                if (i % 2 == 0) {
                    cipherText.toCharArray()
                    throw NullPointerException()
                }
                messageChars = cipherText.toCharArray()
            } else {
                messageChars = null
            }
            // The context object carries the shared position, value and rotation that the
            // reflected calls read and update.
            val context = EcKeyBase()
            var result = CharArray(textLength)
            context.position = 0
            while (context.position < textLength) {
                val position = context.position
                context.value = messageChars!![position].code
                result[position] = (xorKey + context.value).toChar()
                val current = result[position]
                val key = lookupKey
                val cache = ReflectionCache.methodCache
                val transformed = try {
                    // Slot 1448468136 holds the per-character transform. It is resolved only on
                    // the first miss and then reused by later calls and instances.
                    var method = cache[1448468136]
                    if (method == null) {
                        val classId = Color.alpha(0) + 27
                        val marker = (ExpandableListView.getPackedPositionType(0L) + 29743).toChar()
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val owner = ReflectionCache.loadClass(
                            classId, marker,
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 997
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeString(0.toShort(), 0, 0.toByte()),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[1448468136] = method
                    }
                    (method as Method).invoke(null, current.code, key) as Char
                } catch (t: Throwable) {
                    // Reflection wraps a failure from the invoked method in
                    // InvocationTargetException, so rethrowing the cause gives callers the
                    // original exception.
                    throw t.cause ?: t
                }
                result[position] = transformed
                // advances the context to the next character
                try {
                    var method = cache[1200782592]
                    if (method == null) {
                        val classId = 19 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val marker = (8476 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val owner = ReflectionCache.loadClass(
                            classId, marker,
                            1024 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeString(1.toShort(), 0, 0.toByte()),
                            Any::class.java,
                            Any::class.java
                        )
                        cache[1200782592] = method
                    }
                    (method as Method).invoke(null, context, context)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // This rotates left by rotation places: for example, "abcde" with rotateBy 2 becomes
            // "cdeab". arraycopy throws if rotation exceeds textLength.
            if (rotateBy > 0) {
                context.rotation = rotateBy
                val tempCharArray = CharArray(textLength)
                System.arraycopy(result, 0, tempCharArray, 0, textLength)
                System.arraycopy(tempCharArray, 0, result, textLength - context.rotation, context.rotation)
                System.arraycopy(tempCharArray, context.rotation, result, 0, textLength - context.rotation)
            }
            // Despite the flag's name, this reverses the whole array: "abc" becomes "cba".
            if (swapHalves) {
                val tempCharArray1 = CharArray(textLength)
                context.position = 0
                // Nothing in this loop changes context.position directly, so it ends only because
                // the reflected call in slot 1200782592 moves the position forward.
                while (context.position < textLength) {
                    tempCharArray1[context.position] = result[textLength - context.position - 1]
                    try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[1200782592]
                        if (method == null) {
                            val classId = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19
                            val marker = (TextUtils.indexOf("", "", 0) + 8476).toChar()
                            val length = PointF.length(0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(
                                classId, marker,
                                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 1023
                            ) as Class<*>
                            method = owner.getMethod(
                                decodeString(1.toShort(), 0, 0.toByte()),
                                Any::class.java,
                                Any::class.java
                            )
                            cache[1200782592] = method
                        }
                        (method as Method).invoke(null, context, context)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    // cursorA is recomputed from cursorB on each pass and stays in 0 to 127, so
                    // the next decryptText call takes its parity check from this value.
                    cursorA = (cursorB + 81) % 128
                }
                result = tempCharArray1
            }
            out[0] = String(result)
        }
    }
}
