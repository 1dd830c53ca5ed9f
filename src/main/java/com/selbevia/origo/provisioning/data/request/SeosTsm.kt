package com.selbevia.origo.provisioning.data.request

import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import hiddenstrings.ReflectionCache as IndexedState
import hiddenstrings.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class SeosTsm(version: String) {
    /**
     * The annotation fixes the JSON key, so renaming the property would not change the serialized
     * form.
     */
    @SerializedName("version")
    var version: String = version
        get() {
            // With stateCounter at 1, step is 34 and goes to opCounter, then stateCounter becomes
            // (34 + 121) % 128 = 27; the field is read between the two updates.
            val step = (stateCounter + 33) % 128
            opCounter = step
            val current = field
            stateCounter = (step + 121) % 128
            return current
        }
        set(value) {
            // opCounter gets the reduced sum, but the parity test uses the unreduced one; both
            // branches store value before anything else.
            val step = stateCounter + 83
            opCounter = step % 128
            if (step % 2 != 0) {
                field = value
                87 / 0
            } else {
                field = value
            }
        }

    /**
     * Lets an instance be destructured as val (v) = tsm; stateCounter is updated from opCounter
     * before version is read, which moves the counters again.
     */
    operator fun component1(): String {
        val step = opCounter + 79
        stateCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return version
    }

    /**
     * The default argument reads version through its getter, so a plain copy() advances the
     * counters once for that read and once more below.
     */
    fun copy(version: String = this.version): SeosTsm {
        val copied = SeosTsm(version)
        stateCounter = (opCounter + 77) % 128
        return copied
    }

    /**
     * Checks run in order: identity, then type, then version; each exit writes a different counter
     * from its own constant.
     */
    override fun equals(other: Any?): Boolean {
        var counter = stateCounter
        var step = (counter + 99) % 128
        opCounter = step
        if (this === other) {
            counter += 5
            opCounter = counter % 128
            return true
        }
        // A null other also lands here, because is yields false for null.
        if (other !is SeosTsm) {
            step += 33
            stateCounter = step % 128
            return false
        }
        // Both sides are read through the getter, so this comparison advances the counters twice
        // before the branch.
        if (version != other.version) {
            val next = opCounter + 87
            stateCounter = next % 128
            if (next % 2 == 0) {
                87 / 0
            }
            return false
        }
        val next = opCounter + 79
        stateCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return true
    }

    /**
     * The hash comes only from version, which keeps it in step with equals: two instances with
     * equal versions hash alike.
     */
    override fun hashCode(): Int {
        val step = opCounter + 67
        stateCounter = step % 128
        if (step % 2 == 0) {
            version.hashCode()
            throw NullPointerException()
        }
        val hashCode = version.hashCode()
        opCounter = (stateCounter + 17) % 128
        return hashCode
    }

    companion object {
        // Builds a short name from keyBytes; used as the name of reflectively looked-up methods
        private fun buildKeyString(first: Byte, second: Byte, third: Byte): String {
            var source = 3 - second * 2
            val table = keyBytes
            var value = 121 - third * 5
            val scaled = first * 4
            // The array length is 1 - 4 * first, so first must be zero or below; with first 0 one
            // byte is written and the loop returns before table is read.
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index: Int
            // A null table swaps the third-based start value for source + last.
            if (table == null) {
                index = 0
                value = source + last
            } else {
                index = 0
            }
            while (true) {
                result[index] = value.toByte()
                source++
                if (index == last) {
                    // ISO-8859-1 turns each byte into exactly one char in the range 0 to 255.
                    return String(result, Charsets.ISO_8859_1)
                }
                index++
                value += table!![source]
            }
        }

        /**
         * buildKeyString indexes this only after writing its first byte, so with first 0 it is
         * never read.
         */
        private var keyBytes: ByteArray? = byteArrayOf()
        private var keySeed = 198

        // Counters driving the branch conditions below
        private var frameHead: Int = 0
        private var frameTail: Int = 1
        private var opCounter: Int = 0
        private var stateCounter: Int = 1
        private var mixKey = 8721142932633275383L

        // Decodes text with the given key through reflectively loaded helpers and stores the result in out[0]
        private fun runObfuscatedCall(text: String, key: Int, out: Array<Any?>) {
            // The first pass maps each input char to a masked long through the method cached under
            // 3800629. The second pass turns each long into a char. Both passes rely on the method
            // cached under 1049858680 to advance state.index; the loops end only when it does.
            val digits = text.toCharArray()
            val state = IndexedState()
            state.key = key
            val length = digits.size
            val accumulator = LongArray(length)
            state.index = 0
            while (state.index < digits.size) {
                val position = state.index
                val step = frameHead + 57
                frameTail = step % 128
                // frameHead is never reassigned in this class, so step is 57 on each pass: the
                // parity is odd and the else branch runs, leaving frameTail at 57.
                if (step % 2 == 0) {
                    val symbol = digits[position]
                    val cache = ReflectionCache.cache
                    val decoded = try {
                        var transform = cache[3800629]
                        if (transform == null) {
                            val first = 27 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            val second = (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 29743).toChar()
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val owner = ReflectionCache.loadClass(first, second, 997 - threadTime.compareTo(-1L)) as Class<*>
                            transform = owner.getMethod(
                                buildKeyString(0, 0, 1),
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            // The Method is cached, so the class load and lookup run only the
                            // first time the key is missing.
                            cache[3800629] = transform
                        }
                        (transform as Method).invoke(null, symbol.code, state, state) as Long
                    } catch (thrown: Throwable) {
                        // Reflection wraps thrown exceptions; the cause is rethrown so callers see
                        // the original exception.
                        throw thrown.cause ?: thrown
                    }
                    accumulator[position] = decoded xor (mixKey % 4065002681423154965L)
                    try {
                        var advance = cache[1049858680]
                        if (advance == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val first = threadTime.compareTo(-1L) + 18
                            val second = (View.MeasureSpec.makeMeasureSpec(0, 0) + 22312).toChar()
                            val realtime = SystemClock.elapsedRealtimeNanos()
                            val owner = ReflectionCache.loadClass(first, second, realtime.compareTo(0L) + 1276) as Class<*>
                            advance = owner.getMethod(buildKeyString(0, 0, 0), Any::class.java, Any::class.java)
                            cache[1049858680] = advance
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (thrown: Throwable) {
                        throw thrown.cause ?: thrown
                    }
                } else {
                    val symbol = digits[position]
                    val cache = ReflectionCache.cache
                    val decoded = try {
                        var transform = cache[3800629]
                        if (transform == null) {
                            val realtime = SystemClock.elapsedRealtimeNanos()
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val owner = ReflectionCache.loadClass(
                                28 - realtime.compareTo(0L),
                                (threadTime.compareTo(-1L) + 29742).toChar(),
                                996 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                            ) as Class<*>
                            transform = owner.getMethod(
                                buildKeyString(0, 0, 1),
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            cache[3800629] = transform
                        }
                        (transform as Method).invoke(null, symbol.code, state, state) as Long
                    } catch (thrown: Throwable) {
                        throw thrown.cause ?: thrown
                    }
                    // This branch masks with an XOR of mixKey, while the other uses mixKey modulo
                    // a constant.
                    accumulator[position] = decoded xor (mixKey xor 0x3869ca66c53ccf15L)
                    try {
                        var advance = cache[1049858680]
                        if (advance == null) {
                            val owner = ReflectionCache.loadClass(
                                19 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                (View.combineMeasuredStates(0, 0) + 22312).toChar(),
                                View.combineMeasuredStates(0, 0) + 1277
                            ) as Class<*>
                            advance = owner.getMethod(buildKeyString(0, 0, 0), Any::class.java, Any::class.java)
                            cache[1049858680] = advance
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (thrown: Throwable) {
                        throw thrown.cause ?: thrown
                    }
                }
            }
            // chars matches the input length, so the output string has one char per input char.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < digits.size) {
                val position = state.index
                // toInt().toChar() keeps only the low 16 bits of each accumulated long.
                chars[position] = accumulator[position].toInt().toChar()
                try {
                    val cache = ReflectionCache.cache
                    var advance = cache[1049858680]
                    if (advance == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 19,
                            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 22312).toChar(),
                            (ViewConfiguration.getTouchSlop() shr 8) + 1277
                        ) as Class<*>
                        advance = owner.getMethod(buildKeyString(0, 0, 0), Any::class.java, Any::class.java)
                        cache[1049858680] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
                frameTail = (frameHead + 81) % 128
            }
            // The result goes back through the caller's one-element array rather than as a return
            // value.
            out[0] = String(chars)
        }
    }

    override fun toString(): String {
        val current = version
        // 33 is only the starting capacity; the builder grows if the text is longer.
        val builder = StringBuilder(33)
        // The key depends on a system timeout shifted right by 16 bits, so small values of it
        // leave the key unchanged.
        val prefixKey = 31379 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
        val prefix = arrayOfNulls<Any>(1)
        runObfuscatedCall("", prefixKey, prefix)
        // intern returns a canonical instance, so equal prefix text built by repeated calls
        // resolves to the same String object.
        val withValue = builder.append((prefix[0] as String).intern()).append(current)
        val suffixKey = 9227 - View.MeasureSpec.makeMeasureSpec(0, 0)
        val suffix = arrayOfNulls<Any>(1)
        runObfuscatedCall("", suffixKey, suffix)
        val text = withValue.append((suffix[0] as String).intern()).toString()
        // Reading version above already moved the counters; this step moves stateCounter once more
        // from opCounter before the result is returned.
        val step = opCounter + 11
        stateCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return text
    }

}
