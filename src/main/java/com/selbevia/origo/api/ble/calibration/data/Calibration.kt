/*
 * Holds one reader's calibration settings as a Gson-serializable value whose identity is the
 * reader address alone, so equality and hashing ignore the range, offset and apply-to-all flag.
 * Its text form is built by toString, which asks the companion's decode for five fixed label
 * pieces and places each field's value after one of them. Decode reads static tables and two
 * counters that the companion's init block sets up once. It finds its helper methods by reflection
 * and keeps each found Method in ReflectionCache.methods under a fixed integer key, so later calls
 * skip the lookup.
 */
package com.selbevia.origo.api.ble.calibration.data

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.selbevia.origo.api.ble.calibration.OrigoReaderCalibrationManager
import hiddenstrings.ReflectionCache as DecodeCursor2
import hiddenstrings.ReflectionCache
import java.lang.reflect.Method
import java.util.Objects

/**
 * Hold the Reader Calibration data.
 */
data class Calibration(

    /**
     * The BLE reader address.
     */
    @SerializedName("readerAddress")
    val readerAddress: String,

    /**
     * The custom range offset.
     */
    @SerializedName("customRangeOffset")
    val customRangeOffset: Int,

    /**
     * The calibration range.
     */
    @SerializedName("readRange")
    val readRange: OrigoReaderCalibrationManager.ReadRange,

    /**
     * Apply calibration to all readers.
     */
    @SerializedName("isApplyToAllReader")
    val isApplyToAllReaders: Boolean
) {

    /**
     * Takes the read range before the custom offset, the reverse of the primary order. The types
     * differ at those two positions, so the two signatures never clash, and the arguments go
     * straight to the primary constructor.
     */
    constructor(
        readerAddress: String,
        readRange: OrigoReaderCalibrationManager.ReadRange,
        customRangeOffset: Int,
        isApplyToAllReaders: Boolean
    ) : this(readerAddress, customRangeOffset, readRange, isApplyToAllReaders)

    /**
     * Fills customRangeOffset with 0, so a calibration made this way has no custom offset.
     */
    constructor(
        readerAddress: String,
        readRange: OrigoReaderCalibrationManager.ReadRange,
        isApplyToAllReaders: Boolean
    ) : this(readerAddress, 0, readRange, isApplyToAllReaders)

    /**
     * Compares only readerAddress, so two calibrations for the same reader with different ranges,
     * offsets or flags are equal. This replaces the data class equality over all four properties,
     * and hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true;
        }
        // A null other falls through the elvis to false.
        return other?.let {
            // Compares exact runtime classes, so the cast on the next line always succeeds when
            // this branch is taken.
            if (javaClass == it.javaClass) {
                readerAddress == (it as Calibration).readerAddress;
            } else {
                false;
            }

        } ?: false;
    }

    override fun hashCode(): Int {

        // Hashes just the address, so equal objects share a hash as HashMap and HashSet require.
        return Objects.hash(readerAddress);
    }

    override fun toString(): String {
        // 129 is only the initial capacity; the builder grows if the text is longer.
        val builder = StringBuilder(129)
        val threadTime = SystemClock.currentThreadTimeMillis()
        // currentThreadTimeMillis is never negative, so this is 126 at exactly zero thread time
        // and 127 otherwise.
        val offset = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 126
        val out = arrayOfNulls<Any>(1)
        // Decode writes its text into out[0] instead of returning it. Because useBytes is set, the
        // null str and iArr with an empty str2 send it down its byte-array path.
        decode(null, offset, null, "", out)
        // Each piece is interned before appending, so repeated toString calls share one pooled
        // String for it.
        val builder1 = builder.append((out[0] as String).intern()).append(readerAddress)
        // getOffsetBefore returns 0 for offset 0, giving 127.
        val offset1 = 127 - TextUtils.getOffsetBefore("", 0)
        val out1 = arrayOfNulls<Any>(1)
        decode(null, offset1, null, "", out1)
        val builder2 = builder1.append((out1[0] as String).intern()).append(customRangeOffset)
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // Converting 0 quarter-seconds gives 0.0 degrees, so the sign term is 0 and the offset is
        // 127.
        val offset2 = 127 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
        val out2 = arrayOfNulls<Any>(1)
        decode(null, offset2, null, "", out2)
        val builder3 = builder2.append((out2[0] as String).intern()).append(readRange)
        // Color.red(0) is 0, so this is 127 as well.
        val offset3 = 127 - Color.red(0)
        val out3 = arrayOfNulls<Any>(1)
        decode(null, offset3, null, "", out3)
        val builder4 = builder3.append((out3[0] as String).intern()).append(isApplyToAllReaders)
        // A char search in empty text returns -1, so 128 plus -1 gives 127.
        val offset4 = TextUtils.lastIndexOf("", '0', 0, 0) + 128
        val out4 = arrayOfNulls<Any>(1)
        decode(null, offset4, null, "", out4)
        return builder4.append((out4[0] as String).intern()).toString()
    }

    companion object {
        /**
         * Byte table read by buildName. Every call passes length 0, so this table is never
         * indexed.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        /**
         * decodeToggle and decodeParity are counters that decode moves forward modulo 128, which
         * keeps them in 0 to 127. All decode calls share them.
         */
        private var decodeToggle = 0
        private var decodeParity = 0
        /**
         * Every entry goes through a reflected helper inside decode before being used as a lookup
         * table. It is empty after init.
         */
        private var charTable: CharArray? = null
        /**
         * Passed through a reflected helper in decode to get the amount subtracted from every
         * decoded char.
         */
        private var charKey = 0
        /**
         * decode checks useBytes first, so with both flags true its char-array path is never
         * reached.
         */
        private var useChars = false
        private var useBytes = false

        /**
         * Runs once, when the companion is first used, and so before toString can call decode.
         */
        init {
            initNameTable()
            decodeToggle = 0
            decodeParity = 1
            charTable = CharArray(0)
            charKey = 1585975879
            useChars = true
            useBytes = true
        }

        private fun initNameTable() {
            nameBytes = ByteArray(0)
            nameSeed = 105
        }

        /**
         * Builds a reflected member name from the name table.
         */
        private fun buildName(index: Int, length: Byte, seed: Short): String {
            // Builds size = length*2+1 bytes: the first comes from the seed, and each later one
            // subtracts the next table byte from the running value. Example: index 0, length 0,
            // seed 1 gives value 115 and size 1, so the loop writes that one byte and returns
            // before reading the table.
            val source = nameBytes
            var value = seed * 3 + 112
            val size = length * 2 + 1
            var position = 3 - index * 4
            val result = ByteArray(size)
            var written = 0
            // Without a table, the seed value is replaced by position minus size.
            if (source == null) {
                value = position + -size
            }
            while (true) {
                position++
                val next = written + 1
                result[written] = value.toByte()
                if (next == size) {
                    // This String constructor places the given high byte, here 0, above each byte,
                    // so each byte becomes one char.
                    return java.lang.String(result, 0).toString()
                }
                val step = source!![position]
                written = next
                value += -step
            }
        }

        /**
         * Decodes an obfuscated string into out[0], mapping the char table and key through reflected helpers.
         */
        private fun decode(
            str: String?,
            offset: Int,
            iArr: IntArray?,
            str2: String?,
            objArr: Array<Any?>
        ) {
            // The bytes of str2 feed the byte path; a null str2 leaves them null.
            val bytes: ByteArray? = if (str2 != null) (str2 as java.lang.String).getBytes("") else null
            val charArray: CharArray?
            if (str != null) {
                val step = decodeToggle + 21
                decodeParity = step % 128
                if (step % 2 == 0) {
                    str.toCharArray()
                    throw NullPointerException()
                }
                charArray = str.toCharArray()
            } else {
                charArray = null
            }
            // A fresh cursor for each call holds index and limit, which the loops and the
            // reflected step helper share.
            val reflectionUtils = DecodeCursor2()
            var cArr = charTable
            // Each table entry is passed to a reflected static method that takes an int and
            // returns a char. The results form a new table for this call only, and charTable
            // itself stays unchanged.
            if (cArr != null) {
                val length = cArr.size
                val charArray2 = CharArray(length)
                var i3 = 0
                while (i3 < length) {
                    val step = decodeParity + 13
                    decodeToggle = step % 128
                    if (step % 2 != 0) {
                        val mapped = try {
                            val args = arrayOf<Any?>(cArr[i3].code)
                            val cache = ReflectionCache.methods
                            // The Method is looked up once and stored under this key. The other
                            // branch uses the same key, so whichever branch runs first fills the
                            // cache for both.
                            var method = cache[-682636429]
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                method = (ReflectionCache.resolveClass(
                                    20 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                                    (35112 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                                    TextUtils.getTrimmedLength("") + 1394
                                ) as Class<*>).getMethod(
                                    "",
                                    Int::class.javaPrimitiveType
                                )
                                cache[-682636429] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            // Unwraps the failure of the reflective call, so callers see the
                            // underlying exception.
                            rethrow(e)
                        }
                        charArray2[i3] = mapped
                        continue
                    }
                    val mapped2 = try {
                        val args = arrayOf<Any?>(cArr[i3].code)
                        val cache = ReflectionCache.methods
                        var method2 = cache[-682636429]
                        if (method2 == null) {
                            val keyCodeFromString = 19 - KeyEvent.keyCodeFromString("")
                            val lastIndexOf = (TextUtils.lastIndexOf("", '0') + 35113).toChar()
                            val maxVolume = AudioTrack.getMaxVolume()
                            method2 = (ReflectionCache.resolveClass(
                                keyCodeFromString,
                                lastIndexOf,
                                (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 1393
                            ) as Class<*>).getMethod(
                                "",
                                Int::class.javaPrimitiveType
                            )
                            cache[-682636429] = method2
                        }
                        (method2 as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        rethrow(e)
                    }
                    charArray2[i3] = mapped2
                    i3++
                }
                decodeToggle = (decodeParity + 119) % 128
                cArr = charArray2
            }
            // The key from charKey goes through another reflected int-to-int method, and the
            // result is subtracted from every output char.
            val key = charKey
            val cast4: Int = try {
                val args = arrayOf<Any?>(key)
                val cache = ReflectionCache.methods
                var method3 = cache[-1269009082]
                if (method3 == null) {
                    val type = ReflectionCache.resolveClass(
                        20 - Color.green(0),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                        1101 - (ViewConfiguration.getPressedStateDuration() shr 16)
                    ) as Class<*>
                    val zero8: Byte = 0
                    val zero8copy: Byte = zero8
                    method3 = type.getMethod(
                        buildName(zero8.toInt(), zero8copy, (zero8copy + 1).toByte().toShort()),
                        Int::class.javaPrimitiveType
                    )
                    cache[-1269009082] = method3
                }
                (method3 as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                rethrow(e)
            }
            // Path order: bytes when useBytes is set, else chars when useChars is set, else the
            // int array. Each path reads its input backwards, so output char i comes from input
            // element limit-1-i.
            if (!useBytes) {
                if (useChars) {
                    decodeParity = (decodeToggle + 123) % 128
                    reflectionUtils.limit = charArray!!.size
                    val result = CharArray(reflectionUtils.limit)
                    reflectionUtils.index = 0
                    while (true) {
                        val i4 = reflectionUtils.index
                        var position = reflectionUtils.limit
                        if (i4 >= position) {
                            objArr[0] = String(result)
                            return
                        }
                        // Since position becomes limit-1, position - i4 walks the input from its
                        // last element to its first. Example: limit 3 maps outputs 0, 1 and 2 from
                        // inputs 2, 1 and 0. Each char is then looked up in the table at its code
                        // minus offset and reduced by the key.
                        position--
                        result[i4] = (cArr!![charArray[position - i4].code - offset].code - cast4).toChar()
                        // the resolved helper moves the cursor on
                        try {
                            val cache = ReflectionCache.methods
                            var invoke = cache[1793570052]
                            if (invoke == null) {
                                val type = ReflectionCache.resolveClass(
                                    TextUtils.lastIndexOf("", '0', 0) + 20,
                                    (2982 - TextUtils.indexOf("", "", 0)).toChar(),
                                    1221 - (ViewConfiguration.getLongPressTimeout() shr 16)
                                ) as Class<*>
                                val zero8: Byte = 0
                                val zero8copy: Byte = zero8
                                invoke = type.getMethod(
                                    buildName(zero8.toInt(), zero8copy, zero8copy.toShort()),
                                    Any::class.java,
                                    Any::class.java
                                )
                                cache[1793570052] = invoke
                            }
                            (invoke as Method).invoke(
                                null,
                                reflectionUtils,
                                reflectionUtils
                            )
                        } catch (e2: Throwable) {
                            rethrow(e2)
                        }
                    }
                }
                var i2 = 0
                // This path needs iArr, and each value minus offset is a table index.
                val iArr2: IntArray = iArr!!
                reflectionUtils.limit = iArr2.size
                val result2 = CharArray(reflectionUtils.limit)
                while (true) {
                    reflectionUtils.index = i2
                    // Unlike the other two paths, this loop moves its own index forward with i2++
                    // instead of calling the step helper.
                    i2 = reflectionUtils.index
                    var position = reflectionUtils.limit
                    if (i2 >= position) {
                        break
                    }
                    position--
                    result2[i2] = (cArr!![iArr2[position - i2] - offset].code - cast4).toChar()
                    i2++
                }
                objArr[0] = String(result2)
                return
            }
            decodeToggle = (decodeParity + 53) % 128
            // The byte path adds offset to each byte instead of subtracting it. For example, byte
            // -100 with offset 127 gives table index 27.
            reflectionUtils.limit = bytes!!.size
            val result3 = CharArray(reflectionUtils.limit)
            reflectionUtils.index = 0
            while (true) {
                val i6 = reflectionUtils.index
                var position2 = reflectionUtils.limit
                if (i6 >= position2) {
                    val text = String(result3)
                    // The counters move forward once more before the text is stored in objArr[0].
                    decodeParity = (decodeToggle + 91) % 128
                    objArr[0] = text
                    return
                }
                decodeToggle = (decodeParity + 83) % 128
                position2--
                result3[i6] = (cArr!![bytes[position2 - i6] + offset].code - cast4).toChar()
                // the resolved helper moves the cursor on
                try {
                    val cache = ReflectionCache.methods
                    var invoke = cache[1793570052]
                    if (invoke == null) {
                        val longPress = 19 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val fraction = TypedValue.complexToFraction(0, 0f, 0f)
                        val type = ReflectionCache.resolveClass(
                            longPress,
                            (2982 - (if (fraction > 0f) 1 else if (fraction == 0f) 0 else -1)).toChar(),
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 1221
                        ) as Class<*>
                        val zero8: Byte = 0
                        val zero8copy: Byte = zero8
                        invoke = type.getMethod(
                            buildName(zero8.toInt(), zero8copy, zero8copy.toShort()),
                            Any::class.java,
                            Any::class.java
                        )
                        cache[1793570052] = invoke
                    }
                    (invoke as Method).invoke(
                        null,
                        reflectionUtils,
                        reflectionUtils
                    )
                } catch (e3: Throwable) {
                    rethrow(e3)
                }
            }
        }

        /**
         * Rethrows the cause of a failed reflective call, or the failure itself.
         */
        private fun rethrow(th: Throwable): Nothing {
            // A reflective invoke wraps a thrown exception in InvocationTargetException, and this
            // throws its cause instead. Any other throwable that has a cause is unwrapped the same
            // way.
            val cause = th.cause
            if (cause != null) {
                throw cause
            }
            // A throwable without a cause is rethrown unchanged.
            throw th
        }
    }
}
