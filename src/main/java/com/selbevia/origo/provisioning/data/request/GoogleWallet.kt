/*
 * Holds a request with a type, session id and version, whose JSON keys are fixed by Gson
 * SerializedName annotations. The companion keeps shared counters that equals, hashCode, toString
 * and decodeStrings read and rewrite, so which branch runs depends on the order of earlier calls
 * across all instances. toString asks decodeStrings for four labels and places them around the
 * three fields. decodeStrings resolves two helper methods by reflection through ReflectionCache,
 * caches them by integer id, and drives them with one shared state object per character.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import hiddenstrings.ReflectionCache as IndexedState
import hiddenstrings.ReflectionCache
import java.lang.reflect.Method

/**
 * The fields are var, so changing one after an instance is stored in a hash-based collection
 * changes its equality and hash.
 */
data class GoogleWallet(
    @SerializedName("type")
    var type: String,
    @SerializedName("sessionId")
    var sessionId: String,
    @SerializedName("version")
    var version: String
) {
    companion object {
        // Counters that steer the branches in the members below.
        private var slotB: Int = 0
        /**
         * Combined with a constant in decodeStrings to mask each helper result.
         */
        private var xorKey: Long = 0L
        private var slotC: Int = 0
        private var slotA: Int = 0
        private var slotD: Int = 0
        private var keyOffset: Int = 0
        /**
         * Read by buildString; stays null until initKeys runs.
         */
        private var keyBytes: ByteArray? = null

        init {
            // Runs before the counters are set, so keyBytes is non-null by the time any member is
            // used.
            initKeys()
            slotB = 1
            slotD = 1
            slotA = 0
            slotC = 0
            xorKey = 4116545402365068344L
        }

        private fun initKeys() {
            // Non-null but empty; buildString never indexes it when lengthKey is 0, because its
            // loop stops after one byte.
            keyBytes = ByteArray(0x0)
            keyOffset = 0x78
        }

        // Builds a short name from keyBytes; each byte becomes one char with a zero high byte.
        @JvmStatic
        private fun buildString(lengthKey: Int, offsetKey: Short, valueKey: Int): String {
            // Example: buildString(0, 0, 1) gives firstKeyOffset 4, lastKeyOffset 121 and length
            // 1, so one char is built from 121 and the loop exits before reading keyBytes.
            var firstKeyOffset = 4 + offsetKey * 4
            var lastKeyOffset = 116 + valueKey * 5
            val bytes = keyBytes
            // A lengthKey of 0 gives a length of 1.
            val length = 1 - lengthKey * 2
            val res = ByteArray(length)
            var index = 0
            if (bytes == null) {
                // The offsets are shifted only when keyBytes is null.
                firstKeyOffset++
                lastKeyOffset = length + lastKeyOffset
            }
            while (true) {
                res[index] = lastKeyOffset.toByte()
                if (++index == length) {
                    break
                }
                // Each output byte is the running sum of the start value and every key byte read
                // so far.
                lastKeyOffset = bytes!![firstKeyOffset++] + lastKeyOffset
            }
            // The mask maps negative bytes to chars 128 to 255 instead of sign-extending them.
            return String(CharArray(res.size) { (res[it].toInt() and 0xff).toChar() })
        }

        // Decodes an encoded string with reflectively resolved helpers; the result is stored in result[0].
        private fun decodeStrings(encoded: String?, key: Int, result: Array<Any?>) {
            // A null input throws at this point.
            val chars = encoded!!.toCharArray()
            val state = IndexedState()
            // Nothing in this method advances state.index, so each loop ends only because the
            // invoked helper changes it.
            state.key = key
            val longs = LongArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val cache = ReflectionCache.methodCache
                val value = try {
                    // The method is resolved once under this id and then reused from the cache.
                    var method = cache[3800629]
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        // The class lookup arguments are computed at runtime from platform calls.
                        val holder = ReflectionCache.resolveClass(
                            28 - currentThreadTimeMillis.compareTo(-1L),
                            (-16747473 - Color.rgb(0, 0, 0)).toChar(),
                            Color.green(0) + 996
                        ) as Class<*>
                        method = holder.getMethod(
                            buildString(0, 0, 0),
                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        cache.put(3800629, method)
                    }
                    (method as Method).invoke(null, chars[index].code, state, state) as Long
                } catch (e: Throwable) {
                    // Reflection wraps the helper's exception, so the cause is rethrown to surface
                    // the helper's own error.
                    throw e.cause ?: e
                }
                // The first pass stores one masked long per input char.
                longs[index] = value xor (xorKey xor 0x3869ca66c53ccf15L)
                try {
                    var method = cache[1049858680]
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val holder = ReflectionCache.resolveClass(
                            19 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            (KeyEvent.keyCodeFromString("") + 22312).toChar(),
                            ((Process.getThreadPriority(0) + 20) shr 6) + 1277
                        ) as Class<*>
                        method = holder.getMethod(buildString(0, 0, 1), Any::class.java, Any::class.java)
                        cache.put(1049858680, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass keeps only the low 16 bits of each long as a char.
            val chars1 = CharArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                slotC = (slotD + 125) % 128
                chars1[index] = longs[index].toInt().toChar()
                try {
                    val cache = ReflectionCache.methodCache
                    var method = cache[1049858680]
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val holder = ReflectionCache.resolveClass(
                            elapsedCpuTime.compareTo(0L) + 18,
                            (22312 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                            1277 - TextUtils.getTrimmedLength("")
                        ) as Class<*>
                        method = holder.getMethod(buildString(0, 0, 1), Any::class.java, Any::class.java)
                        cache.put(1049858680, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val text = String(chars1)
            val i = slotC + 3
            slotD = i % 128
            if (i % 2 == 0) {
                55 / 0
            }
            // The caller reads the text back from result[0], so result needs a length of at least
            // one.
            result[0] = text
        }
    }

    /**
     * Checks identity first, then compares type, sessionId and version in that order, stopping at
     * the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        val i = slotB + 51
        // Rewrites the shared slotA on every call, whatever the outcome.
        slotA = i % 128
        if (i % 2 != 0) {
            74 / 0
        }
        if (this === other) return true
        if (other !is GoogleWallet) return false
        if (type != other.type) {
            return false
        }
        if (sessionId != other.sessionId) {
            // slotB changes only when sessionId is the field that differs.
            slotB = (slotA + 81) % 128
            return false
        }
        if (version != other.version) {
            return false
        }
        return true
    }

    /**
     * The branch depends on the shared slotA, not only on the fields.
     */
    override fun hashCode(): Int {
        // Example: with slotA at 0, i is 41, slotB becomes 41, and the odd result selects the
        // 31-multiplier combination.
        val i = slotA + 41
        slotB = i % 128
        return if (i % 2 == 0) {
            (type.hashCode() + 76 + sessionId.hashCode() shr 104) / version.hashCode()
        } else {
            (type.hashCode() * 31 + sessionId.hashCode()) * 31 + version.hashCode()
        }
    }

    override fun toString(): String {
        // The capacity is only an initial size, and the builder grows as needed.
        val builder = StringBuilder(89)
        val out = arrayOfNulls<Any>(1)
        // Each label is decoded with a key computed from a platform call, then interned so equal
        // labels share one instance.
        decodeStrings("", View.MeasureSpec.getMode(0) + 8623, out)
        builder.append((out[0] as String).intern()).append(type)
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val out1 = arrayOfNulls<Any>(1)
        decodeStrings("", 35934 - zoomControlsTimeout.compareTo(0L), out1)
        builder.append((out1[0] as String).intern()).append(sessionId)
        val out2 = arrayOfNulls<Any>(1)
        decodeStrings("", 60659 - Color.green(0), out2)
        builder.append((out2[0] as String).intern()).append(version)
        val out3 = arrayOfNulls<Any>(1)
        decodeStrings("", TextUtils.indexOf("", '0', 0, 0) + 37442, out3)
        // The result reads label, type, label, sessionId, label, version, label.
        val text = builder.append((out3[0] as String).intern()).toString()
        // Leaves slotA set for the next equals or hashCode call.
        slotA = (slotB + 91) % 128
        return text
    }
}
