/*
 * Holds a provisioning id and status code that Gson fills from JSON, with equals, hashCode and
 * toString built over those two fields. The companion turns encoded strings into text: getdigit
 * builds a short name from the byte table, and decode maps the key chars through static methods
 * found by reflection, then may rotate, reverse and shift the result. toString takes its fixed
 * pieces of text from decode. The member methods and decode update step counters kept in the
 * companion, so that state is shared by every instance.
 */
package app.provisioning

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.ViewConfiguration
import hiddenstrings.ReflectionCache as DecodeCursor
import hiddenstrings.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class ProvisioningStatus2 {

    /**
     * Gson assigns this by reflection; reading it before any value is set throws
     * UninitializedPropertyAccessException, as with any lateinit property.
     */
    @SerializedName("provisioning_id")
    private lateinit var provisioningId: String

    @SerializedName("statusCode")
    private var statusCode: Int = 0

    companion object {

        /**
         * Byte table read by getdigit, indexed from 4 - start * 4 onward.
         */
        private var mBytes: ByteArray? = null
        private var BODYPART_ID_OFFSET: Int = 0
        /**
         * These counters live in the companion, so every instance and every decode call read and
         * advance the same values, each kept in 0..127 by mod 128.
         */
        private var decodeState = 0
        private var decodeStep = 1
        private var accessState = 0
        private var accessStep = 1
        /**
         * Key chars that decode maps and then copies its slice from.
         */
        private var mRes: CharArray? = CharArray(0)

        /**
         * Runs on first use of the companion, so the byte table is set before getdigit or decode
         * can read it.
         */
        init {
            initialize()
        }

        internal fun initialize() {
            mBytes = byteArrayOf()
            BODYPART_ID_OFFSET = 211
        }

        // Builds a string whose characters are running sums over the byte table.
        private fun getdigit(x: Int, start: Int, i: Byte): String {
            // The result has i * 4 + 1 chars; the first has code 122 - x and each later one adds
            // the next table byte to the running value. With i = 0, as every caller here passes,
            // the loop stops after one pass, the table is not read, and the result is the single
            // char of code 122 - x.
            val last = i * 4
            var value = 122 - x
            var index = 3 - start * 4
            val table = mBytes
            val bytes = ByteArray(last + 1)
            var pos = 0
            if (table == null) {
                value = last + value
            }
            // The byte is written before pos is checked, so position last is filled before
            // returning; masking with 0xff keeps each char in 0..255.
            while (true) {
                index++
                bytes[pos] = value.toByte()
                val next = pos + 1
                if (pos == last) {
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                value += table!![index]
                pos = next
            }
        }

        // Decodes an encoded string into by[0]; pid holds offset, length, shift and rotation.
        @Suppress("UNCHECKED_CAST", "DIVISION_BY_ZERO", "UNUSED_VARIABLE")
        private fun decode(s: String?, SHUTDOWN_TIMEOUT: Boolean, pid: IntArray, by: Array<Any?>) {
            val count1 = decodeState + 111
            decodeStep = count1 % 128
            val r: ByteArray?
            if (count1 % 2 == 0) {
                // always throws ArithmeticException on this branch
                val trap = 52 / 0
                r = s?.toByteArray(Charsets.ISO_8859_1)
            } else {
                r = s?.toByteArray(Charsets.ISO_8859_1)
            }

            val sb = DecodeCursor()
            val index = pid[0]
            val len = pid[1]
            val shift = pid[2]
            val rotation = pid[3]

            // Each key char goes through a static one-int method; the Method is looked up once and
            // stored in ReflectionCache.cache under a fixed int key, so later chars and later
            // calls reuse it.
            var keyBytes: CharArray? = mRes
            if (keyBytes != null) {
                val count3 = decodeStep + 25
                decodeState = count3 % 128
                val size = keyBytes.size
                val mapped = CharArray(size)
                for (i in 0 until size) {
                    val source = keyBytes[i]
                    val charValue: Char
                    try {
                        val methods = ReflectionCache.cache as MutableMap<Any?, Any?>
                        var method = methods[-1588967562]
                        if (method == null) {
                            val nameLength = 17 - TextUtils.indexOf("", "", 0)
                            val marker = (ViewConfiguration.getTapTimeout() shr 16).toChar()
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ReflectionCache.resolveClass(
                                    nameLength,
                                    marker,
                                    (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 66
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            methods[-1588967562] = method
                        }
                        charValue = (method as Method).invoke(null, source.code) as Char
                    } catch (e: Throwable) {
                        // Rethrowing the cause unwraps InvocationTargetException, so callers see
                        // the exception the invoked method threw.
                        throw e.cause ?: e
                    }
                    mapped[i] = charValue
                }
                keyBytes = mapped
            }

            var chars = CharArray(len)
            // Takes len chars of the mapped key from index onward; index + len past the key's end
            // throws.
            System.arraycopy(keyBytes, index, chars, 0, len)

            // Each output char comes from one of two two-int methods applied to the key char and
            // the char decoded just before it, so every char depends on those before it; s must
            // have at least len bytes.
            if (r != null) {
                val decoded = CharArray(len)
                sb.position = 0
                var previous = '\u0000'
                while (true) {
                    val pos = sb.position
                    if (pos >= len) {
                        chars = decoded
                        break
                    }
                    val count5 = decodeState + 35
                    decodeStep = count5 % 128
                    // Whether the byte of s is compared with 0 or with 1 depends on the parity of
                    // decodeState + 35, and decodeState is not changed inside this loop.
                    if (if (count5 % 2 == 0) r[pos] == 0.toByte() else r[pos] == 1.toByte()) {
                        val current = chars[pos]
                        val charValue: Char
                        try {
                            val methods = ReflectionCache.cache as MutableMap<Any?, Any?>
                            var method = methods[-557880600]
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19,
                                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 609
                                ) as Class<*>
                                // The method names for the three lookups come from getdigit with x
                                // of 0, 56 and 55, so each is a one-char name.
                                val name = getdigit(0, 0, 0)
                                method = owner.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                methods[-557880600] = method
                            }
                            charValue = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[pos] = charValue
                    } else {
                        val current = chars[pos]
                        val charValue: Char
                        try {
                            val methods = ReflectionCache.cache as MutableMap<Any?, Any?>
                            var method = methods[-912190710]
                            if (method == null) {
                                val maxVolume = AudioTrack.getMaxVolume()
                                val length = PointF.length(0.0f, 0.0f)
                                val owner = ReflectionCache.resolveClass(
                                        20 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                        (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(),
                                        740 - Process.getGidForName("")
                                ) as Class<*>
                                val name = getdigit(56, 0, 0)
                                method = owner.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                methods[-912190710] = method
                            }
                            charValue = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[pos] = charValue
                    }
                    // pos is never incremented in this loop; the loop moves on only through the
                    // reflected call below, which is handed sb and must advance sb.position.
                    previous = decoded[sb.position]
                    try {
                        val methods = ReflectionCache.cache as MutableMap<Any?, Any?>
                        var method = methods[-1872756627]
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val owner = ReflectionCache.resolveClass(
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 19,
                                    (30759 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)).toChar(),
                                    684 - Color.green(0)
                            ) as Class<*>
                            method = owner.getMethod(getdigit(55, 0, 0), Any::class.java, Any::class.java)
                            methods[-1872756627] = method
                        }
                        (method as Method).invoke(null, sb, sb)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // Rotates left by rotation: with len 5 and rotation 2, split is 3, copy[0..1] lands at
            // chars[3..4] and copy[2..4] at chars[0..2], so abcde becomes cdeab; a rotation above
            // len makes split negative and arraycopy throws.
            if (rotation > 0) {
                val copy = CharArray(len)
                System.arraycopy(chars, 0, copy, 0, len)
                val split = len - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }

            // Reverses the chars, routing the counter through sb.position so it ends at len like
            // the other loops.
            if (SHUTDOWN_TIMEOUT) {
                decodeStep = (decodeState + 105) % 128
                val reversed = CharArray(len)
                var i = 0
                while (true) {
                    sb.position = i
                    i = sb.position
                    if (i >= len) {
                        break
                    }
                    reversed[i] = chars[len - i - 1]
                    i++
                }
                chars = reversed
            }

            // Subtracts the shift from every char code, reading pid[2] again rather than shift:
            // code 100 with shift 3 becomes 97, and a result below zero wraps around into 16 bits
            // through toChar.
            if (shift > 0) {
                sb.position = 0
                decodeStep = (decodeState + 21) % 128
                while (true) {
                    var pos = sb.position
                    if (pos >= len) {
                        break
                    }
                    chars[pos] = (chars[pos].code - pid[2]).toChar()
                    pos++
                    sb.position = pos
                }
            }

            by[0] = String(chars)
        }

    }

    /**
     * Advances the shared access counters and returns the stored status code according to their
     * parity.
     */
    fun getStatusCode(): Int {
        accessStep = (accessState + 101) % 128
        val step = accessStep
        val statusCode1 = statusCode
        val count = step + 63
        accessState = count % 128
        if (count % 2 != 0) {
            throw NullPointerException()
        }
        return statusCode1
    }

    /**
     * Same reference is equal, any other type is not, and otherwise both provisioningId and
     * statusCode must match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProvisioningStatus2) return false
        if (provisioningId != other.provisioningId) return false
        if (statusCode != other.statusCode) {
            accessStep = (accessState + 89) % 128
            val count = accessStep + 39
            accessState = count % 128
            if (count % 2 != 0) {
                throw NullPointerException()
            }
            return false
        }
        return true
    }

    /**
     * Combines the same two fields as equals, so equal objects get equal hashes: an id hash of 10
     * and status 7 give 10 * 31 + 7 = 317.
     */
    override fun hashCode(): Int {
        accessStep = (accessState + 121) % 128
        val result = provisioningId.hashCode() * 31 + statusCode.hashCode()
        val count = accessStep + 41
        accessState = count % 128
        if (count % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Builds decoded text, then the id, decoded text, the status code, and decoded text again;
     * each decoded piece is interned, and 74 is only the builder's starting capacity.
     */
    override fun toString(): String {
        val v1 = this.provisioningId
        val v2 = this.statusCode
        val builder = StringBuilder(74)
        val out = arrayOfNulls<Any>(1)
        decode("", true, intArrayOf(), out)
        val builder1 = builder.append((out[0] as String).intern()).append(v1)
        val out1 = arrayOfNulls<Any>(1)
        decode(null, true, intArrayOf(), out1)
        val builder2 = builder1.append((out1[0] as String).intern()).append(v2)
        val out2 = arrayOfNulls<Any>(1)
        decode("", true, intArrayOf(), out2)
        val s = builder2.append((out2[0] as String).intern()).toString()
        val count = accessState + 31
        accessStep = count % 128
        if (count % 2 == 0) {
            throw NullPointerException()
        }
        return s
    }
}
