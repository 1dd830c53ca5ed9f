/*
 * Holds three retry timing settings that Gson reads and writes through the serialized names on the
 * private fields, and hands them out through properties, destructuring components and copy. Every
 * accessor, and also copy, equals, hashCode and toString, advances two counters in the companion
 * object that all instances share, then may throw depending on whether a counter sum is even or
 * odd. toString builds its text from literal pieces produced by decryptText. decryptText resolves
 * helper methods by reflection through ReflectionCache, caches them by integer key, and gets their
 * method names from decodeString.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import hiddenstrings.ReflectionCache as EcKeyBase
import hiddenstrings.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * Constructor arguments only seed the private backing fields; Gson writes those fields directly by
 * their serialized names, so deserialized values never pass through the property setters.
 */
class OrigoPositioningSync(interval : Long, retryAttempt : Int, retryInterval : Long)
{
    @SerializedName("interval")
    private var intervalValue : Long = interval
    @SerializedName("retryAttempt")
    private var retryAttemptValue : Int = retryAttempt
    @SerializedName("retryInterval")
    private var retryIntervalValue : Long = retryInterval

    var interval : Long
        get()
        {
            // The getter throws when next is even, which happens exactly when tempState is odd.
            // From the initial tempState of 0, next is 13 and stateCounter becomes 13 with no
            // throw; stateCounter is then overwritten with (0 + 45) % 128 = 45.
            val start = tempState
            val next = start + 13
            stateCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            val value = intervalValue
            stateCounter = (start + 45) % 128
            return value
        }
        set(value)
        {
            val next = stateCounter + 43
            val reduced = next % 128
            tempState = reduced
            // The field is written before the parity check, so the new value is already stored
            // even when the division below throws ArithmeticException.
            intervalValue = value
            if (next % 2 != 0) {
                38 / 0
            }
            stateCounter = (reduced + 59) % 128
        }

    var retryAttempt : Int
        get()
        {
            // With the initial stateCounter of 1, next is 100 and tempState becomes 100, so the
            // getter returns normally; any even stateCounter gives an odd sum and throws instead.
            val next = stateCounter + 99
            tempState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return retryAttemptValue
        }
        set(value)
        {
            val next = stateCounter + 27
            val reduced = next % 128
            tempState = reduced
            // As in the interval setter, the new value is stored before either parity check can
            // throw.
            retryAttemptValue = value
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            val following = reduced + 43
            stateCounter = following % 128
            if (following % 2 == 0) {
                throw NullPointerException()
            }
        }

    var retryInterval : Long
        get()
        {
            // Starting from stateCounter = 1, reduced is 96 and next is 207, which is odd, so
            // stateCounter becomes 79 and the value is returned.
            val reduced = (stateCounter + 95) % 128
            tempState = reduced
            val value = retryIntervalValue
            val next = reduced + 111
            stateCounter = next % 128
            if (next % 2 == 0) {
                19 / 0
            }
            return value
        }
        set(value)
        {
            // Unlike the other setters, this one starts from tempState and updates only
            // stateCounter; with tempState = 0 the sum is 113, which is odd, so nothing is thrown.
            val next = tempState + 113
            stateCounter = next % 128
            retryIntervalValue = value
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

    operator fun component1(): Long
    {
        // With stateCounter = 1, next is 66, which is even, so tempState becomes 66 and the field
        // is returned.
        val next = stateCounter + 65
        tempState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return intervalValue
    }

    operator fun component2(): Int
    {
        val start = tempState
        // The field is read before the check, but an even sum still throws and discards it.
        val value = retryAttemptValue
        val next = start + 81
        stateCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    operator fun component3(): Long
    {
        // Two checks apply in turn: the first throws when next is even, and the second throws when
        // reduced + 97 is odd.
        val next = tempState + 65
        var reduced = next % 128
        stateCounter = reduced
        val value = retryIntervalValue
        if (next % 2 == 0) {
            15 / 0
        }
        reduced += 97
        tempState = reduced % 128
        if (reduced % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    // Each default value that is used also advances the counters.
    fun copy(
        interval: Long = intervalValue.also { stateCounter = (tempState + 59) % 128 },
        retryAttempt: Int = retryAttemptValue.also { stateCounter = (tempState + 21) % 128 },
        retryInterval: Long = retryIntervalValue.also {
            // This default throws when tempState is odd, because only then is tempState + 71 even.
            val next = tempState + 71
            stateCounter = next % 128
            if (next % 2 == 0) {
                7 / 0
            }
        }
    ): OrigoPositioningSync
    {
        // The new instance is built before the parity check, so if the division throws, the copy
        // is created and then lost.
        val sync = OrigoPositioningSync(interval, retryAttempt, retryInterval)
        val next = tempState + 93
        stateCounter = next % 128
        if (next % 2 == 0) {
            96 / 0
        }
        return sync
    }

    override fun equals(other: Any?): Boolean
    {
        // The identity and type checks return before any further counter change.
        tempState = (stateCounter + 109) % 128

        if(this===other)
        {
            return true
        }
        if(other !is OrigoPositioningSync)
        {
            return false
        }

        // Fields are compared in the order interval, retryAttempt, retryInterval, and the first
        // difference found decides the branch.
        if(this.intervalValue != other.intervalValue)
        {
            stateCounter = (tempState + 51) % 128
            tempState = (stateCounter + 15) % 128
            // In this branch a mismatch in interval throws when the updated tempState is odd.
            if (tempState % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }

        if(this.retryAttemptValue != other.retryAttemptValue)
        {
            stateCounter = (tempState + 51) % 128
            return tempState%2 != 0
        }

        if(this.retryIntervalValue != other.retryIntervalValue)
        {
            tempState = (stateCounter + 49) % 128
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        tempState = (stateCounter + 37) % 128
        // Combines the three fields with the usual multiplier 31 in declaration order. Starting
        // from stateCounter = 1, tempState becomes 38 and stateCounter 83, which is odd, so no
        // exception.
        var result = intervalValue.hashCode()
        result = 31 * result + retryAttemptValue.hashCode()
        result = 31 * result + retryIntervalValue.hashCode()
        stateCounter = (tempState + 45) % 128
        if(stateCounter%2 == 0){
            throw NullPointerException()
        }
        return result
    }

    override fun toString(): String {
        val interval = intervalValue
        val retryAttempt = retryAttemptValue
        val retryInterval = retryIntervalValue
        // 113 is only the initial capacity; the builder grows if the text is longer.
        val builder = StringBuilder(113)

        // Each key, length and rotation is a constant adjusted by a platform call, and the three
        // map to decodeScheme, shiftAmount and charOffset of decryptText.
        val firstKey = 282 - AndroidCharacter.getMirror('0').code
        val firstLength = 30 - ExpandableListView.getPackedPositionType(0L)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // The comparison chain turns elapsedRealtime into its sign, -1, 0 or 1, before subtracting
        // it from 28.
        val firstRotation = 28 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
        val firstHolder = arrayOfNulls<Any>(1)
        decryptText("", false, firstKey, firstLength, firstRotation, firstHolder)
        // decryptText always stores a String in slot 0 when it returns normally, so the cast
        // holds; intern returns the pooled instance.
        builder.append((firstHolder[0] as String).intern()).append(interval)

        val secondKey = 227 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
        val secondLength = 15 - Drawable.resolveOpacity(0, 0)
        val secondRotation = 12 - KeyEvent.keyCodeFromString("")
        val secondHolder = arrayOfNulls<Any>(1)
        decryptText("", false, secondKey, secondLength, secondRotation, secondHolder)
        builder.append((secondHolder[0] as String).intern()).append(retryAttempt)

        val thirdKey = TextUtils.getTrimmedLength("") + 228
        val thirdLength = 16 - TextUtils.indexOf("", "")
        val thirdRotation = View.MeasureSpec.getSize(0) + 14
        val thirdHolder = arrayOfNulls<Any>(1)
        decryptText("", false, thirdKey, thirdLength, thirdRotation, thirdHolder)
        builder.append((thirdHolder[0] as String).intern()).append(retryInterval)

        val scrollFriction = ViewConfiguration.getScrollFriction()
        val fourthKey = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 172
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val fourthLength = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 1
        val fourthRotation = (ViewConfiguration.getTapTimeout() shr 16) + 1
        val fourthHolder = arrayOfNulls<Any>(1)
        // Only this closing piece is decoded with reversal enabled.
        decryptText("", true, fourthKey, fourthLength, fourthRotation, fourthHolder)
        val result = builder.append((fourthHolder[0] as String).intern()).toString()

        // The last counter check runs after the full string is built, so a throw here discards the
        // finished text.
        val next = stateCounter + 37
        tempState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }


companion object
{
    // Counters whose parity decides the trap branches (NullPointerException or division by zero).
    private var tempState : Int = 0
    private var stateCounter : Int = 1
    // cursorA and cursorB change only inside decryptText, and they affect only its parity check on
    // the raw text, never the decoded characters.
    private var cursorA : Int = 0
    private var cursorB : Int = 1
    // decodeString adds these bytes to its running value; a call with b = 0 returns before reading
    // any element.
    private var decodeTable : ByteArray? = byteArrayOf()
    private var decodeOffset: Int = 179
    // Passed unchanged as the second int argument of the first reflective helper for every
    // character.
    private var decodeSeed : Int = -1058166048

    // Decodes a protected string: every char is shifted by decodeScheme and passed through
    // reflectively resolved helpers, then optionally rotated and reversed; the result goes to outputHolder[0].
    private fun decryptText(
        rawText: String?,
        reverseFlag: Boolean,
        decodeScheme: Int,
        shiftAmount: Int,
        charOffset: Int,
        outputHolder: Array<Any?>
    )
    {
        // A null rawText is usable only when shiftAmount is 0, because the loop dereferences
        // charArray with !!.
        val charArray: CharArray? = if (rawText != null) {
            val next = cursorA + 123
            cursorB = next % 128
            val chars = rawText.toCharArray()
            if (next % 2 == 0) {
                24 / 0
            }
            chars
        } else {
            null
        }

        val builderInstance = EcKeyBase()


        // The output length is shiftAmount, not the raw length, so the raw text needs at least
        // shiftAmount characters.
        var targetArray = CharArray(shiftAmount)

        builderInstance.index = 0

        while (builderInstance.index < shiftAmount) {
            cursorB = (cursorA + 37) % 128
            val position = builderInstance.index
            builderInstance.current = charArray!![position]

            // The first step adds decodeScheme to the char code; for example, code 10 with scheme
            // 5 gives 15.
            val adjustedChar = (decodeScheme + builderInstance.current.code).toChar()
            targetArray[position] = adjustedChar
            val seed = decodeSeed

            val methodCache = ReflectionCache.cache

            var mirroredCharConvertTo = ' '

            try {

                val valHolderArrayTop1 = arrayOfNulls<Any>(2)
                valHolderArrayTop1[1] = seed
                valHolderArrayTop1[0] = adjustedChar.code
                // The Method is looked up once and then reused from ReflectionCache.cache under
                // this key.
                var classMethodPtr = methodCache[1448468136]
                if (classMethodPtr == null) {

                    val targetClass = ReflectionCache.resolveClass(
                        Color.argb(0, 0, 0, 0) + 27,
                        (29743 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                        996 - View.MeasureSpec.getMode(0)
                    ) as Class<*>

                    val methdName = decodeString(0, 1, 0)

                    val methodArgHolder = arrayOf<Class<*>>(Int::class.java,Int::class.java)

                    classMethodPtr = targetClass.getMethod(methdName,*methodArgHolder)
                    methodCache.put(1448468136,classMethodPtr)

                }

                // The call is static, with a null receiver, and its Char result replaces the
                // shifted character at this position.
                mirroredCharConvertTo = (classMethodPtr as Method).invoke(null, *valHolderArrayTop1) as Char
            } catch (th1: Throwable) {
                // Method.invoke wraps exceptions in InvocationTargetException, so the cause is
                // rethrown to surface the helper's own exception.
                throw th1.cause ?: th1
            }
            targetArray[position] = mirroredCharConvertTo
            try {

                // Nothing in this loop increments builderInstance.index directly; the loop ends
                // only if this reflective call changes it.
                val valHolderArrayTop2 = arrayOf<Any?>(builderInstance, builderInstance)
                var classMethodPtr2 = methodCache[1200782592]

                if(classMethodPtr2 == null)
                {
                    val targetClass = ReflectionCache.resolveClass(
                        19 - TextUtils.getOffsetAfter("", 0),
                        (TextUtils.indexOf("", "", 0, 0) + 8476).toChar(),
                        TextUtils.indexOf("", "") + 1023
                    ) as Class<*>

                    val methdName = decodeString(0, 0, 0)

                    val methodArgHolder2 = arrayOf<Class<*>>(Any::class.java,Any::class.java)

                    classMethodPtr2 = targetClass.getMethod(methdName,*methodArgHolder2)
                    methodCache.put(1200782592,classMethodPtr2)

                }

                (classMethodPtr2 as Method).invoke(null, *valHolderArrayTop2)

            } catch (th2: Throwable) {
                throw th2.cause ?: th2
            }

            cursorB = (cursorA + 69) % 128
        }

        if (charOffset > 0)
        {
            // Rotates left by charOffset: with shiftAmount 5 and rotation 2, "abcde" becomes
            // "cdeab".
            builderInstance.rotation = charOffset

            val duplicateArray = CharArray(shiftAmount)
            targetArray.copyInto(duplicateArray,0,0,shiftAmount)

            // The rotation must not exceed shiftAmount, or copyInto throws
            // IndexOutOfBoundsException.
            duplicateArray.copyInto(targetArray,shiftAmount - builderInstance.rotation,0,builderInstance.rotation)
            duplicateArray.copyInto(targetArray,0,builderInstance.rotation,shiftAmount)

            cursorA = (cursorB + 13) % 128
        }

        if (reverseFlag) {
            cursorB = (cursorA + 113) % 128
            val duplicateArray = CharArray(shiftAmount)
            // The index is reset because the forward loop left it at shiftAmount.
            builderInstance.index = 0
            while (builderInstance.index < shiftAmount) {
                val position = builderInstance.index
                // Fills the copy from the far end, so "abc" becomes "cba".
                duplicateArray[position] = targetArray[(shiftAmount - position) - 1]
                try {
                    val valHolderArrayBottom1 = arrayOf<Any?>(builderInstance, builderInstance)
                    val cacheRef = ReflectionCache.cache
                    // This uses the same cache key as the second helper in the forward loop, so
                    // the lookup normally finds the Method already cached.
                    var tailMethodPtr = cacheRef[1200782592]
                    if (tailMethodPtr ==  null)
                    {
                        val bitsPerPixel = ImageFormat.getBitsPerPixel(0) + 20
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val timeoutSign = if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1
                        val targetClass = ReflectionCache.resolveClass(
                            bitsPerPixel,
                            (8477 - timeoutSign).toChar(),
                            1023 - (ViewConfiguration.getScrollBarSize() shr 8)
                        ) as Class<*>

                        val methdName = decodeString(0, 0, 0)

                        val methodArgHolder3 = arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        tailMethodPtr = targetClass.getMethod(methdName, *methodArgHolder3)
                        cacheRef.put(1200782592,tailMethodPtr)
                    }

                    (tailMethodPtr as Method).invoke(null,*valHolderArrayBottom1)
                } catch (th3: Throwable) {
                    throw th3.cause ?: th3
                }
            }
            targetArray = duplicateArray
        }
        // The result is stored in the holder rather than returned, and callers read slot 0.
        outputHolder[0] = String(targetArray)
    }

    // Builds a short name byte by byte from decodeTable; used for the reflective method names.
    private fun decodeString(byteVal: Int, i: Byte, b: Byte): String {
        // The result has 1 - 3*b bytes. The first byte is i + 107 truncated to a byte, and each
        // later byte adds the next table entry, starting at index 2*byteVal + 4.
        var current = i + 107
        val table = decodeTable
        val tripled = b * 3
        var position = byteVal * 2 + 4
        val origDecodedString = ByteArray(1 - tripled)
        val lastIndex = 0 - tripled
        var index = 0
        // With no table, the first value is replaced by position + lastIndex and reading starts
        // one entry later.
        if (table == null) {
            current = position + lastIndex
            position++
        }
        while (true) {
            origDecodedString[index] = current.toByte()
            if (index == lastIndex) {
                // ISO_8859_1 maps each byte to the char with the same code from 0 to 255, so no
                // byte is lost.
                return String(origDecodedString, Charsets.ISO_8859_1)
            }
            index++
            current += table!![position]
            // Each step reads one entry further, so the table must hold at least lastIndex entries
            // past the start position.
            position++
        }
    }
}
}
