/*
 * Holds the shared state and helpers that rebuild text at run time, plus small file and label
 * utilities used by the logging code. Rebuilt strings come from decodeChars and decodeStrings,
 * which pass characters through reflectively resolved methods cached by invokeCached and hand the
 * result back in a one-element array. The rotor fields are shared counters that nearly every
 * method steps modulo 128, and the parity of a step picks between branches. The init block has to
 * fill byteTable and the constants before its first decode, because decoding reads byteTable,
 * cipherKey, tableOffset and both mode flags.
 */
package com.selbevia.origo.api.logger

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import hiddenstrings.ReflectionCache as DecodeCursor2
import hiddenstrings.ReflectionCache as IndexedState
import hiddenstrings.ReflectionCache
import com.selbevia.origo.logger.OrigoLogger
import java.io.File
import java.lang.reflect.Method
import java.util.Locale
import org.slf4j.Logger

object StringDecoder {
    /**
     * Mixed into each reflective result in decodeChars, by modulo or by xor depending on rotor
     * parity.
     */
    private var cipherKey = 0L

    /**
     * Characters here are translated one by one in decodeStrings and then indexed by
     * offset-adjusted input values.
     */
    private var charTable: CharArray? = null

    /**
     * Fed to a reflective call in decodeStrings to obtain the seed subtracted from every looked-up
     * character.
     */
    private var tableOffset = 0

    /**
     * decodeStrings tests reverseMode before this flag, so while both are true only the reverse
     * path runs.
     */
    private var forwardMode = false

    private var reverseMode = false

    /**
     * buildKey adds these bytes one after another, and decodeChars passes its size to buildKey as
     * the starting value.
     */
    private var byteTable: ByteArray? = null

    private var tableLimit = 0

    /**
     * Each rotor is only ever set to some value modulo 128 from non-negative operands, so each
     * stays in 0..127.
     */
    private var rotorA = 0

    private var rotorB = 1

    private var rotorC = 0

    private var rotorD = 1

    /**
     * Assigned once in init from a name produced by decodeChars.
     */
    private val LOGGER: Logger

    /**
     * Resets the rotors even though they have initializers, so the first decode always starts from
     * rotorA = 0 and rotorB = 1.
     */
    init {
        initByteTable()
        rotorA = 0
        rotorB = 1
        rotorC = 0
        rotorD = 1
        initConstants()
        val arg = 55549 - AndroidCharacter.getMirror('0').code
        val anArray = arrayOfNulls<Any>(1)
        decodeChars("", arg, anArray)
        LOGGER = OrigoLogger.getLoggerFactory().getLogger((anArray[0] as String).intern())
        rotorD = (rotorC + 63) % 128
    }

    /**
     * Builds a string of 1 - b1 * 4 bytes read as ISO-8859-1, where the first byte is b2 + 112 and
     * each later byte adds the next byteTable entry; with b1 = 0 the length is 1, so the loop
     * stores one byte and stops before reading the table.
     */
    private fun buildKey(b0: Byte, b1: Short, b2: Int): String {
        val tbl = byteTable
        var idx = 4 - b0 * 3
        var value = b2 + 112
        val len = 1 - b1 * 4
        val result = ByteArray(len)
        var pos = 0

        if (tbl == null) {
            value = idx + len
            idx++
        }
        while (true) {
            // toByte keeps only the low 8 bits, so sums above 127 wrap into negative bytes.
            result[pos++] = value.toByte()
            if (pos == len) break
            value += tbl!![idx++]
        }
        return String(result, Charsets.ISO_8859_1)
    }

    /**
     * A null template is replaced by a decoded default; then every case-sensitive occurrence of
     * one decoded string is swapped for another, and only when arguments are present is the result
     * passed to String.format with Locale.ENGLISH.
     */
    @JvmStatic
    fun format(messageTemplate: String?, vararg arguments: Any?): String {
        val safe = if (messageTemplate == null) {
            val step = rotorD + 57
            rotorC = step % 128
            val code = if (step % 2 != 0) {
                AudioTrack.getMaxVolume().compareTo(0.0f) * 30151
            } else {
                AudioTrack.getMaxVolume().compareTo(0.0f) + 10192
            }
            val arr = arrayOfNulls<Any>(1)
            decodeChars("", code, arr)
            (arr[0] as String).intern()
        } else messageTemplate
        val pid = android.os.Process.myPid()
        val bucket = pid shr 22
        val brand = (127 - bucket).let { b ->
            val arr = arrayOfNulls<Any>(1)
            decodeStrings(null, b, null, "", arr)
            (arr[0] as String).intern()
        }
        val h = View.resolveSizeAndState(0, 0, 0)
        val sep = (16871 + h).let { code ->
            val arr = arrayOfNulls<Any>(1)
            decodeChars("", code, arr)
            (arr[0] as String).intern()
        }
        // ignoreCase = false keeps the match exact, so differently cased occurrences are left
        // alone.
        val replaced = safe.replace(brand, sep, false)
        if (arguments.isNotEmpty()) {
            rotorC = (rotorD + 117) % 128
        }
        // Without arguments the template is returned unformatted, so a literal % is never
        // interpreted as a format specifier.
        val result = if (arguments.isEmpty()) {
            val step = rotorC + 17
            rotorD = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            replaced
        } else replaced.format(Locale.ENGLISH, *arguments)
        return result
    }

    /**
     * Prefers the label resource, then the non-localized label, and falls back to a decoded
     * default only when both are missing or empty.
     */
    @JvmStatic
    fun getAppLabel(context: Context): String {
        val info = context.applicationInfo
        val resId = info.labelRes
        if (resId > 0) {
            rotorC = (rotorD + 93) % 128
            return context.getString(resId)
        }
        if (!TextUtils.isEmpty(info.nonLocalizedLabel)) {
            val text = info.nonLocalizedLabel.toString()
            rotorC = (rotorD + 107) % 128
            return text
        }
        val fallbackCode = 31957 - View.getDefaultSize(0, 0)
        val decodedFallback = arrayOfNulls<Any>(1).also {
            decodeChars("", fallbackCode, it)
        }[0] as String
        return decodedFallback.intern()
    }

    /**
     * Acts only on a path that exists and is not a regular file, such as a directory; a missing
     * path or an ordinary file returns without change.
     */
    @JvmStatic
    fun deleteOrThrow(file: File) {
        rotorD = (rotorC + 125) % 128
        if (file.exists() && !file.isFile) {
            val step = rotorD + 11
            rotorC = step % 128
            if (step % 2 != 0) {
                file.delete()
                throw NullPointerException()
            }
            // File.delete fails on a non-empty directory, so that case reaches this throw.
            if (!file.delete()) {
                rotorC = (rotorD + 59) % 128
                val absPath = file.absolutePath
                // 74 is only the initial capacity; the builder grows as the decoded prefix, the
                // absolute path and the decoded suffix are appended.
                val sb = StringBuilder(74).run {
                    val pid = android.os.Process.myPid()
                    val bucket = 127 + (pid shr 22)
                    val arr = arrayOfNulls<Any>(1)
                    decodeStrings(null, bucket, null, "", arr)
                    append((arr[0] as String).intern())
                }
                sb.append(absPath)
                val code = 50093 + Color.alpha(0)
                val tail = arrayOfNulls<Any>(1).also {
                    decodeChars("", code, it)
                }[0] as String
                sb.append(tail.intern())
                val msg = sb.toString()
                throw IllegalStateException(msg)
            }
        }
    }

    /**
     * Leaves charTable empty and turns on both mode flags, which routes every decodeStrings call
     * into its reverse path.
     */
    private fun initConstants() {
        cipherKey = 7510907591510270579L
        charTable = charArrayOf()
        tableOffset = 1585976047
        forwardMode = true
        reverseMode = true
    }

    /**
     * Deletes only the direct entries of the directory; nested subdirectories that still hold
     * files fail to delete and are logged with false.
     */
    @JvmStatic
    fun clearDirectory(directory: File) {
        if (directory.exists()) {
            rotorD = (rotorC + 9) % 128
            if (directory.isDirectory) {
                val files: Array<File> = directory.listFiles()
                for (file in files) {
                    rotorD = (rotorC + 17) % 128
                    val deleted = file.delete()
                    val tapTimeout = ViewConfiguration.getTapTimeout()
                    val bucket = 127 - (tapTimeout shr 16)
                    val label = arrayOfNulls<Any>(1).apply {
                        decodeStrings(null, bucket, null, "", this)
                    }[0] as String
                    // Logs each entry's delete result at debug level with a decoded message
                    // template.
                    LOGGER.debug(label.intern(), deleted)
                }
                val step = rotorC + 57
                rotorD = step % 128
                if (step % 2 == 0) {
                    val numerator = 3
                    val denominator = 0
                    numerator / denominator
                }
            }
        }
    }

    @JvmStatic
    fun defaultIfNull(value: String?): String {
        rotorD = (rotorC + 99) % 128
        // A non-null value is returned as is, including an empty string.
        if (value != null) {
            rotorC = (rotorD + 91) % 128
            return value
        }
        rotorC = (rotorD + 91) % 128
        val def = 10193 - TextUtils.getOffsetAfter("", 0)
        val result = arrayOfNulls<Any>(1).also {
            decodeChars("", def, it)
        }[0] as String
        return result.intern()
    }

    /**
     * Returns true when dir is already a directory; a non-directory in its place is deleted and
     * replaced, and mkdir creates only the last path level, so a missing parent makes it return
     * false.
     */
    @JvmStatic
    fun ensureDirectory(dir: File): Boolean {
        if (dir.exists()) {
            val step = rotorC + 55
            rotorD = step % 128
            if (step % 2 == 0) {
                dir.isDirectory
                throw NullPointerException()
            }
            return if (dir.isDirectory) {
                rotorD = (rotorC + 13) % 128
                true
            } else {
                dir.delete() && dir.mkdir()
            }
        }
        return dir.mkdir()
    }

    // Resolves a reflective method once, caches it and invokes it; failures surface as their underlying cause.
    private fun invokeCached(key: Int, args: Array<Any?>, resolve: () -> Method): Any? {
        try {
            val cache = ReflectionCache.cache
            var method = cache[key]
            if (method == null) {
                method = resolve()
                cache.put(key, method)
            }
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * Converts each input character into a long through a cached reflective method and cipherKey,
     * then keeps the low 16 bits of each long as the output character; the string goes to out[0].
     */
    private fun decodeChars(
        input: String?,
        shift: Int,
        out: Array<Any?>,
    ) {
        rotorA = (rotorB + 65) % 128
        val argsArr = input?.toCharArray()
        // The cursor carries the shift as its key and its index is handed to every reflective
        // call, so those calls see both.
        val arg = IndexedState().also {
            it.key = shift
        }
        val encoded = LongArray(argsArr!!.size)
        arg.index = 0
        // Nothing in this loop increments arg.index directly, so the loop relies on the second
        // reflective call to advance it.
        while (arg.index < argsArr.size) {
            val pos = arg.index
            val step = rotorA + 85
            rotorB = step % 128
            val code = argsArr[pos].code
            if (step % 2 == 0) {
                val value = invokeCached(3800629, arrayOf<Any?>(code, arg, arg)) {
                    (ReflectionCache.loadClass(
                        (ViewConfiguration.getTouchSlop() shr 8) + 27,
                        (29743 - Color.argb(0, 0, 0, 0)).toChar(),
                        995 - TextUtils.indexOf("", '0', 0),
                    ) as Class<*>).getMethod(
                        buildKey(0, 0, byteTable!!.size.toByte().toInt()),
                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                    )
                } as Long
                // Even steps combine the reflective result with cipherKey by remainder, odd steps
                // by xor.
                encoded[pos] = value % (cipherKey * 4065002681423154965L)
                invokeCached(1049858680, arrayOf<Any?>(arg, arg)) {
                    (ReflectionCache.loadClass(
                        ExpandableListView.getPackedPositionGroup(0L) + 19,
                        (22311 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                        1277 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                    ) as Class<*>).getMethod(buildKey(0, 0, 9), Any::class.java, Any::class.java)
                }
            } else {
                val value = invokeCached(3800629, arrayOf<Any?>(code, arg, arg)) {
                    (ReflectionCache.loadClass(
                        Drawable.resolveOpacity(0, 0) + 27,
                        (29743 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                        996 - KeyEvent.keyCodeFromString(""),
                    ) as Class<*>).getMethod(
                        buildKey(0, 0, byteTable!!.size.toByte().toInt()),
                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                    )
                } as Long
                encoded[pos] = value xor (cipherKey xor 0x3869ca66c53ccf15L)
                invokeCached(1049858680, arrayOf<Any?>(arg, arg)) {
                    val first = 18 - TextUtils.indexOf("", '0', 0, 0)
                    (ReflectionCache.loadClass(
                        first,
                        (22313 - android.os.Process.getElapsedCpuTime().compareTo(0L)).toChar(),
                        1277 - (android.os.Process.myPid() shr 22),
                    ) as Class<*>).getMethod(buildKey(0, 0, 9), Any::class.java, Any::class.java)
                }
            }
        }
        // Second pass: toInt().toChar() keeps only the low 16 bits of each long.
        val result = CharArray(encoded.size)
        arg.index = 0
        while (arg.index < argsArr.size) {
            val pos = arg.index
            result[pos] = encoded[pos].toInt().toChar()
            invokeCached(1049858680, arrayOf<Any?>(arg, arg)) {
                (ReflectionCache.loadClass(
                    20 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                    ((ViewConfiguration.getFadingEdgeLength() shr 16) + 22312).toChar(),
                    1277 - Color.argb(0, 0, 0, 0),
                ) as Class<*>).getMethod(buildKey(0, 0, 9), Any::class.java, Any::class.java)
            }
        }
        // Callers read the decoded text from out[0] after the call returns.
        out[0] = String(result)
    }

    /**
     * Runs first in init so that buildKey and decodeChars find a non-null table.
     */
    private fun initByteTable() {
        byteTable = ByteArray(0)
        tableLimit = 126
    }

    /**
     * Produces a string by reading its input from the end backward, looking each value up in the
     * translated charTable and subtracting a seed; only the first enabled mode among reverseMode,
     * forwardMode and the sizeLimits fallback is used.
     */
    private fun decodeStrings(
        name: String?,
        offset: Int,
        sizeLimits: IntArray?,
        version: String?,
        out: Array<Any?>,
    ) {
        var verStr: ByteArray? = null
        if (version != null) {
            rotorB = (rotorA + 53) % 128
            // The charset name is passed straight to getBytes, so an unsupported name raises
            // UnsupportedEncodingException.
            verStr = (version as java.lang.String).getBytes("")
        }
        var nameChars: CharArray? = null
        if (name != null) {
            rotorB = (rotorA + 105) % 128
            nameChars = name.toCharArray()
        }

        val arg = DecodeCursor2()
        // Translating into a copy leaves charTable itself unchanged across calls.
        var tbl = charTable
        if (tbl != null) {
            val tmp = CharArray(tbl.size)
            var i = 0
            while (i < tbl.size) {
                val step = rotorB + 93
                rotorA = step % 128
                val code = tbl[i].code
                if (step % 2 != 0) {
                    tmp[i] = invokeCached(-682636429, arrayOf<Any?>(code)) {
                        (ReflectionCache.loadClass(
                            19 - TextUtils.indexOf("", ""),
                            (35113 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toChar(),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1394,
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    } as Char
                    continue
                }
                tmp[i] = invokeCached(-682636429, arrayOf<Any?>(code)) {
                    val first = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 19
                    val second = (35112 - View.MeasureSpec.getSize(0)).toChar()
                    val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                    (ReflectionCache.loadClass(first, second, packed.compareTo(0L) + 1395) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType)
                } as Char
                i++
            }
            tbl = tmp
        }

        // The seed is computed once per call from tableOffset and subtracted from every character
        // produced below.
        val seedInt = invokeCached(-1269009082, arrayOf<Any?>(tableOffset)) {
            (ReflectionCache.loadClass(
                TextUtils.getOffsetBefore("", 0) + 20,
                (android.os.Process.getGidForName("") + 1).toChar(),
                1100 - KeyEvent.getModifierMetaStateMask().toByte(),
            ) as Class<*>).getMethod(buildKey(0, 0, 3), Int::class.javaPrimitiveType)
        } as Int

        // With both flags set by initConstants this path runs and returns, so the forward and
        // fallback paths are not reached.
        if (reverseMode) {
            arg.length = verStr!!.size
            val result = CharArray(arg.length)
            arg.index = 0
            while (true) {
                val pos = arg.index
                var last = arg.length
                if (pos >= last) {
                    out[0] = String(result)
                    return
                }
                // Reads verStr backward: for length 3, pos 0 uses verStr[2] and pos 2 uses
                // verStr[0], each byte shifted up by offset before the lookup.
                last--
                result[pos] = (tbl!![verStr[last - pos] + offset].code - seedInt).toChar()
                invokeCached(1793570052, arrayOf<Any?>(arg, arg)) {
                    val first = 19 - View.MeasureSpec.getMode(0)
                    val second = (2982 - ExpandableListView.getPackedPositionGroup(0L)).toChar()
                    val nanos = SystemClock.elapsedRealtimeNanos()
                    (ReflectionCache.loadClass(first, second, 1222 - nanos.compareTo(0L)) as Class<*>)
                        .getMethod(buildKey(0, 0, 0), Any::class.java, Any::class.java)
                }
            }
        }

        // Same backward walk over the name's characters, but offset is subtracted rather than
        // added before the lookup.
        if (forwardMode) {
            arg.length = nameChars!!.size
            val result = CharArray(arg.length)
            arg.index = 0
            while (true) {
                val pos = arg.index
                var last = arg.length
                if (pos >= last) {
                    out[0] = String(result)
                    return
                }
                last--
                result[pos] = (tbl!![nameChars[last - pos].code - offset].code - seedInt).toChar()
                invokeCached(1793570052, arrayOf<Any?>(arg, arg)) {
                    (ReflectionCache.loadClass(
                        SystemClock.uptimeMillis().compareTo(0L) + 18,
                        (Color.argb(0, 0, 0, 0) + 2982).toChar(),
                        View.resolveSizeAndState(0, 0, 0) + 1221,
                    ) as Class<*>).getMethod(buildKey(0, 0, 0), Any::class.java, Any::class.java)
                }
            }
        }

        // Reached only when both mode flags are false, and unlike the other paths it advances its
        // index locally.
        var i = 0
        arg.length = sizeLimits!!.size
        val result = CharArray(arg.length)
        while (true) {
            arg.index = i
            i = arg.index
            var last = arg.length
            if (i >= last) {
                break
            }
            rotorA = (rotorB + 67) % 128
            // For length 4, i = 0 reads sizeLimits[3] and i = 3 reads sizeLimits[0].
            last--
            result[i] = (tbl!![sizeLimits[last - i] - offset].code - seedInt).toChar()
            i++
        }
        out[0] = String(result)
    }
}
