/*
 * Holds an end and a start date-time string, and its toString places them between three text
 * segments that are decoded when toString is called. toString works out a key, a length and an
 * offset for each segment from platform calls, then hands them to decodeInto, which reads that
 * slice of charTable. decodeInto looks up static methods by reflection and caches them in
 * ReflectionCache.methodCache under fixed integer keys. It passes each char through those methods,
 * using the companion's longKey, seed and encodedBytes. The companion's init block runs when the
 * class is initialized, so that state is in place before toString first runs.
 */
package com.selbevia.origo.sso.response

import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import hiddenstrings.ReflectionCache as LongCipherState
import hiddenstrings.ReflectionCache
import java.lang.reflect.Method

/**
 * Being a data class, equals, hashCode and copy are generated from both strings, while toString is
 * replaced below.
 */
data class Validity(
    val endDateTime: String,
    val startDateTime: String
) {
    // The literal parts of the text are decoded from the character table at runtime.
    override fun toString(): String {
        // 70 is only the starting capacity, and the builder grows if the decoded segments and
        // dates need more room.
        val builder = StringBuilder(70)
        val minVolume = AudioTrack.getMinVolume()
        // The key depends only on the sign of the minimum volume, and AudioTrack.getMinVolume
        // returns 0.0f, so the middle branch gives 1020 - 0 = 1020.
        val firstKey = (1020 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()
        // indexOf returns -1 when the char is absent, and an empty string holds nothing, so the
        // length is 20 - (-1) = 21.
        val firstLength = 20 - TextUtils.indexOf("", '0')
        val pointLength = PointF.length(0.0f, 0.0f)
        // PointF.length(0, 0) is the hypotenuse of a zero vector, so pointLength is 0.0f and the
        // offset starts at index 0.
        val firstOffset = if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1
        val first = arrayOfNulls<Any>(1)
        decodeInto(firstKey, firstLength, firstOffset, first)
        // decodeInto always stores a String in slot 0 before it returns, so the cast holds, and
        // intern gives the pooled instance of that text.
        val withEnd = builder.append((first[0] as String).intern()).append(endDateTime)

        val secondKey = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
        val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // A positive timeout gives 17 - 1 = 16, a zero timeout gives 17 and a negative one gives
        // 18.
        val secondLength = 17 - (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1)
        val secondOffset = 21 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
        val second = arrayOfNulls<Any>(1)
        decodeInto(secondKey, secondLength, secondOffset, second)
        val withStart = withEnd.append((second[0] as String).intern()).append(startDateTime)

        val thirdKey = (48775 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
        val thirdLength = (ViewConfiguration.getTouchSlop() shr 8) + 1
        val uptimeNanos = SystemClock.elapsedRealtimeNanos()
        // elapsedRealtimeNanos counts up from boot, so it is normally positive and gives an offset
        // of 1 + 36 = 37.
        val thirdOffset = (if (uptimeNanos < 0L) -1 else if (uptimeNanos == 0L) 0 else 1) + 36
        val third = arrayOfNulls<Any>(1)
        decodeInto(thirdKey, thirdLength, thirdOffset, third)
        val result = withStart.append((third[0] as String).intern()).toString()

        // toggleIndex is private and is only set, to 0, in init, so counter is 61, the odd branch
        // is taken, toggleValue becomes 61 and result is returned.
        val counter = toggleIndex + 61
        toggleValue = counter % 128
        if (counter % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return result
    }

    companion object {
        private var seed = 0
        /**
         * Filled by initEncodedBytes and read by decodeString and by the name-size steps in
         * decodeInto.
         */
        private var encodedBytes: ByteArray? = null
        private var charTable = charArrayOf()
        private var stateA = 0
        private var toggleValue = 1
        private var stateB = 1
        private var toggleIndex = 0
        private var longKey = 0L

        private fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            // seed and 7 is later used as a name size, and 169 and 7 is 1, which gives sizeByte 1
            // and nameByte 0 in the second lookup.
            seed = 169
        }

        // Builds a reflective member name from encodedBytes; each byte maps to one char.
        private fun decodeString(
            size: Int,
            pass: Byte,
            decodeKey: Short,
        ): String {
            val bytes = encodedBytes
            // key is the read index into bytes, value is a running byte sum, and the output length
            // is decodeKey * 3 + 1, so a decodeKey of 2 yields 7 bytes.
            var key = pass * 4 + 4
            var value = size + 109
            val length = decodeKey * 3 + 1
            val result = ByteArray(length)
            var i = 0

            if (bytes == null) {
                value += key
                key++
            }

            // Each step stores the current sum and then adds the next encoded byte, so every
            // output byte depends on all the bytes before it.
            while (true) {
                val next = i + 1
                result[i] = value.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to the char of the same unsigned value, so
                    // negative bytes become chars 128 to 255.
                    return String(result, Charsets.ISO_8859_1)
                }
                value += bytes!![key++]
                i = next
            }
        }

        // Decodes count chars of charTable from offset through reflectively resolved
        // cipher steps and stores the resulting string in outThrow[0].
        private fun decodeInto(
            cipherKey: Char,
            count: Int,
            offset: Int,
            outThrow: Array<Any?>,
        ) {
            val lengthBox = LongCipherState()
            // Holds the intermediate Long for each position between the mixing pass and the
            // char-building pass.
            val mod = LongArray(count)
            lengthBox.index = 0
            // The loop ends only when lengthBox.index reaches count, and inside the loop only the
            // third reflective call receives lengthBox.
            while (lengthBox.index < count) {
                val position = lengthBox.index
                val tableChar = charTable[offset + position]
                val widened = try {
                    // The Method is looked up once and cached under this key, so later calls skip
                    // class loading and name decoding.
                    var method = ReflectionCache.methodCache.get(-1277208112)
                    if (method == null) {
                        // Zero quarter-seconds converts to 0.0 degrees, so the sign branch adds 0
                        // and the first argument is 20.
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.loadClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 20,
                            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                            TextUtils.indexOf("", '0', 0) + 1142,
                        ) as Class<*>
                        val nameByte: Byte = 0
                        method = owner.getMethod(
                            decodeString(nameByte.toInt(), nameByte, nameByte.toShort()),
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.methodCache.put(-1277208112, method)
                    }
                    (method as Method).invoke(null, tableChar.code) as Long
                } catch (th: Throwable) {
                    // Method.invoke wraps an exception from the target in
                    // InvocationTargetException, so rethrowing the cause brings the original error
                    // to the caller.
                    throw th.cause ?: th
                }
                val mixed = try {
                    var method = ReflectionCache.methodCache.get(-1943066621)
                    if (method == null) {
                        val volume = AudioTrack.getMinVolume()
                        val owner = ReflectionCache.loadClass(
                            19 - (if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1),
                            (TextUtils.lastIndexOf("", '0', 0) + 2983).toChar(),
                            1221 - KeyEvent.normalizeMetaState(0),
                        ) as Class<*>
                        val sizeByte = (seed and 7).toByte()
                        val nameByte = (sizeByte - 1).toByte()
                        val longType = Long::class.javaPrimitiveType
                        method = owner.getMethod(
                            decodeString(sizeByte.toInt(), nameByte, nameByte.toShort()),
                            longType,
                            longType,
                            longType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.methodCache.put(-1943066621, method)
                    }
                    (method as Method).invoke(
                        null,
                        widened,
                        lengthBox.index.toLong(),
                        longKey,
                        cipherKey.code,
                    ) as Long
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                mod[position] = mixed
                try {
                    var method = ReflectionCache.methodCache.get(-142090235)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            19 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 2982).toChar(),
                            1221 - ExpandableListView.getPackedPositionType(0L),
                        ) as Class<*>
                        val sizeByte = encodedBytes!!.size.toByte()
                        val nameByte = (sizeByte - 4).toByte()
                        method = owner.getMethod(
                            decodeString(sizeByte.toInt(), nameByte, nameByte.toShort()),
                            Any::class.java,
                            Any::class.java,
                        )
                        ReflectionCache.methodCache.put(-142090235, method)
                    }
                    (method as Method).invoke(null, lengthBox, lengthBox)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
            val intArray = CharArray(count)
            lengthBox.index = 0
            while (lengthBox.index < count) {
                val position = lengthBox.index
                stateA = (stateB + 69) % 128
                // toInt then toChar keeps only the low 16 bits of the mixed Long.
                intArray[position] = mod[position].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache.get(-142090235)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            19 - (Process.myPid() shr 22),
                            (2982 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                            ExpandableListView.getPackedPositionGroup(0L) + 1221,
                        ) as Class<*>
                        val sizeByte = encodedBytes!!.size.toByte()
                        val nameByte = (sizeByte - 4).toByte()
                        method = owner.getMethod(
                            decodeString(sizeByte.toInt(), nameByte, nameByte.toShort()),
                            Any::class.java,
                            Any::class.java,
                        )
                        ReflectionCache.methodCache.put(-142090235, method)
                    }
                    (method as Method).invoke(null, lengthBox, lengthBox)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                stateA = (stateB + 27) % 128
            }
            // The result goes out through the one-slot array instead of a return value, which is
            // why toString reads slot 0 after each call.
            outThrow[0] = String(intArray)
        }

        init {
            initEncodedBytes()
            stateA = 0
            stateB = 1
            toggleIndex = 0
            toggleValue = 1
            charTable = charArrayOf()
            // longKey is shared by every decodeInto call as the third argument of the mixing
            // method.
            longKey = 3970957452580470781L
        }
    }
}
