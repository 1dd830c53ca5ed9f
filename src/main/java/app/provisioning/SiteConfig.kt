/*
 * Holds a set of site ids and a positioning credential config that Gson fills from the keys
 * "siteIds" and "cred-config", with value equality, hashing and a labelled text form. equals and
 * hashCode use both fields in the same order. toString builds its three labels through the
 * companion decoder, which turns a slice of its char table into longs through reflectively found
 * helpers and then into chars. The companion also exposes dynamicCall, which reads the siteIds of
 * a SiteConfig passed in an argument array. Like CredentialStatus, the instance and accessor
 * methods step the shared counters cursor and sequence, which stay in 0..127.
 */
package app.provisioning

import android.graphics.Color
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import hiddenstrings.ReflectionCache as IndexCursor
import hiddenstrings.ReflectionCache
import com.selbevia.origo.provisioning.data.response.OrigoPositioningCredConfig
import java.lang.reflect.Method

class SiteConfig {

    /**
     * Deserialized as a Set, so duplicate ids in the JSON collapse and equals compares the ids
     * without regard to order.
     */
    @SerializedName("siteIds")
    private lateinit var siteIds: Set<String>

    @SerializedName("cred-config")
    private lateinit var credConfig: OrigoPositioningCredConfig

    /**
     * Returns the config Gson filled in. Because the field is lateinit, reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    fun getCredConfig(): OrigoPositioningCredConfig {
        val step = sequence + 73
        cursor = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return credConfig
    }

    /**
     * Compares siteIds first and credConfig second, so the config's own equals runs only when the
     * id sets already match.
     */
    override fun equals(other: Any?): Boolean {
        sequence = (cursor + 49) % 128
        if (this === other) return true
        if (other !is SiteConfig) return false
        val siteConfig = other as SiteConfig
        if (siteIds != siteConfig.siteIds) {
            val step = cursor + 45
            sequence = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return false
        }
        if (credConfig != siteConfig.credConfig) {
            return false
        }
        val step = sequence + 115
        cursor = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return true
    }

    /**
     * Computes siteIds hash * 31 + credConfig hash, over the same fields equals checks. From the
     * initial cursor of 0, sequence becomes 3 and cursor becomes (3 + 105) % 128 = 108.
     */
    override fun hashCode(): Int {
        sequence = (cursor + 3) % 128
        val result = siteIds.hashCode() * 31 + credConfig.hashCode()
        cursor = (sequence + 105) % 128
        return result
    }

    /**
     * Appends label, siteIds, label, credConfig, closing label. The seed, count and start for each
     * label are fixed constants shifted by the sign or high bits of a platform value.
     */
    override fun toString(): String {
        val siteIds = this.siteIds
        val credConfig = this.credConfig
        val builder = StringBuilder(88)
        val firstSeed = Color.argb(0, 0, 0, 0).toChar()
        // Shifting the double-tap timeout right by 16 gives 0 for any timeout below 65536 ms, so
        // 31 chars are read from table index 0.
        val firstCount = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 31
        val firstStart = ExpandableListView.getPackedPositionType(0L)
        val first = arrayOfNulls<Any>(1)
        decodeString(firstSeed, firstCount, firstStart, first)
        val withSiteIds = builder.append((first[0] as String).intern()).append(siteIds)
        val maxVolume = AudioTrack.getMaxVolume()
        val secondSeed = ((if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 16749).toChar()
        val minVolume = AudioTrack.getMinVolume()
        // The count is 24 plus the sign of the minimum volume, so it is 23, 24 or 25 chars.
        val secondCount = (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1) + 24
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // The start is 32 minus the sign of the timeout, so it is 31, 32 or 33.
        val secondStart = 32 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
        val second = arrayOfNulls<Any>(1)
        decodeString(secondSeed, secondCount, secondStart, second)
        val withCredConfig = withSiteIds.append((second[0] as String).intern()).append(credConfig)
        val thirdSeed = (48645 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
        // The count is 1 minus the fling velocity shifted right by 16, so one char while that
        // velocity is below 65536.
        val thirdCount = 1 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        // The start is 56 plus the sign of the packed position, so it is 55, 56 or 57.
        val thirdStart = (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 56
        val third = arrayOfNulls<Any>(1)
        decodeString(thirdSeed, thirdCount, thirdStart, third)
        val text = withCredConfig.append((third[0] as String).intern()).toString()
        val step = sequence + 21
        cursor = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return text
    }


    companion object {
        /**
         * Holds the byte deltas that decodeName adds after its first byte. initNameTable sets it
         * to an empty array.
         */
        private var nameBytes: ByteArray? = null
        private var nameBase = 0

        // Counters stepped by the string decoder
        private var decodeCursor = 0
        private var decodeSequence = 0

        // Counters stepped by the accessors, equals, hashCode and toString
        private var cursor = 0
        private var sequence = 0

        /**
         * decodeString reads this at index start + i. An index past its end throws
         * ArrayIndexOutOfBoundsException.
         */
        private var charTable: CharArray? = null
        /**
         * Passed as a long to the combining helper for every char. It keeps the value set in init.
         */
        private var charKey: Long = 0

        init {
            initNameTable()
            decodeCursor = 0
            decodeSequence = 1
            cursor = 0
            sequence = 1
            charTable = charArrayOf()
            charKey = 6786720469612195249L
        }

        // Builds a reflective method name from the name table
        private fun decodeName(sign: Byte, offset: Int, start: Short): String {
            var value = 113 - offset
            val table = nameBytes
            val length = 1 - sign * 2
            var index = start * 3 + 4
            val result = ByteArray(length)
            var position = 0
            if (table == null) {
                value += index
                index++
            }
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                if (next == length) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value += table!![index]
                index++
                position = next
            }
        }

        // Reads siteIds from the instance passed in args[0]
        private fun siteIdsOf(args: Array<Any?>): Any? {
            val config = args[0] as SiteConfig
            val current = cursor
            val step = current + 63
            sequence = step % 128
            val parity = step % 2
            val ids = config.siteIds
            if (parity == 0) {
                throw NullPointerException()
            }
            // sequence is overwritten from the cursor read at entry, so the value from the earlier
            // step lasts only for the parity check.
            sequence = (current + 89) % 128
            return ids
        }

        @JvmStatic
        fun dynamicCall(args: Array<Any?>, tag: Int, flags: Int, extra: Int): Any? {
            return siteIdsOf(args)
        }

        // Decodes count chars of the char table from start and stores the string in out[0]
        private fun decodeString(seed: Char, count: Int, start: Int, out: Array<Any?>) {
            val state = IndexCursor()
            // A count of 0 gives empty arrays and an empty string. A negative count throws
            // NegativeArraySizeException here.
            val values = LongArray(count)
            state.index = 0
            decodeSequence = (decodeCursor + 49) % 128
            while (true) {
                val index = state.index
                if (index >= count) {
                    break
                }
                decodeCursor = (decodeSequence + 91) % 128
                val entry = charTable!![start + index]
                val mapped = try {
                    var method = ReflectionCache.methods[-1277208112]
                    if (method == null) {
                        val classId = 20 - Color.alpha(0)
                        val classKey = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val owner = ReflectionCache.loadClass(
                            classId,
                            classKey,
                            1142 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
                        ) as Class<*>
                        // With the empty name table the size is 0, so the call becomes
                        // decodeName(0, 0, -4). That yields a one-byte name whose table index is
                        // never read.
                        val size = nameBytes!!.size.toByte()
                        method = owner.getMethod(
                            decodeName(0, size.toInt(), (size - 4).toByte().toShort()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[-1277208112] = method
                    }
                    (method as Method).invoke(null, entry.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // The position i is passed to the combiner, so the same table entry can decode to
                // different values at different positions.
                val position = state.index.toLong()
                val key = charKey
                val value = try {
                    var method = ReflectionCache.methods[-1943066621]
                    if (method == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0f, 0f)
                        val owner = ReflectionCache.loadClass(
                            (if (complexToFraction > 0f) 1 else if (complexToFraction == 0f) 0 else -1) + 19,
                            ((android.os.Process.myPid() shr 22) + 2982).toChar(),
                            ExpandableListView.getPackedPositionChild(0L) + 1222
                        ) as Class<*>
                        val name = decodeName(0, 3, 0)
                        val longType = Long::class.javaPrimitiveType
                        method = owner.getMethod(name, longType, longType, longType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-1943066621] = method
                    }
                    (method as Method).invoke(null, mapped, position, key, seed.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                values[index] = value
                try {
                    var method = ReflectionCache.methods[-142090235]
                    if (method == null) {
                        val classId = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 19
                        val classKey = (TextUtils.indexOf("", "", 0, 0) + 2982).toChar()
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.loadClass(
                            classId,
                            classKey,
                            1221 - (if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1)
                        ) as Class<*>
                        method = owner.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods[-142090235] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                decodeCursor = (decodeSequence + 61) % 128
            }
            val result = CharArray(count)
            state.index = 0
            while (true) {
                val index = state.index
                if (index >= count) {
                    val text = String(result)
                    decodeCursor = (decodeSequence + 117) % 128
                    out[0] = text
                    return
                }
                // toInt().toChar() keeps the low 16 bits of each combined value. For example,
                // 65601 becomes char code 65.
                result[index] = values[index].toInt().toChar()
                try {
                    var method = ReflectionCache.methods[-142090235]
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.loadClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 19,
                            (TextUtils.indexOf("", "", 0) + 2982).toChar(),
                            1221 - TextUtils.getTrimmedLength("")
                        ) as Class<*>
                        method = owner.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods[-142090235] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
        }

        /**
         * Resets the name table to an empty array with base 201. init runs this before any name is
         * built.
         */
        internal fun initNameTable() {
            nameBytes = byteArrayOf()
            nameBase = 201
        }
    }
}
