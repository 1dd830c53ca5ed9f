/*
 * Routes log calls into one writer that formats each entry and hands it to an encrypted log
 * writer, and switches logging on or off while managing the key and the on-disk log folder. The
 * public log methods build a message, appending a stack trace when given a throwable, and pass a
 * level from 0 to 4 to dispatchLog. dispatchLog reads its threshold, default tag, formatter and
 * context from the config of the delegate KeyBuffer. The delegate must be set through dispatch
 * before any log call. Paths, preference names and messages are produced at run time by two
 * private string decoders.
 */
package com.selbevia.origo.api.logger

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.selbevia.origo.api.sds.SdsKeyGenerator
import com.selbevia.origo.api.sds.internal.SecurePreferences
import hiddenstrings.ReflectionCache as DecodeCursor
import hiddenstrings.ReflectionCache as DecodeCursor2
import hiddenstrings.ReflectionCache
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.util.Calendar

object LogDispatcher {

    /**
     * Volatile because sleepAndDelete reads it on its own thread after sleeping; it is changed
     * only in the toggle branch of dispatch.
     */
    @Volatile
    private var loggingEnabled = false

    /**
     * Wall-clock millis of the last settings reload; it starts at 0, so the first log call
     * reloads, and later calls reload once more than 2000 ms have passed.
     */
    private var lastFlushTime: Long = 0

    /**
     * KeyBuffer whose config every log entry is read from; it stays null until set, and
     * checkDelegate throws while it is null.
     */
    @Volatile
    private var delegate: KeyBuffer? = null

    // tables used by the string decoders below
    private var alphabetChars: CharArray? = null
    /**
     * Passed through a reflective call in decodeIndexed to get the number subtracted from every
     * decoded char.
     */
    private var alphabetKey = 0
    /**
     * Together with decodeFromBytes, this picks which input decodeIndexed reads; bytes win when
     * both are true, as initDecoderTables sets them.
     */
    private var decodeFromChars = false
    private var decodeFromBytes = false
    /**
     * Source table for decodeShifted; when it is non-null, each char is first mapped through a
     * reflective call.
     */
    private var shiftChars: CharArray? = null
    /**
     * decodeName reads this only when a name is longer than one byte.
     */
    private var nameTable: ByteArray? = null
    private var nameTableSeed = 0

    /**
     * Runs on first access to the object, so the tables exist before any decoder call.
     */
    init {
        initNameTable()
        initDecoderTables()
    }

    /**
     * Builds a name byte by byte. The length is 1 - 2*lengthKey and the first byte is seed + 66.
     * Each later byte subtracts the next table entry, read from index 4 - 4*offset onward. With
     * lengthKey 0 the length is 1, so the loop returns after one byte and never reads the table. A
     * lengthKey of -2 gives five bytes and four table reads, and a positive lengthKey makes the
     * array size negative, which throws.
     */
    private fun decodeName(offset: Int, lengthKey: Byte, seed: Byte): String {
        var index = 3 - offset * 4
        val table = nameTable
        val length = 1 - lengthKey * 2
        var value = seed + 66
        val bytes = ByteArray(length)
        var position = 0
        // Without a table the start value is recomputed from index and length; only a one-byte
        // name then avoids the table dereference below.
        if (table == null) {
            value = -index + length
        }
        while (true) {
            index++
            bytes[position] = value.toByte()
            if (++position == length) {
                // every byte becomes the char with the same low eight bits
                return String(bytes, Charsets.ISO_8859_1)
            }
            // Subtracts the sign-extended table byte from the running value; only its low eight
            // bits survive the toByte at the next store.
            value = -table!![index] + value
        }
    }

    /**
     * Operation 2 of dispatch: args holds the target, message and throwable in that order, and the
     * stack trace follows the prepared message at level 1.
     */
    private fun logDebug(args: Array<Any?>): Any? {
        val context = args[0] as LogTarget?
        val message = args[1] as String?
        val throwable = args[2] as Throwable?
        val sb = StringBuilder(StringDecoder.prepareMessage(message))
        throwable?.let {
            sb.append(Log.getStackTraceString(it))
        }
        dispatchLog(1, context, sb.toString())
        return null
    }

    /**
     * Called from init; setting both source flags to true makes decodeIndexed take its byte-input
     * path.
     */
    private fun initDecoderTables() {
        alphabetChars = charArrayOf()
        alphabetKey = 1585976013
        decodeFromChars = true
        decodeFromBytes = true
        shiftChars = charArrayOf()
    }

    /**
     * Deletes log records from the default location.
     */
    @JvmStatic
    fun deleteLogs(context: Context) {
        // The folder path is the app's files directory followed by a decoded suffix, built the
        // same way as in sleepAndDelete and the enable branch of dispatch.
        val path = context.filesDir?.absolutePath
        val builder = StringBuilder(36).append(path)
        val decoded = arrayOfNulls<Any>(1)
        decodeShifted("", true, intArrayOf(), decoded)
        val logPath = builder.append((decoded[0] as String).intern()).toString()
        val logFolder = File(logPath)
        StringDecoder.deleteFile(logFolder)
    }

    /**
     * Level 0, the lowest; dispatchLog drops it whenever the configured threshold is above 0.
     */
    @JvmStatic
    fun logTrace(context: LogTarget?, message: String?, throwable: Throwable?) {
        val sb = StringBuilder(StringDecoder.prepareMessage(message))
        throwable?.let {
            sb.append(Log.getStackTraceString(it))
        }
        dispatchLog(0, context, sb.toString())
    }

    @JvmStatic
    fun logInfoFormatted(context: LogTarget?, message: String?, vararg args: Any?) {
        // Formatting runs before the level check in dispatchLog, so a dropped entry still pays for
        // format.
        val formattedMessage = StringDecoder.format(message, *args)
        dispatchLog(2, context, formattedMessage)
    }

    /**
     * Operation 3 of dispatch: stores args[0] as the delegate; a null argument clears it, after
     * which every log call throws in checkDelegate.
     */
    private fun setDelegate(args: Array<Any?>): Any? {
        delegate = args[0] as KeyBuffer?
        return null
    }

    /**
     * Guard that dispatchLog runs before dereferencing the delegate; the exception text is decoded
     * only on failure.
     */
    private fun checkDelegate() {
        if (delegate != null) {
            return
        }
        val decoded = arrayOfNulls<Any>(1)
        decodeShifted("", true, intArrayOf(), decoded)
        throw IllegalStateException((decoded[0] as String).intern())
    }

    /**
     * Resolves the delegate's Config through KeyBuffer.dispatch at each use, then applies, in
     * order, the level threshold, a fallback tag, the throttled settings reload and the enabled
     * check before writing.
     */
    private fun dispatchLog(logLevel: Int, context: LogTarget?, message: String) {
        // The target's toString becomes the tag; a null target gives a null tag, which is replaced
        // below.
        val tag = context?.let {
            it.toString()
        }
        checkDelegate()
        val current = delegate!!
        // Entries below the config's getMaxFileCount value are dropped; with a value of 2, trace
        // (0) and debug (1) return here while info, warn and error continue.
        if (logLevel < (KeyBuffer.dispatch(arrayOf<Any?>(current), -2007247106, 2007247106, System.identityHashCode(current)) as KeyBuffer.Config).getMaxFileCount()) {
            return
        }
        var TAG = tag
        // TextUtils.isEmpty covers both null and empty, so either falls back to the config's
        // directory value as the tag.
        if (TextUtils.isEmpty(TAG)) {
            TAG = (KeyBuffer.dispatch(arrayOf<Any?>(current), -2007247106, 2007247106, System.identityHashCode(current)) as KeyBuffer.Config).directory
        }
        val sink = (KeyBuffer.dispatch(arrayOf<Any?>(current), -2007247106, 2007247106, System.identityHashCode(current)) as KeyBuffer.Config).sink
        // The preferences are reloaded at most once per 2000 ms, and the reload runs before the
        // enabled check below.
        if (Calendar.getInstance().timeInMillis - lastFlushTime > 2000L) {
            // The time is stored before loading, so a load that throws is not retried on every
            // call for the next 2000 ms.
            lastFlushTime = Calendar.getInstance().timeInMillis
            loadSettings((KeyBuffer.dispatch(arrayOf<Any?>(current), -2007247106, 2007247106, System.identityHashCode(current)) as KeyBuffer.Config).appContext!!)
        }

        // Both the delegate config's isEnabled and the global loggingEnabled must be true for
        // anything to be written.
        if ((KeyBuffer.dispatch(arrayOf<Any?>(current), -2007247106, 2007247106, System.identityHashCode(current)) as KeyBuffer.Config).isEnabled && loggingEnabled) {
            val timeStamp = System.currentTimeMillis()
            // One timestamp feeds both the time string and the formatted entry, so the two agree.
            val formattedTimeStamp =
                (KeyBuffer.dispatch(arrayOf<Any?>(current), -2007247106, 2007247106, System.identityHashCode(current)) as KeyBuffer.Config).formatter!!.formatTime(timeStamp)
            val formattedMessage = (KeyBuffer.dispatch(arrayOf<Any?>(current), -2007247106, 2007247106, System.identityHashCode(current)) as KeyBuffer.Config).formatter!!.formatEntry(
                timeStamp,
                LogLevels.names()[logLevel] as String,
                TAG,
                message
            )

            // Only error-level entries (4) ask the writer to flush.
            val flush = logLevel == 4
            try {
                // The writer comes from EncryptedLogWriter.dispatch, the same call through which
                // the enable branch of dispatch gives it the key.
                val encryptedLogWriter = EncryptedLogWriter.dispatch(arrayOfNulls<Any>(0), 1502816729, -1502816729, System.currentTimeMillis().toInt()) as EncryptedLogWriter
                encryptedLogWriter.log(
                    (KeyBuffer.dispatch(arrayOf<Any?>(current), -2007247106, 2007247106, System.identityHashCode(current)) as KeyBuffer.Config).appContext,
                    formattedTimeStamp,
                    formattedMessage,
                    current,
                    flush
                )
            } catch (e: GeneralSecurityException) {
                // Security and I/O failures are printed and swallowed so logging does not throw
                // for them; other exceptions propagate to the caller.
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Level 3, so it passes any threshold up to 3.
     */
    @JvmStatic
    fun logWarn(context: LogTarget?, message: String?, throwable: Throwable?) {
        val sb = StringBuilder(StringDecoder.prepareMessage(message))
        throwable?.let {
            sb.append(Log.getStackTraceString(it))
        }
        dispatchLog(3, context, sb.toString())
    }

    /**
     * Reads the persisted flag from a preference file opened with mode 0, defaulting to false when
     * the key is absent, and hands it to dispatch as args[0], the slot the toggle branch reads.
     */
    @JvmStatic
    fun loadSettings(context: Context) {
        val preferencesName = arrayOfNulls<Any>(1)
        // The preference file name and the key are both decoded by decodeIndexed at call time.
        decodeIndexed(null, TextUtils.indexOf("", '0', 0) + 128, null, "", preferencesName)
        val sharedPreferences: SharedPreferences = context.getSharedPreferences((preferencesName[0] as String).intern(), 0)
        val args = arrayOfNulls<Any>(1)
        val enabledKey = arrayOfNulls<Any>(1)
        decodeIndexed(null, 127 - TextUtils.getCapsMode("", 0, 0), null, "", enabledKey)
        args[0] = sharedPreferences.getBoolean((enabledKey[0] as String).intern(), false)
        dispatch(args, -1415449756, 1415449756, System.currentTimeMillis().toInt())
    }

    @JvmStatic
    fun logDebugFormatted(context: LogTarget?, message: String?, vararg args: Any?) {
        val formattedMessage = StringDecoder.format(message, *args)
        dispatchLog(1, context, formattedMessage)
    }

    /**
     * Reads the volatile flag without touching the delegate, so it can be called before setup.
     */
    @JvmStatic
    fun isEnabled(): Boolean {
        return loggingEnabled
    }

    /**
     * Operation 1 of dispatch: args holds the target, a format string and an array of format
     * arguments, which are spread into StringDecoder.format and logged at level 4.
     */
    private fun logErrorFormatted(args: Array<Any?>): Any? {
        val context = args[0] as LogTarget?
        val message = args[1] as String?
        val formatArgs = args[2] as Array<*>
        dispatchLog(4, context, StringDecoder.format(message, *formatArgs))
        return null
    }

    /**
     * Level 2; the trace of a non-null throwable is appended after the message.
     */
    @JvmStatic
    fun logInfo(context: LogTarget?, message: String?, throwable: Throwable?) {
        val sb = StringBuilder(StringDecoder.prepareMessage(message))
        throwable?.let {
            sb.append(Log.getStackTraceString(it))
        }
        dispatchLog(2, context, sb.toString())
    }

    @JvmStatic
    fun logWarnFormatted(context: LogTarget?, message: String?, vararg args: Any?) {
        val formattedMessage = StringDecoder.format(message, *args)
        dispatchLog(3, context, formattedMessage)
    }

    /**
     * Entry point whose operation is derived from the three selector values:
     * 1 logs a formatted error, 2 logs a debug message with a throwable,
     * 3 sets the delegate, anything else switches logging on or off.
     */
    @JvmStatic
    fun dispatch(args: Array<Any?>, selector: Int, selectorKey: Int, seed: Int): Any? {
        // Uses only Int multiply, add, or and inv, so overflow wraps silently; with all three
        // inputs 0 the terms sum to -56 + 56 + 0 = 0, which falls to the else branch.
        val operation = selector * -55 + selectorKey * -55 + ((selector or seed).inv() or selectorKey) * 56 +
                (selector or selectorKey).inv() * -56 + (selector or (selectorKey or seed.inv()).inv()) * 56
        return when (operation) {
            1 -> logErrorFormatted(args)
            2 -> logDebug(args)
            3 -> setDelegate(args)
            else -> {
                // The toggle reads args[0] as a Boolean; a missing or non-Boolean value throws
                // here.
                val enabled = args[0] as Boolean
                // Passing the current state again does nothing, so key setup and folder deletion
                // run only on a real change.
                if (loggingEnabled != enabled) {
                    // The flag changes before cleanup starts, so log calls and the delayed thread
                    // already see the new state.
                    loggingEnabled = enabled

                    if (!loggingEnabled) {
                        val current = delegate
                        val absolutePath = current?.config?.appContext?.filesDir?.absolutePath
                        val builder = StringBuilder(34).append(absolutePath)
                        val decoded = arrayOfNulls<Any>(1)
                        // This branch decodes its suffix with decodeIndexed, while the other path
                        // builders use decodeShifted.
                        decodeIndexed(null, View.MeasureSpec.getSize(0) + 127, null, "", decoded)
                        val logPath = builder.append((decoded[0] as String).intern()).toString()
                        // Deletes the folder at once when logging is turned off.
                        StringDecoder.deleteFile(File(logPath))
                        // delete logs after 2 minutes
                        object : Thread() {
                            // The thread deletes again only if logging is still off when it wakes,
                            // so turning logging back on within two minutes keeps the new logs.
                            override fun run() {
                                sleepAndDelete()
                            }
                        }.start()
                    } else {
                        // set the log writer encryption key
                        val keyName = arrayOfNulls<Any>(1)
                        decodeShifted("", true, intArrayOf(), keyName)
                        // Reuses the stored key when present; a null or empty value leads to a new
                        // key, which is written back under a decoded name.
                        var key = SecurePreferences.readBytes((keyName[0] as String).intern())
                        if (key.isNullOrEmpty()) {
                            key = SdsKeyGenerator.generateKey()
                            val storedKeyName = arrayOfNulls<Any>(1)
                            decodeShifted("", true, intArrayOf(), storedKeyName)
                            SecurePreferences.putBytes((storedKeyName[0] as String).intern(), key)
                        }
                        // Reached only if key generation returned null; enabling then stops with
                        // an IllegalStateException while loggingEnabled stays true from the
                        // assignment above.
                        if (key == null) {
                            val errorMessage = arrayOfNulls<Any>(1)
                            decodeShifted("", true, intArrayOf(), errorMessage)
                            throw IllegalStateException((errorMessage[0] as String).intern())
                        }
                        (EncryptedLogWriter.dispatch(arrayOfNulls<Any>(0), 1502816729, -1502816729, System.currentTimeMillis().toInt()) as EncryptedLogWriter)
                            .setKey(key)
                        // After the writer has the key, the existing log folder is deleted before
                        // any entry is written under that key.
                        val current = delegate
                        val absolutePath = current?.config?.appContext?.filesDir?.absolutePath
                        val builder = StringBuilder(36).append(absolutePath)
                        val decoded = arrayOfNulls<Any>(1)
                        decodeShifted("", true, intArrayOf(), decoded)
                        val logPath = builder.append((decoded[0] as String).intern()).toString()
                        StringDecoder.deleteFile(File(logPath))
                    }

                    // Reassigns the value already set before cleanup; this branch returns null.
                    loggingEnabled = enabled
                }
                null
            }
        }
    }

    /**
     * Runs on the thread started by the disable branch; an InterruptedException from sleep is not
     * caught, so it ends the thread without deleting.
     */
    private fun sleepAndDelete() {
        Thread.sleep(120000)
        if (!loggingEnabled) {
            val current = delegate
            val absolutePath = current?.config?.appContext?.filesDir?.absolutePath
            val builder = StringBuilder(36).append(absolutePath)
            val decoded = arrayOfNulls<Any>(1)
            decodeShifted("", true, intArrayOf(), decoded)
            val logPath = builder.append((decoded[0] as String).intern()).toString()
            StringDecoder.deleteFile(File(logPath))
        }
    }

    /**
     * Level 4, the highest used here; it passes any threshold up to 4 and also requests a flush.
     */
    @JvmStatic
    fun logError(context: LogTarget?, message: String?, throwable: Throwable?) {
        val sb = StringBuilder(StringDecoder.prepareMessage(message))
        throwable?.let {
            sb.append(Log.getStackTraceString(it))
        }
        dispatchLog(4, context, sb.toString())
    }

    /**
     * Level 0 with formatting; formatting happens even when the level is then dropped.
     */
    @JvmStatic
    fun logTraceFormatted(context: LogTarget?, message: String?, vararg args: Any?) {
        val formattedMessage = StringDecoder.format(message, *args)
        dispatchLog(0, context, formattedMessage)
    }

    /**
     * Called from init before initDecoderTables; an empty table serves decodeName calls with
     * lengthKey 0, which never index it.
     */
    private fun initNameTable() {
        nameTable = byteArrayOf()
        nameTableSeed = 197
    }

    // Decodes a string by mapping, chaining, rotating, reversing and shifting table characters.
    private fun decodeShifted(encoded: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
        // When input bytes are given, each byte chooses which of two reflective functions decodes
        // the char at its position.
        val bytes = if (encoded != null) (encoded as java.lang.String).getBytes("") else null
        val cursor = DecodeCursor()
        // params holds start, length, shift and rotation in that order.
        val start = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]
        var table = shiftChars
        // Before slicing, the table is remapped char by char through a reflective one-argument
        // method, looked up once and kept in ReflectionCache.methods under a fixed key.
        if (table != null) {
            val mapped = CharArray(table.size)
            for (index in table.indices) {
                val source = table[index]
                mapped[index] = try {
                    val methods = ReflectionCache.methods
                    var method = methods[-1588967562]
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        method = (ReflectionCache.loadClass(
                            18 - elapsedCpuTime.compareTo(0L),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                            67 - KeyEvent.keyCodeFromString("")
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        methods[-1588967562] = method
                    }
                    (method as Method).invoke(null, source.code) as Char
                } catch (e: Throwable) {
                    // Invocation errors are unwrapped so the target method's own exception reaches
                    // the caller.
                    throw e.cause ?: e
                }
            }
            table = mapped
        }
        var chars = CharArray(length)
        // Copies table[start, start + length) as the working text; a range past the end of the
        // table throws.
        System.arraycopy(table, start, chars, 0, length)
        if (bytes != null) {
            val decoded = CharArray(length)
            cursor.index = 0
            // Each decoded char is fed into the next step as previous, starting from the zero
            // char, so an early change carries into every later char.
            var previous = '\u0000'
            while (cursor.index < length) {
                val index = cursor.index
                val current = chars[index]
                // A byte of 1 selects one two-argument function and any other byte selects the
                // second; both get the current char and the previous decoded char.
                if (bytes[index].toInt() == 1) {
                    decoded[index] = try {
                        val methods = ReflectionCache.methods
                        var method = methods[-557880600]
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val type = ReflectionCache.loadClass(
                                19 - TextUtils.getOffsetBefore("", 0),
                                (zoomControlsTimeout.compareTo(0L) - 1).toChar(),
                                (ViewConfiguration.getTouchSlop() shr 8) + 609
                            ) as Class<*>
                            method = type.getMethod(decodeName(0, 0, 0x38), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            methods[-557880600] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    decoded[index] = try {
                        val methods = ReflectionCache.methods
                        var method = methods[-912190710]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19,
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                                View.getDefaultSize(0, 0) + 741
                            ) as Class<*>
                            method = type.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            methods[-912190710] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // previous comes from the decoded output, not the source, which chains each result
                // into the next.
                previous = decoded[cursor.index]
                // advances the cursor
                try {
                    // The loop ends only if this reflective call, which receives the cursor twice,
                    // moves cursor.index forward.
                    val methods = ReflectionCache.methods
                    var method = methods[-1872756627]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            67 - AndroidCharacter.getMirror('0').code,
                            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 30758).toChar(),
                            684 - KeyEvent.getDeadChar(0, 0)
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 1), Any::class.java, Any::class.java)
                        methods[-1872756627] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = decoded
        }
        // Rotates left by the given count: with length 5 and rotation 2, split is 3, so "abcde"
        // becomes "cdeab". This runs before reversal, so swapping the two steps changes the
        // result, and a rotation above length makes split negative and throws.
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, chars, split, rotation)
            System.arraycopy(copy, rotation, chars, 0, split)
        }
        if (reverse) {
            val reversed = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                reversed[cursor.index] = chars[length - cursor.index - 1]
                cursor.index++
            }
            chars = reversed
        }
        // Subtracts params[2], equal to shift, from every char code; for example, 97 - 3 gives 94,
        // and toChar keeps only the low 16 bits, so negative codes wrap.
        if (shift > 0) {
            cursor.index = 0
            while (cursor.index < length) {
                chars[cursor.index] = (chars[cursor.index].code - params[2]).toChar()
                cursor.index++
            }
        }
        // The result goes to out[0]; callers cast it back to String and intern it.
        out[0] = String(chars)
    }

    // Decodes a string by looking up table characters from indices given as bytes, chars or ints.
    private fun decodeIndexed(encoded: String?, offset: Int, indices: IntArray?, encodedBytes: String?, out: Array<Any?>) {
        // Only one input is used: bytes when decodeFromBytes is set, else chars when
        // decodeFromChars is set, else indices; with the flags set in initDecoderTables, the byte
        // path runs.
        val bytes = if (encodedBytes != null) (encodedBytes as java.lang.String).getBytes("") else null
        val chars = encoded?.toCharArray()
        val cursor = DecodeCursor2()
        var table = alphabetChars
        // Same one-time reflective remapping as in decodeShifted, under its own cache key.
        if (table != null) {
            val mapped = CharArray(table.size)
            for (index in table.indices) {
                val source = table[index]
                mapped[index] = try {
                    val methods = ReflectionCache.methods
                    var method = methods[-682636429]
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.loadClass(
                            View.resolveSize(0, 0) + 19,
                            (ImageFormat.getBitsPerPixel(0) + 35113).toChar(),
                            1395 - zoomControlsTimeout.compareTo(0L)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        methods[-682636429] = method
                    }
                    (method as Method).invoke(null, source.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            table = mapped
        }
        val key = alphabetKey
        // keyValue is computed once per call from alphabetKey by a reflective one-argument method
        // and subtracted from every output char.
        val keyValue = try {
            val methods = ReflectionCache.methods
            var method = methods[-1269009082]
            if (method == null) {
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val type = ReflectionCache.loadClass(
                    21 - elapsedRealtimeNanos.compareTo(0L),
                    ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1101
                ) as Class<*>
                method = type.getMethod(decodeName(0, 0, 0x31), Int::class.javaPrimitiveType)
                methods[-1269009082] = method
            }
            (method as Method).invoke(null, key) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        if (decodeFromBytes) {
            // Output is filled front to back while input is read back to front: with limit 3,
            // position 0 reads bytes[2] and position 2 reads bytes[0]. The signed byte plus offset
            // indexes the table.
            cursor.limit = bytes!!.size
            val result = CharArray(cursor.limit)
            cursor.position = 0
            while (cursor.position < cursor.limit) {
                val position = cursor.position
                val last = cursor.limit - 1
                result[position] = (table!![bytes[last - position] + offset].code - keyValue).toChar()
                // advances the cursor
                try {
                    val methods = ReflectionCache.methods
                    // The byte and char paths share this cache key, so whichever runs first stores
                    // the method that the other reuses.
                    var method = methods[1793570052]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            19 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 2982).toChar(),
                            1221 - Color.green(0)
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 0x2e), Any::class.java, Any::class.java)
                        methods[1793570052] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
            return
        }
        if (decodeFromChars) {
            // In the char path, offset is subtracted from each char code before the table lookup,
            // whereas the byte path adds it.
            cursor.limit = chars!!.size
            val result = CharArray(cursor.limit)
            cursor.position = 0
            while (cursor.position < cursor.limit) {
                val position = cursor.position
                val last = cursor.limit - 1
                result[position] = (table!![chars[last - position].code - offset].code - keyValue).toChar()
                // advances the cursor
                try {
                    val methods = ReflectionCache.methods
                    var method = methods[1793570052]
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val type = ReflectionCache.loadClass(
                            19 - TextUtils.indexOf("", "", 0),
                            (elapsedRealtimeNanos.compareTo(0L) + 2981).toChar(),
                            Color.green(0) + 1221
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 0x2e), Any::class.java, Any::class.java)
                        methods[1793570052] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
            return
        }
        // The int path reverses the input the same way but advances the cursor directly instead of
        // through a reflective call.
        cursor.limit = indices!!.size
        val result = CharArray(cursor.limit)
        cursor.position = 0
        while (cursor.position < cursor.limit) {
            val position = cursor.position
            val last = cursor.limit - 1
            result[position] = (table!![indices[last - position] - offset].code - keyValue).toChar()
            cursor.position++
        }
        // Each char is the table char's code minus keyValue, truncated to 16 bits by toChar.
        out[0] = String(result)
    }
}
