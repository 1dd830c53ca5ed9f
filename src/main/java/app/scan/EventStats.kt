/*
 * Keeps one start time in the EventStats object and, when asked, writes the milliseconds since
 * then as a string into StatisticsMelEvent.attributes under a name produced by decrypt.
 * StringDecoder never touches the stored time directly: it reads, sets and clears it through
 * EventStats.invoke, whose integer arguments pick the operation. flushPending must run before
 * recordStatistic, because the time starts at zero and recordStatistic records only when a
 * nonzero, earlier time is stored. recordStatistic then clears it, so each start yields at most
 * one entry. Index and counter fields are stepped modulo 128, and their parity decides whether
 * some calls throw.
 */
package app.scan

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import hiddenstrings.ReflectionCache as CharCipher
import hiddenstrings.ReflectionCache
import com.selbevia.origo.statistics.StatisticsMelEvent
import java.lang.reflect.Method

/**
 * Measures the time between [StringDecoder.flushPending] and [StringDecoder.recordStatistic]
 * and stores it in the MEL statistics.
 */
object EventStats {

    class StringDecoder {

        companion object {

            // table read by decodeString
            private var data: ByteArray? = null
            /**
             * initData sets this to 2, so the name keys built from offset - 2 in decrypt are all
             * zero.
             */
            private var offset: Int = 0

            init {
                // This runs before the index fields below are initialised, so data and offset are
                // set before any method can read them.
                initData()
            }

            private var indexA: Int = 0
            private var indexB: Int = 1

            private var indexC: Int = 0
            private var indexD: Int = 1

            // key for decrypt
            private var key = -1248178717610558638L

            /**
             * The stored time is read up to three times through invoke, which also steps indexC
             * each time.
             */
            fun recordStatistic() {
                indexC = (indexD + 55) % 128

                val currentTime = System.currentTimeMillis()

                if (invoke() != 0L) {
                    var step = indexC
                    indexD = (step + 7) % 128
                    if (currentTime != 0L) {
                        step += 75
                        indexD = step % 128
                        if (currentTime > invoke()) {
                            indexD = (indexC + 23) % 128

                            // time passed since flushPending
                            val time = (currentTime - invoke()).toString()
                            val events = StatisticsMelEvent.attributes
                            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                            // The sign of the zoom timeout, minus one, gives the seed: a positive
                            // timeout gives 0, zero gives -1 and a negative one gives -2.
                            val seed = (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) - 1
                            val result = arrayOfNulls<Any>(1)
                            decrypt("", seed, result)
                            // The name is interned before use as the key, and a later recording
                            // under the same name replaces the earlier time.
                            events[(result[0] as String).intern()] = time
                        }
                    }
                }

                // clear the stored start time
                sendTimestamp(0L)
                val next = indexD + 3
                indexC = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
            }

            /**
             * Stores the current time as the start of the measurement.
             */
            fun flushPending() {
                val next = indexC + 5
                indexD = next % 128
                if (next % 2 == 0) {
                    sendTimestamp(System.currentTimeMillis())
                    throw NullPointerException()
                }
                sendTimestamp(System.currentTimeMillis())
            }

            /**
             * The last argument is the current time truncated to an Int and goes into the selector
             * mix in EventStats.invoke.
             */
            private fun sendTimestamp(timestamp: Long) {
                indexD = (indexC + 115) % 128
                EventStats.invoke(arrayOf<Any?>(timestamp), -735819808, 735819809, System.currentTimeMillis().toInt())
                indexD = (indexC + 67) % 128
            }

            /**
             * Returns the stored start time
             *
             * @return start time
             */
            private fun invoke(): Long {
                val next = indexD + 71
                indexC = next % 128
                // The cast holds because loadTimestamp returns the Long field timestamp.
                val value = EventStats.invoke(arrayOf<Any?>(), 276833904, -276833901, System.currentTimeMillis().toInt()) as Long
                if (next % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
                return value
            }

            // builds a string by summing bytes of the data table
            private fun decodeString(sizeKey: Byte, indexKey: Int, valueKey: Byte): String {
                // The length is 1 - 2 × sizeKey, so sizeKey -3 gives 7 bytes. The first byte is
                // 118 - valueKey, and each later byte adds the next table byte to the running
                // value, starting at index 3 - 4 × indexKey plus one.
                val size = 1 - sizeKey * 2
                val table = data
                var value = 118 - valueKey
                var index = 3 - indexKey * 4
                val bytes = ByteArray(size)
                var position = 0
                // With no table, the first byte is taken from index + size instead of valueKey.
                if (table == null) {
                    value = index + size
                }
                while (true) {
                    val next = position + 1
                    bytes[position] = value.toByte()
                    index++
                    if (next == size) {
                        // ISO-8859-1 maps each byte to exactly one character, so the string has
                        // length size.
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    value += table!![index]
                    position = next
                }
            }

            // decrypts text with CharCipher, fixing each character through methods looked up by reflection;
            // the result is written to result[0]
            private fun decrypt(text: String?, seed: Int, result: Array<Any?>) {
                val next = indexA + 113
                indexB = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                val input = text?.toCharArray()
                val cipher = CharCipher()
                val chars = CharCipher.transform(key xor 0xcd32c7cd4dc9c78euL.toLong(), input, seed)
                // The first four characters act as a key prefix: each later character is XORed
                // with chars[position % 4] before the reflective call, and the result drops those
                // four.
                cipher.position = 4
                while (cipher.position < chars.size) {
                    val position = cipher.position
                    indexA = (indexB + 11) % 128
                    val index = position - 4
                    cipher.index = index
                    val mixed = (chars[position].code xor chars[position % 4].code).toLong()
                    val charValue = try {
                        val arguments = arrayOf<Any?>(mixed, index.toLong(), key)
                        // Once resolved, the method is cached under a fixed key, so later
                        // characters and calls skip the class load and lookup.
                        var method = ReflectionCache.cache[-1968995427]
                        if (method == null) {
                            val classKey = Color.red(0) + 19
                            val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val type = ReflectionCache.loadClass(
                                classKey,
                                ((if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1) - 1).toChar(),
                                553 - TextUtils.indexOf("", "", 0)
                            ) as Class<*>
                            val nameKey = (offset - 2).toByte()
                            method = type.getMethod(
                                decodeString(nameKey, nameKey.toInt(), nameKey),
                                java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE
                            )
                            ReflectionCache.cache[-1968995427] = method
                        }
                        (method as Method).invoke(null, *arguments) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the callee's exception, so its cause is rethrown to
                        // keep the original error visible to callers.
                        throw e.cause ?: e
                    }
                    chars[position] = charValue
                    try {
                        // Nothing else in the loop moves cipher.position forward, so this call on
                        // cipher must advance it for the loop to end.
                        val arguments = arrayOf<Any?>(cipher, cipher)
                        var method = ReflectionCache.cache[605513958]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                19 - View.MeasureSpec.getSize(0),
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                                View.getDefaultSize(0, 0) + 553
                            ) as Class<*>
                            val nameKey = (offset - 2).toByte()
                            method = type.getMethod(
                                decodeString(nameKey, nameKey.toInt(), (nameKey + 1).toByte()),
                                Any::class.java, Any::class.java
                            )
                            ReflectionCache.cache[605513958] = method
                        }
                        (method as Method).invoke(null, *arguments)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result[0] = String(chars, 4, chars.size - 4)
            }

            internal fun initData() {
                data = byteArrayOf()
                offset = 2
            }
        }

    }

    /**
     * Zero means no measurement is pending, and recordStatistic skips recording in that case.
     */
    private var timestamp = 0L

    private var counter: Int = 0
    private var state: Int = 1
    private val decoder = EventStats.StringDecoder()

    init {
        // For any x, inv(x) is -x - 1, so this is counter + 39. With counter 0, state becomes 39,
        // and no other line assigns it.
        state = (-2 - (counter + 40).inv()) % 128
    }

    /**
     * Runs the operation chosen by a value mixed from command, delayMs and flags:
     * 1 stores the timestamp, 2 starts a measurement, 3 returns the timestamp,
     * anything else records the statistic.
     */
    operator fun invoke(args: Array<Any?>, command: Int, delayMs: Int, flags: Int): Any? {
        // The selector is mixed from all three integers rather than read from a single argument.
        // The callers in StringDecoder pass fixed command and delayMs pairs, with flags set to the
        // current time.
        val selector = command * 628 + delayMs * 628 + (delayMs or flags or command.inv()) * -627 +
                ((delayMs.inv() or flags).inv() or command) * -627 +
                ((command or flags).inv() or (delayMs or flags.inv()).inv()) * 627
        return when (selector) {
            1 -> storeTimestamp(args)
            2 -> flush(args)
            3 -> loadTimestamp(args)
            else -> {
                val current = state
                val low = current and 0x19
                val high = (current xor 0x19) or low
                // For any x and y, (x or y) × 2 - (x xor y) is x + y, so with state 39 this sets
                // counter to 1 + 63 = 64.
                counter = (((low or high) shl 1) - (high xor low)) % 128
                StringDecoder.recordStatistic()
                val after = state
                // With state 39, this gives 3 + 56 - 1 = 58.
                counter = ((after and 0x13) - (after or 0x13).inv() - 1) % 128
                null
            }
        }
    }

    private fun flush(args: Array<Any?>): Any? {
        val current = state
        val mask = current and 0x59
        val rest = (current or 0x59) and mask.inv()
        val carry = mask shl 1
        // This adds rest and carry. With state 39: mask 1, rest 126, carry 2, so next is 128,
        // counter 0 and parity 0, and the method returns normally.
        val next = (rest xor carry) + ((rest and carry) shl 1)
        counter = next % 128
        val parity = next % 2
        StringDecoder.flushPending()
        if (parity != 0) {
            throw ArithmeticException("/ by zero")
        }
        return null
    }

    private fun storeTimestamp(args: Array<Any?>): Any? {
        val value = (args[0] as Number).toLong()
        val current = state
        val mask = current and 0x49
        // With state 39: mask 1, (39 xor 73) or 1 is 111, and inv(111) is -112, so next is 1 + 112
        // - 1 = 112, which is even.
        val next = mask - ((current xor 0x49) or mask).inv() - 1
        counter = next % 128
        val parity = next % 2
        timestamp = value
        if (parity != 0) {
            throw NullPointerException()
        }
        return null
    }

    private fun loadTimestamp(args: Array<Any?>): Any? {
        val current = state
        // With state 39, next is 116, which is even, so the stored time is returned.
        val next = current + 77
        counter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        val value = timestamp
        val mask = current or 0x3f
        // With state 39, the mask is 63 and inv(39) and 63 is 24, so counter becomes 126 - 24 =
        // 102.
        counter = ((mask shl 1) - ((current and 0x3f).inv() and mask)) % 128
        return value
    }

}
