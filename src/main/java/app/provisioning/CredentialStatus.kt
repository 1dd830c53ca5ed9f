/*
 * Holds an identifier and status pair that Gson fills from the JSON keys "identifier" and
 * "status", and gives it value equality, a hash and a text form. equals and hashCode use both
 * fields, and toString joins them with three labels that the companion decodes at call time from
 * its char table. Each instance method also steps the shared companion counters cursor and
 * sequence, which the modulo keeps in 0..127. The decoder finds its helper methods through
 * ReflectionCache once and caches them there, so the first toString pays for the class lookups and
 * later calls reuse the cached Method objects.
 */
package app.provisioning

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import hiddenstrings.ReflectionCache as CharCursor
import hiddenstrings.ReflectionCache
import java.lang.reflect.Method

class CredentialStatus {

    /**
     * Gson fills this from the "identifier" key. Because the field is lateinit, reading it before
     * Gson has set it throws UninitializedPropertyAccessException, and hashCode and toString would
     * surface that.
     */
    @SerializedName("identifier")
    private lateinit var identifier: String

    /**
     * Gson fills this from the "status" key, and it has the same lateinit rule as identifier.
     */
    @SerializedName("status")
    private lateinit var status: String

    /**
     * The checks run in a fixed order: identity first, then type, then identifier, then status. A
     * differing identifier settles the result before status is read.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            // From the initial sequence of 1, this sets cursor to (1 + 69) % 128 = 70. The
            // returned value does not depend on it.
            cursor = (sequence + 69) % 128
            return true
        }
        if (other !is CredentialStatus) {
            sequence = (cursor + 59) % 128
            return false
        }
        val otherCS = other as CredentialStatus
        if (identifier != otherCS.identifier) {
            val step = cursor + 35
            sequence = step % 128
            return step % 2 == 0
        }
        if (status != otherCS.status) {
            return false
        }
        return true
    }

    /**
     * Combines the two field hashes as identifier * 31 + status, the same pair that equals
     * compares, so equal objects get equal hashes. Starting from sequence = 1, cursor becomes 24
     * and then sequence becomes (24 + 91) % 128 = 115.
     */
    override fun hashCode(): Int {
        cursor = (sequence + 23) % 128
        val result = identifier.hashCode() * 31 + status.hashCode()
        sequence = (cursor + 91) % 128
        return result
    }

    /**
     * Builds the text as label, identifier, label, status, closing label. Each label comes from
     * decodeString with an empty byte input and an offset near 127. The builder starts with room
     * for 72 chars and grows if the fields are longer.
     */
    override fun toString(): String {
        val identifier = this.identifier
        val status = this.status
        val builder = StringBuilder(72)
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        // The sign of the zoom controls timeout (-1, 0 or 1) is added to 126, so the offset is
        // 125, 126 or 127.
        val firstOffset = (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 126
        val first = arrayOfNulls<Any>(1)
        // decodeString writes its result into first[0] instead of returning it. The cast and
        // intern then let repeated toString calls share one label instance.
        decodeString(null, firstOffset, null, "", first)
        val withIdentifier = builder.append((first[0] as String).intern()).append(identifier)
        val secondOffset = KeyEvent.keyCodeFromString("") + 127
        val second = arrayOfNulls<Any>(1)
        decodeString(null, secondOffset, null, "", second)
        val withStatus = withIdentifier.append((second[0] as String).intern()).append(status)
        // Shifting the maximum key code right by 16 adds 0 for any code below 65536, which leaves
        // the offset at 127.
        val thirdOffset = (KeyEvent.getMaxKeyCode() shr 16) + 127
        val third = arrayOfNulls<Any>(1)
        decodeString(null, thirdOffset, null, "", third)
        val text = withStatus.append((third[0] as String).intern()).toString()
        val step = cursor + 9
        sequence = step % 128
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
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

        // Counters stepped by equals, hashCode and toString
        private var cursor = 0
        private var sequence = 0

        /**
         * A lookup table that decodeString remaps entry by entry before indexing it. init sets it
         * to an empty array.
         */
        private var charTable: CharArray? = null
        /**
         * Passed through a reflective helper on every decode to get the amount subtracted from
         * each output char.
         */
        private var charKey = 0
        /**
         * These flags pick which input decodeString reads. The bytes path is checked first, then
         * the chars path, and the int codes path runs only when both are false.
         */
        private var decodeFromChars = false
        private var decodeFromBytes = false

        /**
         * Runs once when the class loads, before any counter or table is read, so sequence starts
         * at 1 and cursor at 0.
         */
        init {
            initNameTable()
            decodeCursor = 0
            decodeSequence = 1
            cursor = 0
            sequence = 1
            charTable = charArrayOf()
            charKey = 1585976203
            decodeFromChars = true
            decodeFromBytes = true
        }

        // Builds a reflective method name from the name table
        private fun decodeName(count: Int, start: Short, seed: Short): String {
            var value = seed * 3 + 112
            var index = 4 - start * 2
            val last = count * 3
            val table = nameBytes
            val result = ByteArray(last + 1)
            var position = 0
            if (table == null) {
                val next = index + 1
                value = index + value
                index = next
            }
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has as many chars
                    // as bytes were written.
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                val delta = table!![index]
                index++
                value += delta
            }
        }

        // Decodes a protected string from the char table and stores it in out[0]
        private fun decodeString(chars: String?, offset: Int, codes: IntArray?, bytes: String?, out: Array<Any?>) {
            val byteCodes = if (bytes != null) (bytes as java.lang.String).getBytes("") else null
            // Only non-null inputs are converted. A path whose input is null fails on the !! once
            // it runs.
            val charCodes = chars?.toCharArray()
            val state = CharCursor()
            var table = charTable
            // Maps each table entry through a static int-taking method. That method is found by
            // ReflectionCache.loadClass and getMethod on first use and cached under its fixed key,
            // so later calls skip the lookup.
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val entry = table[index]
                    val value = try {
                        var method = ReflectionCache.methods[-682636429]
                        if (method == null) {
                            val classId = 19 - Color.argb(0, 0, 0, 0)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val owner = ReflectionCache.loadClass(
                                classId,
                                (35113 - (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1)).toChar(),
                                1394 - View.MeasureSpec.getSize(0)
                            ) as Class<*>
                            method = owner.getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-682636429] = method
                        }
                        (method as Method).invoke(null, entry.code) as Char
                    } catch (t: Throwable) {
                        // Unwraps InvocationTargetException, so callers see the helper's own
                        // exception rather than the reflection wrapper.
                        throw t.cause ?: t
                    }
                    mapped[index] = value
                }
                decodeSequence = (decodeCursor + 91) % 128
                table = mapped
            }
            // The subtraction key is recomputed on every call by passing charKey to a cached
            // reflective helper.
            val key = try {
                var method = ReflectionCache.methods[-1269009082]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        20 - (android.os.Process.myTid() shr 22),
                        (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                        1100 - TextUtils.indexOf("", '0', 0, 0)
                    ) as Class<*>
                    method = owner.getMethod(decodeName(0, 0, 1), Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-1269009082] = method
                }
                (method as Method).invoke(null, charKey) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            if (decodeFromBytes) {
                // This loop never advances state.position itself. The reflective call below
                // receives the state object and must move it forward, or the loop would not end.
                state.length = byteCodes!!.size
                val result = CharArray(state.length)
                state.position = 0
                while (true) {
                    val index = state.position
                    val end = state.length
                    if (index >= end) {
                        break
                    }
                    // With offset 127 and a byte value b, this reads table[b + 127]. That index
                    // must fall inside the remapped table, or an ArrayIndexOutOfBoundsException is
                    // thrown.
                    result[index] = (table!![byteCodes[end - 1 - index] + offset].code - key).toChar()
                    try {
                        var method = ReflectionCache.methods[1793570052]
                        if (method == null) {
                            val classId = View.MeasureSpec.makeMeasureSpec(0, 0) + 19
                            val classKey = (2982 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val owner = ReflectionCache.loadClass(
                                classId,
                                classKey,
                                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1220
                            ) as Class<*>
                            method = owner.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methods[1793570052] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    decodeCursor = (decodeSequence + 29) % 128
                }
                out[0] = String(result)
                return
            }
            if (decodeFromChars) {
                val step = decodeSequence + 123
                decodeCursor = step % 128
                val result: CharArray
                if (step % 2 != 0) {
                    state.length = charCodes!!.size
                    result = CharArray(state.length)
                    state.position = 1
                } else {
                    state.length = charCodes!!.size
                    result = CharArray(state.length)
                    state.position = 0
                }
                while (true) {
                    val index = state.position
                    val end = state.length
                    if (index >= end) {
                        out[0] = String(result)
                        return
                    }
                    decodeSequence = (decodeCursor + 107) % 128
                    // Unlike the bytes path, the chars path subtracts offset from the char code
                    // before indexing the table.
                    result[index] = (table!![charCodes!![end - 1 - index].code - offset].code - key).toChar()
                    try {
                        var method = ReflectionCache.methods[1793570052]
                        if (method == null) {
                            val classId = (ViewConfiguration.getLongPressTimeout() shr 16) + 19
                            val classKey = (KeyEvent.keyCodeFromString("") + 2982).toChar()
                            val length = PointF.length(0f, 0f)
                            val owner = ReflectionCache.loadClass(
                                classId,
                                classKey,
                                (if (length > 0f) 1 else if (length == 0f) 0 else -1) + 1221
                            ) as Class<*>
                            method = owner.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methods[1793570052] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
            }
            // The codes path advances its own position instead of calling the reflective step.
            state.length = codes!!.size
            val result = CharArray(state.length)
            state.position = 0
            while (true) {
                var index = state.position
                val end = state.length
                if (index >= end) {
                    break
                }
                result[index] = (table!![codes[end - 1 - index] - offset].code - key).toChar()
                index++
                state.position = index
            }
            out[0] = String(result)
        }

        /**
         * Resets the name table to an empty array with base 198. init calls this, so decodeName
         * always sees a non-null table.
         */
        internal fun initNameTable() {
            nameBytes = byteArrayOf()
            nameBase = 198
        }
    }
}
