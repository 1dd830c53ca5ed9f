/*
 * Holds one tracking event that Gson serializes under short JSON keys, with value equality over
 * its four fields. Its toString text is assembled from labels that decryptChars decodes at run
 * time from a companion char table, using static helper methods located by reflection and cached
 * in ReflectionCache. The companion keeps mutable state shared by all instances, namely key bytes,
 * a seed and counters that the getter and the overrides update on each call.
 */
package app.tracking

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import hiddenstrings.ReflectionCache as LongCipherState
import hiddenstrings.ReflectionCache
import java.lang.reflect.Method

class TrackingEvent(
        @SerializedName("type") private val eventType: Int,
        @SerializedName("zids") private val zoneIds: ArrayList<String>? = null,
        @SerializedName("ed") private val endpoint: String? = null,
        @SerializedName("dt") private val dt: Long
) {

    /**
     * Returns the stored dt value unchanged; the surrounding assignments only move the shared
     * companion counters.
     */
    val dateTime: Long
        get() {
            toggleA = (toggleB + 105) % 128
            return dt.also { toggleB = (toggleA + 101) % 128 }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            toggleB = (toggleA + 77) % 128
            return true
        }

        if (other !is TrackingEvent) {
            toggleA = (toggleB + 37) % 128
            return false
        }

        // Fields are compared in declaration order; zone lists use list equality, so both order
        // and contents count and two null lists match.
        if (eventType != other.eventType) return false
        if (zoneIds != other.zoneIds) return false
        if (endpoint != other.endpoint) {
            val counter = toggleA + 123
            toggleB = counter % 128
            if (counter % 2 == 0) {
                val trap = 20 / 0
            }
            return false
        }
        if (dt != other.dt) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual multiply-by-31 scheme, a null list or endpoint
        // contributing 0, so equal events hash equally.
        var result = eventType.hashCode()
        result = 31 * result + (zoneIds?.hashCode() ?: (toggleB + 95).also { toggleA = it % 128 }.let { 0
        })
        result = 31 * result + (endpoint?.hashCode() ?: 0)
        result = 31 * result + dt.hashCode()
        val counter = toggleA + 61
        toggleB = counter % 128
        if (counter % 2 == 0) {
            val trap = 2 / 0
        }
        return result
    }

    override fun toString(): String {
        // Room for the labels plus field values; StringBuilder grows if more is needed.
        val builder = StringBuilder(128)

        // decryptChars returns its text through result[0], so each label gets a one-slot array
        // that is read and cast to String afterwards.
        val typeLabel = arrayOfNulls<Any>(1)
        decryptChars(
                (-16768223 - Color.rgb(0, 0, 0)).toChar(),
                31 - ImageFormat.getBitsPerPixel(0),
                Color.green(0),
                typeLabel
        )
        // Interning makes repeated calls share one instance of each decoded label.
        builder.append((typeLabel[0] as String).intern()).append(eventType)

        val minVolume = AudioTrack.getMinVolume()
        val zoneLabel = arrayOfNulls<Any>(1)
        decryptChars(
                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 9,
                32 - KeyEvent.keyCodeFromString(""),
                zoneLabel
        )
        builder.append((zoneLabel[0] as String).intern()).append(zoneIds)

        val endpointLabel = arrayOfNulls<Any>(1)
        decryptChars(
                (Process.myTid() shr 22).toChar(),
                TextUtils.indexOf("", "", 0, 0) + 12,
                41 - (ViewConfiguration.getTapTimeout() shr 16),
                endpointLabel
        )
        builder.append((endpointLabel[0] as String).intern()).append(endpoint)

        val dateLabel = arrayOfNulls<Any>(1)
        decryptChars(
                KeyEvent.keyCodeFromString("").toChar(),
                10 - TextUtils.lastIndexOf("", '0'),
                ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 52,
                dateLabel
        )
        builder.append((dateLabel[0] as String).intern()).append(dt)

        val closingLabel = arrayOfNulls<Any>(1)
        decryptChars(
                (TextUtils.indexOf("", "", 0) + 20885).toChar(),
                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 1,
                64 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                closingLabel
        )
        // The closing label is appended last, after the dt value, to finish the text.
        val text = builder.append((closingLabel[0] as String).intern()).toString()
        toggleB = (toggleA + 97) % 128
        return text
    }

    private companion object {
        /**
         * Key material read by decodeText; initKeys fills it and keyOffset during class
         * initialization.
         */
        private var keyBytes: ByteArray? = null
        private var keyOffset = 0
        private var cursorA = 0
        private var cursorB = 0
        private var toggleA = 0
        private var toggleB = 0
        /**
         * Source chars that decryptChars indexes as charTable[offset + index], so offset plus
         * length must stay within its size.
         */
        private val charTable: CharArray
        private var seed = 0L

        init {
            // Keys are set first so that later lookups in decodeText find keyBytes non-null.
            initKeys()
            cursorA = 0
            cursorB = 1
            toggleA = 0
            toggleB = 1
            charTable = charArrayOf()
            seed = 5309482447726243533L
        }

        private fun initKeys() {
            keyBytes = byteArrayOf()
            keyOffset = 74
        }

        // Builds a method name byte by byte, walking the key bytes backwards from the start value.
        private fun decodeText(length: Short, start: Byte, initial: Byte): String {
            // The output size is 1 - 2 * length, so only zero or negative lengths are valid:
            // length 0 yields one byte, length -1 yields three.
            val doubled = length * 2
            var current = 113 - initial
            var keyIndex = 3 - start * 4
            val key = keyBytes
            val bytes = ByteArray(1 - doubled)
            val last = 0 - doubled
            var position = 0
            // With no key the start index is folded into the first value once, since no key bytes
            // can be subtracted later.
            if (key == null) {
                current = -keyIndex + current
            }
            // Writes the current value, then subtracts the next key byte for the following
            // position; with length 0 the first write already reaches last, so the result is a
            // one-character ISO-8859-1 string.
            while (true) {
                bytes[position] = current.toByte()
                keyIndex++
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val keyByte = key!![keyIndex]
                position++
                current = -keyByte + current
            }
        }

        // Decodes [length] chars of the char table starting at [offset] into result[0],
        // using helper methods looked up by reflection and cached by id.
        private fun decryptChars(key: Char, length: Int, offset: Int, result: Array<Any?>) {
            // The state object carries the loop index between this method and the reflected step
            // method, which receives it as both arguments.
            val state = LongCipherState()
            val values = LongArray(length)
            state.index = 0

            // Nothing in this loop changes state.index directly, so it ends only when the
            // reflected step call moves the index forward.
            while (state.index < length) {
                val index = state.index
                val encoded = charTable[offset + index]

                val charKey = try {
                    // Each helper Method is resolved once and then reused from the cache under a
                    // fixed id, avoiding repeated class loading and lookup.
                    var method = ReflectionCache.cache[-1277208112]
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = ReflectionCache.loadClass(
                                20 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                (uptimeMillis.compareTo(0L) - 1).toChar(),
                                1141 - View.MeasureSpec.getMode(0)
                        ) as Class<*>
                        // The first helper takes the encoded char's code as an Int and returns a
                        // Long used as the per-char key.
                        method = type.getMethod(decodeText(0, 0, keyBytes!!.size.toByte()), Int::class.javaPrimitiveType)
                        ReflectionCache.cache[-1277208112] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException; rethrowing the cause
                    // lets callers see the helper's own exception.
                    throw e.cause ?: e
                }

                // The second helper mixes the per-char key, the char position, the shared seed and
                // the caller's key char into the decoded value.
                val position = state.index.toLong()
                val seedValue = seed
                val decoded = try {
                    var method = ReflectionCache.cache[-1943066621]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                                18 - KeyEvent.getModifierMetaStateMask().toByte(),
                                (TextUtils.lastIndexOf("", '0', 0) + 2983).toChar(),
                                1221 - KeyEvent.keyCodeFromString("")
                        ) as Class<*>
                        val longType = Long::class.javaPrimitiveType
                        method = type.getMethod(decodeText(0, 0, 3), longType, longType, longType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache[-1943066621] = method
                    }
                    (method as Method).invoke(null, charKey, position, seedValue, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = decoded

                // Advances state through the third helper before the next char is processed.
                try {
                    var method = ReflectionCache.cache[-142090235]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                                18 - TextUtils.indexOf("", '0', 0, 0),
                                (TextUtils.lastIndexOf("", '0', 0, 0) + 2983).toChar(),
                                1221 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        ) as Class<*>
                        method = type.getMethod(decodeText(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache[-142090235] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cursorB = (cursorA + 69) % 128
            }

            // A second pass converts the stored values to chars, restarting the shared index at 0
            // and advancing it through the same step helper.
            val chars = CharArray(length)
            state.index = 0
            cursorA = (cursorB + 7) % 128

            while (state.index < length) {
                val index = state.index
                // toInt then toChar keeps only the low 16 bits of each decoded Long, so larger
                // values wrap to a single UTF-16 unit.
                chars[index] = values[index].toInt().toChar()
                try {
                    var method = ReflectionCache.cache[-142090235]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                                18 - Process.getGidForName(""),
                                (2982 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                                ImageFormat.getBitsPerPixel(0) + 1222
                        ) as Class<*>
                        method = type.getMethod(decodeText(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache[-142090235] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            val text = String(chars)
            cursorB = (cursorA + 121) % 128
            // The decoded text is handed back through the caller's array instead of a return
            // value.
            result[0] = text
        }
    }
}
