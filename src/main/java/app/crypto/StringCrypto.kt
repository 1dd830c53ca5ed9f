/*
 * Decrypts short strings at run time and uses them as charset names and a message digest algorithm
 * name to hash or decode input. digestHex, decodeBytes and decodeWithHashCharset get those names
 * from decryptChars or decryptSequence, then call the standard Charset and MessageDigest APIs.
 * Both decrypt routines run most of their steps through static methods that they look up
 * reflectively and cache in ReflectionCache.methods under fixed int keys. decodeName builds the
 * names of those methods from nameKey, which initTables must set first. The counters, keys and
 * tables in the companion are shared, unsynchronised mutable state that every call reads and
 * several calls rewrite.
 */
package app.crypto

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import hiddenstrings.ReflectionCache as CipherState
import hiddenstrings.ReflectionCache as DecodeState
import hiddenstrings.ReflectionCache
import org.bouncycastle.util.encoders.Hex
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

/**
 * Has no instance members, so callers use only the companion's static entry points.
 */
abstract class StringCrypto {

    companion object {
        /**
         * Class.getMethod matches parameter types exactly, so the reflective steps that take int
         * arguments are looked up with the primitive int class, not Integer.
         */
        private val intType: Class<*> = Int::class.javaPrimitiveType!!

        /**
         * The fallback source of counts and characters in decryptSequence when sequenceTable is
         * null.
         */
        private var shortTable: ShortArray? = null
        private var nameKey: ByteArray? = null
        private var nameSeed: Int = 0
        /**
         * These are modulo-128 counters that many branches rewrite; the parity of branchState
         * decides how the table-conversion loop in decryptSequence treats each byte.
         */
        private var branchCounter: Int = 0
        private var branchState: Int = 0
        private var callCounter: Int = 0
        private var callState: Int = 0
        /**
         * In decryptChars, cipherKey and the two masks are each xor-ed with the same fixed long
         * and then combined into the per-character xor term.
         */
        private var cipherKey: Long = 0L
        private var cipherMaskInt: Int = 0
        private var cipherMaskChar: Char = '\u0000'
        /**
         * In decryptSequence these are xor-ed with a fixed long before use as table offsets and
         * bases; tableStep is passed raw to the reflective step.
         */
        private var tableOffset: Int = 0
        private var tableBase: Int = 0
        private var tableStep: Int = 0
        private var sequenceTable: ByteArray? = null

        /**
         * The companion init runs on first access to any static member, so the tables and
         * constants exist before any decode begins.
         */
        init {
            initTables()
            branchCounter = 0
            branchState = 1
            callCounter = 0
            callState = 1
            cipherKey = -4344872284583125674L
            cipherMaskInt = -735944936
            cipherMaskChar = '\u5f18'
            tableOffset = -709242303
            tableBase = 1444525162
            tableStep = -455956766
            sequenceTable = byteArrayOf(0, -24, -3, -15, 0, -16, 0, -7, 4, -19, -8, 14, 4, 4)
        }

        // Rebuilds a reflective method name from the running sum over nameKey.
        private fun decodeName(length: Byte, offset: Int, keyStart: Byte): String {
            val key = nameKey
            // For length n the output has n*2+1 bytes; the first is 106 - offset, and each later
            // byte adds the next nameKey entry to a running value.
            val last = length * 2
            var keyIndex = 3 - keyStart * 4
            var value = 106 - offset
            val out = ByteArray(last + 1)
            var pos: Int
            if (key == null) {
                value = last + value
                pos = 0
            } else {
                pos = 0
            }
            // Every caller here passes length 0, so last is 0 and the first pass returns a single
            // byte before nameKey is read; the name then depends only on offset.
            while (true) {
                keyIndex++
                out[pos] = value.toByte()
                val next = pos + 1
                if (pos == last) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value, so the
                    // result has exactly last + 1 chars.
                    return String(out, Charsets.ISO_8859_1)
                }
                value += key!![keyIndex]
                pos = next
            }
        }

        @JvmStatic
        fun digestHex(s: String): String {
            callState = (callCounter + 49) % 128
            // Any failure in name decryption, charset lookup or digest creation is wrapped in
            // RuntimeException, so callers only ever see unchecked exceptions.
            val hex: String = try {
                // indexOf of an empty string in an empty string is 0, so xorChar is char 38755;
                // the fraction of zero is 0.0, so shift is 447157861.
                val xorChar = (38755 - TextUtils.indexOf("", "")).toChar()
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val shift = 447157861 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                val charsetName = arrayOfNulls<Any>(1)
                // decryptChars writes the charset name into charsetName[0]; intern returns the
                // canonical String instance for it.
                decryptChars("\u9f21\u13c7\u8d86\u8ec1\udf60", "\uc24e\ub6d9\ub3da\ub4c4", "\u65cc\ua716\u631a\u4197", xorChar, shift, charsetName)
                val charset = Charset.forName((charsetName[0] as String).intern())
                val bytes = s.toByteArray(charset)
                // These five values only feed decryptSequence, which writes the digest algorithm
                // name into algorithmName[0]; Color.red(0) is 0, so start is -105.
                val seed = 2086640059 - (ViewConfiguration.getLongPressTimeout() shr 16)
                val step = ExpandableListView.getPackedPositionChild(0L) + 1295314286
                val start = -105 - Color.red(0)
                val delta = (48 - AndroidCharacter.getMirror('0').code).toShort()
                val mask = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toByte()
                val algorithmName = arrayOfNulls<Any>(1)
                decryptSequence(seed, step, start, delta, mask, algorithmName)
                // MessageDigest.getInstance throws NoSuchAlgorithmException for an unknown name,
                // which the catch below wraps.
                val digest = MessageDigest.getInstance((algorithmName[0] as String).intern()).digest(bytes)
                val hexDigest = Hex.toHexString(digest)
                // The hex text is lowercased under the device's default locale.
                val locale = Locale.getDefault()
                hexDigest.lowercase(locale)
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
            callState = (callCounter + 77) % 128
            return hex
        }

        @JvmStatic
        fun decodeBytes(bytes: ByteArray): String {
            // lastIndexOf of '0' in an empty string is -1, so seed is 2086640063; PointF.length(0,
            // 0) is 0, so step is 1295314275.
            val seed = 2086640062 - TextUtils.lastIndexOf("", '0')
            val length = PointF.length(0.0f, 0.0f)
            val step = 1295314275 + (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
            val start = ExpandableListView.getPackedPositionGroup(0L) - 101
            val delta = ((Process.getThreadPriority(0) + 20) shr 6).toShort()
            val minVolume = AudioTrack.getMinVolume()
            val mask = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toByte()
            val charsetName = arrayOfNulls<Any>(1)
            // The decrypted charset name arrives in charsetName[0]; Charset.forName throws for an
            // unsupported name.
            decryptSequence(seed, step, start, delta, mask, charsetName)
            val charset = Charset.forName((charsetName[0] as String).intern())
            // String(bytes, charset) replaces malformed input with the charset's replacement
            // characters instead of throwing.
            val text = String(bytes, charset)
            val counter = callCounter + 121
            callState = counter % 128
            // callCounter is only assigned in the companion init, where it is set to 0, so counter
            // is 121, which is odd, and the text is returned.
            if (counter % 2 == 0) {
                throw NullPointerException()
            }
            return text
        }

        @JvmStatic
        fun decodeWithHashCharset(bytes: ByteArray): String {
            // Decrypts the same three strings as digestHex, so it decodes with the same charset
            // whenever xorChar and shift work out to that method's 38755 and 447157861.
            val xorChar = (38755 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
            val shift = 447157861 - TextUtils.indexOf("", "", 0, 0)
            val charsetName = arrayOfNulls<Any>(1)
            decryptChars("\u9f21\u13c7\u8d86\u8ec1\udf60", "\uc24e\ub6d9\ub3da\ub4c4", "\u65cc\ua716\u631a\u4197", xorChar, shift, charsetName)
            val charset = Charset.forName((charsetName[0] as String).intern())
            val text = String(bytes, charset)
            callState = (callCounter + 81) % 128
            return text
        }

        /**
         * The companion init calls this before any decode, so nameKey is set by the time
         * decodeName and decryptChars read it.
         */
        internal fun initTables() {
            nameKey = byteArrayOf(37, -69, -94, 11)
            nameSeed = 182
        }

        // Decrypts a string through cipher steps resolved by reflection; the result goes to out[0].
        private fun decryptChars(data: String?, table: String?, key: String?, xorChar: Char, shift: Int, out: Array<Any?>) {
            // A null key or table leaves its source null, and the !! below then throws
            // NullPointerException; null data fails the same way at encoded.
            val keySource: CharArray?
            if (key != null) {
                branchCounter = (branchState + 71) % 128
                keySource = key.toCharArray()
            } else {
                keySource = null
            }
            val tableSource: CharArray?
            if (table != null) {
                branchState = (branchCounter + 37) % 128
                tableSource = table.toCharArray()
                branchState = (branchCounter + 61) % 128
            } else {
                tableSource = null
            }
            val encoded = data?.toCharArray()
            // CipherState is an alias for ReflectionCache, so one class supplies both this
            // per-call state object and the shared method cache.
            val state = CipherState()
            val keyLength = keySource!!.size
            val keyChars = CharArray(keyLength)
            val tableLength = tableSource!!.size
            val tableChars = CharArray(tableLength)
            System.arraycopy(keySource, 0, keyChars, 0, keyLength)
            System.arraycopy(tableSource, 0, tableChars, 0, tableLength)
            // Only the copies are changed: the first key char is xor-ed with xorChar and the third
            // table char is raised by the low 16 bits of shift, so the table needs at least three
            // chars.
            keyChars[0] = (keyChars[0].code xor xorChar.code).toChar()
            tableChars[2] = (tableChars[2].code + shift.toChar().code).toChar()
            val encodedLength = encoded!!.size
            val decoded = CharArray(encodedLength)
            state.position = 0
            // Each pass decodes one char at state.position; the reflective steps read and update
            // state, and this loop advances position after each char is written.
            while (state.position < encodedLength) {
                val methods = ReflectionCache.methods
                // On first use each step is resolved through resolveClass and decodeName and
                // stored under its fixed key; later passes and calls reuse the cached Method.
                val tableIndex = try {
                    var method = methods[1831263330]
                    if (method == null) {
                        val nameLength = 16 - (ViewConfiguration.getEdgeSlop() shr 16)
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        val cls = ReflectionCache.resolveClass(nameLength,
                                ((if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 27532).toChar(),
                                ExpandableListView.getPackedPositionGroup(0L) + 240) as Class<*>
                        val zero: Byte = 0
                        val five = (zero + 5).toByte()
                        method = cls.getMethod(decodeName(zero, five.toInt(), (five - 5).toByte()), Any::class.java)
                        methods[1831263330] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Unwrapping the cause lets the step's own exception surface instead of
                    // InvocationTargetException; throwables without a cause are rethrown
                    // unchanged.
                    throw e.cause ?: e
                }
                // slot indexes both keyChars and tableChars, so for these four-char inputs the
                // step's result has to stay below 4.
                val slot = try {
                    var method = methods[1007947838]
                    if (method == null) {
                        val nameLength = 18 - TextUtils.lastIndexOf("", '0')
                        val nameChar = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val cls = ReflectionCache.resolveClass(nameLength, nameChar,
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1316) as Class<*>
                        val zero: Byte = 0
                        method = cls.getMethod(decodeName(zero, zero.toInt() or 7, zero), Any::class.java)
                        methods[1007947838] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Indexing by position % 4 cycles through the first four key chars; for example,
                // position 5 reads key char 1.
                val product = keyChars[state.position % 4].code * 32718
                val tableChar = tableChars[tableIndex]
                // This step's return value is discarded, so it affects the loop only through what
                // it stores in state.
                try {
                    var method = methods[488984776]
                    if (method == null) {
                        val nameLength = 26 - Color.red(0)
                        val nameChar = (TextUtils.indexOf("", '0', 0, 0) + 56046).toChar()
                        val maxVolume = AudioTrack.getMaxVolume()
                        val cls = ReflectionCache.resolveClass(nameLength, nameChar,
                                473 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)) as Class<*>
                        val zero: Byte = 0
                        val name = decodeName(zero, zero.toInt() or 8, zero)
                        method = cls.getMethod(name, Any::class.java, intType, intType)
                        methods[488984776] = method
                    }
                    (method as Method).invoke(null, state, product, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val mixed = keyChars[slot].code * 32718
                val tableValue = tableChars[tableIndex]
                val replacement = try {
                    var method = methods[551981943]
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val nameLength = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 19
                        val nameChar = (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                        val uptime = SystemClock.uptimeMillis()
                        val cls = ReflectionCache.resolveClass(nameLength, nameChar,
                                (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 533) as Class<*>
                        val keySize = nameKey!!.size.toByte()
                        val name = decodeName(0, keySize.toInt(), (keySize - 4).toByte())
                        method = cls.getMethod(name, intType, intType)
                        methods[551981943] = method
                    }
                    (method as Method).invoke(null, mixed, tableValue.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Writing the replacement and state.current back at slot changes the table and key
                // that later positions read.
                tableChars[slot] = replacement
                keyChars[slot] = state.current
                val current = keyChars[slot]
                val position = state.position
                // The output char is the low 16 bits of current xor the encoded char xor three
                // mask terms; the two int-sized mask terms are truncated to int, or to char,
                // before they are mixed in.
                decoded[position] = (current.code.toLong() xor encoded[position].code.toLong()
                        xor (cipherKey xor 0x77775a77d4225f18L)
                        xor (cipherMaskInt.toLong() xor 0x77775a77d4225f18L).toInt().toLong()
                        xor (cipherMaskChar.code.toLong() xor 0x77775a77d4225f18L).toInt().toChar().code.toLong()).toInt().toChar()
                state.position = position + 1
            }
            out[0] = String(decoded)
        }

        // Builds a string from the byte or short table through reflectively resolved steps; the result goes to out[0].
        private fun decryptSequence(seed: Int, step: Int, start: Int, delta: Short, mask: Byte, out: Array<Any?>) {
            // DecodeState is also ReflectionCache; its offset, current, previous and count fields
            // carry the cursor between the reflective step and the loop below.
            val state = DecodeState()
            val builder = StringBuilder()
            val base = tableBase
            // The first step maps start and tableBase to a count; a result of -1 switches to table
            // mode, where the count is read from a table instead.
            var count = try {
                val methods = ReflectionCache.methods
                var method = methods[-89496303]
                if (method == null) {
                    val nanos = SystemClock.elapsedRealtimeNanos()
                    val cls = ReflectionCache.resolveClass(20 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1),
                            ((KeyEvent.getMaxKeyCode() shr 16) + 7648).toChar(), 572 - KeyEvent.keyCodeFromString("")) as Class<*>
                    val zero: Byte = 0
                    val two = (zero + 2).toByte()
                    val name = decodeName(zero, two.toInt(), (two - 2).toByte())
                    method = cls.getMethod(name, intType, intType)
                    methods[-89496303] = method
                }
                (method as Method).invoke(null, start, base) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val fromTable: Int
            if (count == -1) {
                branchCounter = (branchState + 57) % 128
                fromTable = 1
            } else {
                fromTable = 0
            }
            if (fromTable != 0) {
                var table = sequenceTable
                if (table != null) {
                    branchCounter = (branchState + 27) % 128
                    val length = table.size
                    val converted = ByteArray(length)
                    // Each byte of sequenceTable goes through a reflective int-to-byte step into
                    // converted.
                    for (index in 0 until length) {
                        val value = table[index]
                        val convertedValue = try {
                            val methods = ReflectionCache.methods
                            var method = methods[64917061]
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(27 - TextUtils.getOffsetBefore("", 0),
                                        (29692 - Color.red(0)).toChar(), KeyEvent.normalizeMetaState(0) + 374) as Class<*>
                                val zero: Byte = 0
                                val three = (zero + 3).toByte()
                                method = cls.getMethod(decodeName(zero, three.toInt(), (three - 3).toByte()), intType)
                                methods[64917061] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        converted[index] = convertedValue
                    }
                    table = converted
                }
                if (table != null) {
                    val source = sequenceTable
                    val offset = tableOffset
                    // position comes from a step on seed and tableOffset; the byte there, after
                    // the xor, plus the decoded tableBase, is truncated to a byte, so the count
                    // lies in -128..127.
                    val position = try {
                        val methods = ReflectionCache.methods
                        var method = methods[-89496303]
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(19 - KeyEvent.getDeadChar(0, 0),
                                    ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 7648).toChar(),
                                    ExpandableListView.getPackedPositionChild(0L) + 573) as Class<*>
                            val zero: Byte = 0
                            val two = (zero + 2).toByte()
                            val name = decodeName(zero, two.toInt(), (two - 2).toByte())
                            method = cls.getMethod(name, intType, intType)
                            methods[-89496303] = method
                        }
                        (method as Method).invoke(null, seed, offset) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    count = ((source!![position].toLong() xor 0xbb1dfb05619b404L).toInt().toByte()
                            + (tableBase.toLong() xor 0xbb1dfb05619b404L).toInt()).toByte().toInt()
                } else {
                    // Without sequenceTable, the count comes from shortTable at seed plus the
                    // decoded tableOffset and is truncated to a short.
                    count = ((shortTable!![seed + (tableOffset.toLong() xor 0xbb1dfb05619b404L).toInt()].toLong()
                            xor 0xbb1dfb05619b404L).toInt().toShort()
                            + (tableBase.toLong() xor 0xbb1dfb05619b404L).toInt()).toShort().toInt()
                }
            }
            // A count of zero or less skips all decoding, and out[0] receives an empty string.
            if (count > 0) {
                val offsetBase = seed + count - 2 + (tableOffset.toLong() xor 0xbb1dfb05619b404L).toInt()
                val adjust: Int
                if (fromTable != 0) {
                    branchCounter = (branchState + 7) % 128
                    adjust = 1
                } else {
                    adjust = 0
                }
                // In table mode the start offset is one higher: seed + count - 2 + the decoded
                // tableOffset + 1.
                state.offset = offsetBase + adjust
                val stepValue = tableStep
                // The step fills state.current with the first char and returns the builder, which
                // the next line appends to.
                val target = try {
                    val methods = ReflectionCache.methods
                    var method = methods[1964651894]
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(20 - Color.alpha(0),
                                KeyEvent.keyCodeFromString("").toChar(), (KeyEvent.getMaxKeyCode() shr 16) + 1201) as Class<*>
                        val zero: Byte = 0
                        val same = zero
                        val name = decodeName(zero, same.toInt(), same)
                        method = cls.getMethod(name, Any::class.java, intType, intType, Any::class.java)
                        methods[1964651894] = method
                    }
                    (method as Method).invoke(null, state, step, stepValue, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (target as StringBuilder).append(state.current)
                state.previous = state.current
                var table = sequenceTable
                if (table != null) {
                    branchCounter = (branchState + 21) % 128
                    val length = table.size
                    val converted = ByteArray(length)
                    // index advances only on passes where branchState + 11 is even; while
                    // branchState is odd that holds every time, e.g. 1 gives next 12 and then
                    // branchState 57.
                    var index = 0
                    while (index < length) {
                        val next = branchState + 11
                        var wrapped = next % 128
                        branchCounter = wrapped
                        if (next % 2 != 0) {
                            converted[index] = (table[index].toLong() or 0xbb1dfb05619b404L).toInt().toByte()
                        } else {
                            converted[index] = (table[index].toLong() xor 0xbb1dfb05619b404L).toInt().toByte()
                            index++
                        }
                        wrapped += 45
                        branchState = wrapped % 128
                    }
                    table = converted
                }
                // useTable only records that sequenceTable was non-null; the loop below reads
                // sequenceTable itself, not converted.
                val useTable = if (table != null) 1 else 0
                state.count = 1
                // Each further char is the previous char plus ((entry + delta), truncated, xor
                // mask), with entries read backwards via offset--; for example, previous 100 with
                // entry 3, delta 0 and mask 0 gives 103. The result has count chars.
                while (state.count < count) {
                    branchState = (branchCounter + 3) % 128
                    if (useTable != 0) {
                        val value = (sequenceTable!![state.offset--].toLong() xor 0xbb1dfb05619b404L).toInt().toByte()
                        state.current = (state.previous.code + ((value + delta).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.offset--].toLong() xor 0xbb1dfb05619b404L).toInt().toShort()
                        state.current = (state.previous.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // out[0] gets the built string, which is empty when count was not positive.
            out[0] = builder.toString()
        }
    }
}
