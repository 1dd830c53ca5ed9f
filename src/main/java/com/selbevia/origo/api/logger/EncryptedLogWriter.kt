/*
 * Queues log messages from any thread and writes them, encrypted and Base64-encoded one per line,
 * into files under the app's files directory on one background WriterThread. log() reads mode,
 * file count and size limit from a LogConfig, builds a LogEntry with LogEntryBuilder and offers it
 * to a shared queue, starting the thread on demand. The thread takes entries, opens or reuses a
 * PrintWriter whose new files begin with a header carrying the key bytes and the cipher IV through
 * SdsEncoder. When the queue has been idle for two seconds, or an export is pending, the thread
 * closes the file and prunes old files by count or total size. setKey must run before entries can
 * be written, because writeEntry skips new files while the cipher or key is missing. Paths,
 * messages and names used here are produced at run time by the decodeString, decodeText,
 * decodeChars and decodeGrid helpers.
 */
package com.selbevia.origo.api.logger

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.selbevia.origo.api.sds.SdsEncoder
import com.selbevia.origo.logger.OrigoLogger
import hiddenstrings.ReflectionCache as BlockCipherState
import hiddenstrings.ReflectionCache as CharCipherState
import hiddenstrings.ReflectionCache as DecodeCursor
import hiddenstrings.ReflectionCache as GridCipherState
import hiddenstrings.ReflectionCache
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.Writer
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.concurrent.BlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import org.slf4j.ILoggerFactory
import org.slf4j.Logger

/**
 * Queues log entries and hands them to a single background thread that writes them encrypted to disk.
 */
class EncryptedLogWriter {
    /**
     * Set once by setKey and read by the writer thread through cipherOf; while it is null,
     * writeEntry returns without writing whenever it would have to open a file.
     */
    private var cipher: Cipher? = null
    /**
     * Raw key passed to setKey; dispatch hands it to openWriter, which writes it through
     * SdsEncoder into the header of each newly created log file.
     */
    private var keyBytes: ByteArray? = null
    /**
     * Volatile because the first check in ensureWorkerStarted runs without the lock and must see
     * the false written by markStopped from the writer thread; true from the moment a WriterThread
     * is created until that thread stops.
     */
    @Volatile
    private var writerStarted = false
    /**
     * Read by the writer thread through isExportPending between two queued entries; when true, the
     * thread closes its file, prunes and copies all logs before writing the next entry.
     */
    @Volatile
    private var exportRequested = false
    /**
     * Replaced by a new one-count latch on every exportLogs call and counted down by the copy
     * branch of WriterThread.dispatch; that branch dereferences it with !!, so an export must not
     * run before exportLogs has set it.
     */
    @Volatile
    private var exportLatch: CountDownLatch? = null
    /**
     * Most recently started thread; markStopped does not clear it, so exportLogs can still reach a
     * thread whose run loop has ended.
     */
    private var workerThread: WriterThread? = null
    private val log: Logger
    /**
     * Created as a LinkedBlockingDeque with the default capacity of Integer.MAX_VALUE, so offer in
     * log fails only when that many entries are pending; the writer thread is the only consumer.
     */
    private val queue: BlockingQueue<LogEntry>

    /**
     * Builds the logger by decoding its name with decodeString into out[0]; intern makes the
     * resulting name share the JVM's string pool entry.
     */
    init {
        val loggerFactory: ILoggerFactory = OrigoLogger.getLoggerFactory()
        val data = intArrayOf()
        val length = 15 - TextUtils.lastIndexOf("", '0', 0, 0)
        val out = arrayOfNulls<Any>(1)
        decodeString(data, length, out)
        log = loggerFactory.getLogger((out[0] as String).intern())
        queue = LinkedBlockingDeque()
    }

    /**
     * Double-checked start: the unlocked test keeps the common path free of locking, and the
     * second test under synchronized(this) makes sure two concurrent callers create only one
     * WriterThread.
     */
    private fun ensureWorkerStarted() {
        if (!writerStarted) {
            synchronized(this) {
                if (!writerStarted) {
                    writerStarted = true
                    val thread = WriterThread(this)
                    workerThread = thread
                    thread.start()
                }
            }
            return
        }
    }

    /**
     * Captures the config's mode, file count and total size limit into a LogEntry and queues it;
     * the write happens later on the writer thread, so this returns before the message reaches
     * disk and never reports write failures.
     */
    fun log(context: Context, fileName: String?, message: String?, config: LogConfig, isEncrypted: Boolean) {
        // The Settings object is fetched from the config three separate times, once per value
        // read; the casts show the three results are the log mode, the file count and the size
        // limit.
        val modeSettings = LogConfig.dispatch(arrayOf<Any?>(config), -2007247106, 2007247106,
            System.identityHashCode(config)) as LogConfig.Settings
        val modeArgs = arrayOf<Any?>(modeSettings)
        val logMode = LogConfig.Settings.dispatch(modeArgs, -1718241648, 1718241650,
            System.identityHashCode(modeSettings)) as Int
        val countSettings = LogConfig.dispatch(arrayOf<Any?>(config), -2007247106, 2007247106,
            System.identityHashCode(config)) as LogConfig.Settings
        val countArgs = arrayOf<Any?>(countSettings)
        val maxFileCount = LogConfig.Settings.dispatch(countArgs, 1245205427, -1245205426,
            System.identityHashCode(countSettings)) as Int
        val maxTotalSize = (LogConfig.dispatch(arrayOf<Any?>(config), -2007247106, 2007247106,
            System.identityHashCode(config)) as LogConfig.Settings).getMaxTotalSize()
        // Starts the worker before queueing, either on the first call or again after markStopped
        // cleared writerStarted; the thread blocks in take until the offer below arrives.
        ensureWorkerStarted()
        val pending = queue
        // Context is set through setContext, file name and message through
        // LogEntryBuilder.dispatch with argument pairs that select those fields, and the settings
        // through plain setters before build.
        val builder = LogEntry.LogEntryBuilder().setContext(context)
        val withFileName = LogEntry.LogEntryBuilder.dispatch(arrayOf<Any?>(builder, fileName), -1545649115,
            1545649115, System.identityHashCode(builder)) as LogEntry.LogEntryBuilder
        val withMessage = LogEntry.LogEntryBuilder.dispatch(arrayOf<Any?>(withFileName, message), 229759526,
            -229759524, System.identityHashCode(withFileName)) as LogEntry.LogEntryBuilder
        // build throws IllegalStateException when no context was set; otherwise entries reach the
        // writer thread in the order callers offer them.
        pending.offer(
            withMessage.setMode(logMode)
                .setCount(maxFileCount)
                .setMaxBytes(maxTotalSize)
                .setUseEncryption(isEncrypted)
                .build()
        )
        val step = flowFlag + 125
        flowState = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    /**
     * Only the first call has any effect: once cipher is non-null later keys are ignored, so the
     * key and cipher stay fixed for this instance.
     */
    fun setKey(keyBytesInput: ByteArray) {
        flowState = (flowFlag + 21) % 128
        if (cipher != null) {
            return
        }
        val length = keyBytesInput.size
        val algorithmOut = arrayOfNulls<Any>(1)
        // Decodes the key algorithm name used by SecretKeySpec into algorithmOut[0].
        decodeString(intArrayOf(), Color.alpha(0) + 3, algorithmOut)
        val algorithm = (algorithmOut[0] as String).intern()
        // The spec covers the whole input array, from offset 0 for keyBytesInput.size bytes.
        val spec = SecretKeySpec(keyBytesInput, 0, length, algorithm)
        val transformationOut = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), Color.red(0) + 20, transformationOut)
        // Decodes the transformation string passed to Cipher.getInstance.
        val instance = Cipher.getInstance((transformationOut[0] as String).intern())
        cipher = instance
        // Initialising for encryption without explicit parameters lets the provider choose an IV
        // when the transformation needs one; openWriter later writes cipher.iv into each new
        // file's header so the lines can be read back.
        instance.init(Cipher.ENCRYPT_MODE, spec)
        // Stored after init, so dispatch reports key bytes only once Cipher.init has returned.
        keyBytes = keyBytesInput
    }

    /**
     * Holds the decode tables, the file comparator and the accessors that WriterThread uses to
     * reach this writer's private state.
     */
    companion object {
        /**
         * Source words for decodeString's round keys; each word is mapped through a reflectively
         * resolved int method before it is used.
         */
        private var cipherKeys: IntArray? = null
        /**
         * Difference table walked by decodeName to build method names byte by byte.
         */
        private var decodeBytes: ByteArray? = null
        private var decodeSeed = 0
        private var decodeState = 0
        private var decodeFlag = 0
        /**
         * flowState and flowFlag are counters kept in 0..127 by the % 128 updates spread through
         * this class; several methods branch on the parity of values derived from them.
         */
        private var flowState = 0
        private var flowFlag = 0
        /**
         * companionState and companionFlag play the same role for resolve and comparatorFor.
         */
        private var companionState = 0
        private var companionFlag = 1
        /**
         * Orders files by lastModified, oldest first; used by both prune methods and by
         * findLatestLogFile, which takes the last element as the newest file.
         */
        private val fileComparator: Comparator<File>

        /**
         * Tables are set up before the comparator is created, and the counters start at 0 and 1.
         */
        init {
            initDecodeBytes()
            decodeState = 0
            decodeFlag = 1
            flowState = 0
            flowFlag = 1
            initCipherKeys()
            fileComparator = Comparator { first, second -> compareByModified(first, second) }
            flowState = (flowFlag + 103) % 128
        }

        /**
         * Builds a string of count * 4 + 1 bytes: the first byte is 120 - seed and each next byte
         * subtracts the following decodeBytes entry from the previous value, starting after offset
         * + 4; bytes are widened to chars with & 0xff.
         */
        private fun decodeName(offset: Short, count: Int, seed: Byte): String {
            var value = 120 - seed
            var index = offset + 4
            val bytes = decodeBytes
            val last = count * 4
            val result = ByteArray(last + 1)
            var position = -1
            // With no table the start value is recomputed from the length; the loop then ends on
            // the first byte when last is 0, before the table is read.
            if (bytes == null) {
                value = -value + last
                position = -1
            }
            while (true) {
                position++
                result[position] = value.toByte()
                if (position == last) {
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                index++
                value = -bytes!![index] + value
            }
        }

        /**
         * Returns the shared comparator; comparatorFor and resolve reach it with an argument pair.
         */
        @JvmStatic
        fun getFileComparator(): Comparator<File> {
            flowFlag = (flowState + 9) % 128
            val comparator = fileComparator
            flowState = (flowFlag + 119) % 128
            return comparator
        }

        @JvmStatic
        fun markStopped(writer: EncryptedLogWriter) {
            flowFlag = (flowState + 1) % 128
            writer.writerStarted = false
            val step = flowFlag + 35
            flowState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        /** Selects by the argument pair: the export-done flag reset, a log export, or the key bytes. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, salt: Int): Any? {
            val i3 = second.inv()
            val i4 = salt.inv()
            val i5 = first.inv()
            // Folds the three ints into a selector; in this file the pair (1494309737,
            // -1494309737) reads keyBytes, the pair (-2027431918, 2027431919) follows a finished
            // export, and exportLogs is reached through selector 2.
            val selector = first * -958 + second * -958 +
                ((i3 or i4).inv() or (i5 or salt).inv() or (i4 or first).inv()) * 959 +
                (second or first).inv() * -959 +
                ((first or salt).inv() or ((i5 or i4).inv() or (i3 or salt).inv())) * 959
            val result: Any?
            if (selector != 1) {
                if (selector != 2) {
                    // Key readback for openWriter and writeEntry; the result is null until setKey
                    // has stored a key.
                    val writer = args[0] as EncryptedLogWriter
                    val state = flowState
                    flowFlag = (state + 101) % 128
                    result = writer.keyBytes
                    flowFlag = (state + 21) % 128
                } else {
                    result = exportLogs(args)
                }
            } else {
                // Called by the copy branch of WriterThread.dispatch after the latch is counted
                // down; it writes exportRequested, taking the value from the parity of flowFlag +
                // 57.
                val writer = args[0] as EncryptedLogWriter
                val step = flowFlag + 57
                flowState = step % 128
                if (step % 2 != 0) {
                    writer.exportRequested = true
                } else {
                    writer.exportRequested = false
                }
                result = null
            }
            return result
        }

        @JvmStatic
        fun cipherOf(writer: EncryptedLogWriter): Cipher? {
            val state = flowFlag
            flowState = (state + 123) % 128
            val cipher = writer.cipher
            flowState = (state + 9) % 128
            return cipher
        }

        private fun initCipherKeys() {
            cipherKeys = intArrayOf()
        }

        /**
         * Compares lastModified values so older files sort first; for example files changed at 100
         * and 200 compare as -1, and a newer first file returns 1.
         */
        private fun compareByModified(first: File, second: File): Int {
            val step = flowState + 3
            flowFlag = step % 128
            if (step % 2 == 0) {
                first.lastModified()
                second.lastModified()
                throw NullPointerException()
            }
            val firstModified = first.lastModified()
            val secondModified = second.lastModified()
            if (firstModified < secondModified) {
                val next = flowState + 125
                flowFlag = next % 128
                if (next % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
                return -1
            }
            if (firstModified == secondModified) {
                val next = flowState + 65
                var parity = next % 128
                flowFlag = parity
                val result = if (next % 2 == 0) 1 else 0
                parity += 97
                flowState = parity % 128
                return result
            }
            return 1
        }

        /**
         * Runs on the caller's thread: it prepares a latch, prunes files and copies the log folder
         * into the export folder directly, without going through the queue.
         */
        private fun exportLogs(args: Array<Any?>): Any? {
            val writer = args[0] as EncryptedLogWriter
            val context = args[1] as Context
            val step = flowState + 73
            flowFlag = step % 128
            if (step % 2 == 0) {
                writer.workerThread
                throw NullPointerException()
            }
            val thread = writer.workerThread
            // Without a thread no log file has been opened in this process, so there is nothing to
            // prune or copy and no latch is created.
            if (thread == null) {
                val next = flowState + 3
                flowFlag = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                return null
            }
            // The latch must exist before the copy branch runs, since that branch counts it down
            // through latchOf with !!.
            writer.exportLatch = CountDownLatch(1)
            // Prunes with the settings of the last entry the thread applied; applyRetention
            // returns at once when no file has been opened yet.
            thread.applyRetention()
            val current = writer.workerThread!!
            // This argument pair selects the copy branch of WriterThread.dispatch, which copies
            // the log files, counts down the latch and updates exportRequested.
            WriterThread.dispatch(arrayOf<Any?>(current, context), -399020022, 399020023,
                System.identityHashCode(current))
            return null
        }

        @JvmStatic
        fun latchOf(writer: EncryptedLogWriter): CountDownLatch? {
            val step = flowFlag + 95
            flowState = step % 128
            val latch = writer.exportLatch
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            flowState = (flowFlag + 51) % 128
            return latch
        }

        @JvmStatic
        fun queueOf(writer: EncryptedLogWriter): BlockingQueue<LogEntry> {
            val step = flowState + 61
            var parity = step % 128
            flowFlag = parity
            val pending = writer.queue
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            parity += 81
            flowState = parity % 128
            if (parity % 2 != 0) {
                throw NullPointerException()
            }
            return pending
        }

        private fun initDecodeBytes() {
            decodeBytes = byteArrayOf()
            decodeSeed = 50
        }

        @JvmStatic
        fun isExportPending(writer: EncryptedLogWriter): Boolean {
            flowFlag = (flowState + 77) % 128
            val pending = writer.exportRequested
            val step = flowState + 15
            flowFlag = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return pending
        }

        /** Decodes an embedded string with a 16-round block cipher whose key schedule is loaded reflectively. */
        private fun decodeString(data: IntArray, length: Int, out: Array<Any?>) {
            // Reflective calls wrap failures in InvocationTargetException, so the catch at the end
            // rethrows the cause to surface the original exception.
            try {
                val state = BlockCipherState()
                val block = CharArray(4)
                val decoded = CharArray(data.size * 2)
                var keys = cipherKeys
                // Each key word is passed to a static int method found by reflection and cached
                // under a fixed key in ReflectionCache.methodCache, so the lookup happens once per
                // process.
                if (keys != null) {
                    val mapped = IntArray(keys.size)
                    for (index in keys.indices) {
                        val args = arrayOf<Any?>(keys[index])
                        val cache = ReflectionCache.methodCache
                        var method = cache[-541361559]
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val owner = ReflectionCache.resolveClass(
                                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 17,
                                (41419 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                                186 - Color.blue(0)
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            method = owner.getMethod(decodeName(first.toShort(), second.toInt(), (second + 1).toByte()),
                                Int::class.javaPrimitiveType)
                            cache[-541361559] = method
                        }
                        mapped[index] = (method as Method).invoke(null, *args) as Int
                    }
                    keys = mapped
                }
                // roundKeys is sized from the mapped key count and then filled by copying the same
                // number of words from the separately mapped rawKeys array.
                val keyCount = keys!!.size
                val roundKeys = IntArray(keyCount)
                var rawKeys = cipherKeys
                if (rawKeys != null) {
                    val step = decodeState + 103
                    decodeFlag = step % 128
                    val rawCount = rawKeys.size
                    val mappedRaw = IntArray(rawCount)
                    // Second mapping pass over cipherKeys, using the same cached method; its
                    // result is what gets copied into roundKeys.
                    for (index in 0 until rawCount) {
                        val args = arrayOf<Any?>(rawKeys[index])
                        val cache = ReflectionCache.methodCache
                        var method = cache[-541361559]
                        if (method == null) {
                            val classLength = 18 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                            val minVolume = AudioTrack.getMinVolume()
                            val owner = ReflectionCache.resolveClass(
                                classLength,
                                (41419 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(),
                                185 - ExpandableListView.getPackedPositionChild(0L)
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            method = owner.getMethod(decodeName(first.toShort(), second.toInt(), (second + 1).toByte()),
                                Int::class.javaPrimitiveType)
                            cache[-541361559] = method
                        }
                        mappedRaw[index] = (method as Method).invoke(null, *args) as Int
                    }
                    rawKeys = mappedRaw
                }
                // The rounds below read roundKeys[0..17], so at least 18 words are needed for a
                // non-empty data array.
                System.arraycopy(rawKeys, 0, roundKeys, 0, keyCount)
                state.index = 0
                // Each pass reads two ints, data[index] and data[index + 1], and writes four chars
                // starting at index * 2.
                while (true) {
                    var position = state.index
                    if (position >= data.size) {
                        break
                    }
                    decodeState = (decodeFlag + 105) % 128
                    val word = data[position]
                    val high1 = (word shr 16).toChar()
                    block[0] = high1
                    val low1 = word.toChar()
                    block[1] = low1
                    val high2 = (data[position + 1] shr 16).toChar()
                    block[2] = high2
                    position++
                    val low2 = data[position].toChar()
                    block[3] = low2
                    // Each int was split into its high and low 16 bits for block and is rejoined
                    // here into the two 32-bit halves of the cipher block.
                    state.left = (high1.code shl 16) + low1.code
                    state.right = (high2.code shl 16) + low2.code
                    // swapKeyOrder runs before and after each block, so the key array is in the
                    // same order when the next block starts.
                    BlockCipherState.swapKeyOrder(roundKeys)
                    var round = 0
                    // Feistel rounds: left is mixed with a round key and passed through feistel, a
                    // reflective call combines that with the state, then the halves swap so the
                    // result becomes the new right half.
                    while (round < 16) {
                        state.left = state.left xor roundKeys[round]
                        val mixed = BlockCipherState.feistel(state.left)
                        val args = arrayOf<Any?>(state, mixed, state, state)
                        val cache = ReflectionCache.methodCache
                        var method = cache[-1302511430]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                20 - ExpandableListView.getPackedPositionType(0L),
                                (View.MeasureSpec.getSize(0) + 14110).toChar(),
                                ExpandableListView.getPackedPositionChild(0L) + 937
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            method = owner.getMethod(decodeName(first.toShort(), second.toInt(), second),
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            cache[-1302511430] = method
                        }
                        val next = (method as Method).invoke(null, *args) as Int
                        state.left = state.right
                        state.right = next
                        round++
                        decodeFlag = (decodeState + 79) % 128
                    }
                    val left = state.left
                    val right = state.right
                    // Final whitening: keys 16 and 17 are applied with the halves exchanged,
                    // undoing the swap made by the last round.
                    val newRight = left xor roundKeys[16]
                    state.right = newRight
                    val newLeft = right xor roundKeys[17]
                    state.left = newLeft
                    block[0] = (newLeft ushr 16).toChar()
                    block[1] = newLeft.toChar()
                    block[2] = (newRight ushr 16).toChar()
                    block[3] = newRight.toChar()
                    BlockCipherState.swapKeyOrder(roundKeys)
                    val at = state.index
                    // Output positions are index * 2 to index * 2 + 3, which stay inside decoded
                    // (size data.size * 2) while index is at most data.size - 2.
                    decoded[at * 2] = block[0]
                    decoded[at * 2 + 1] = block[1]
                    decoded[at * 2 + 2] = block[2]
                    decoded[at * 2 + 3] = block[3]
                    // The cached reflective call advances the state; the outer loop checks only
                    // state.index, so it ends once this call has moved index to data.size or
                    // beyond.
                    val args = arrayOf<Any?>(state, state)
                    val cache = ReflectionCache.methodCache
                    var method = cache[-1353484797]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            19 - Color.alpha(0),
                            ((ViewConfiguration.getTapTimeout() shr 16) + 22798).toChar(),
                            ExpandableListView.getPackedPositionChild(0L) + 666
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        method = owner.getMethod(decodeName(first.toShort(), second.toInt(), (second.toInt() or 0x34).toByte()),
                            Any::class.java, Any::class.java)
                        cache[-1353484797] = method
                    }
                    (method as Method).invoke(null, *args)
                }
                // Only the first length chars become the result; the remainder of decoded is
                // dropped.
                out[0] = String(decoded, 0, length)
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }

        /** Returns either the file comparator or the shared writer, depending on the argument pair. */
        @JvmStatic
        fun resolve(args: Array<Any?>, first: Int, second: Int, salt: Int): Any? {
            val i3 = first.inv()
            val i4 = second.inv()
            val i5 = i3 or i4
            // The selector from the three ints decides between the shared writer and the file
            // comparator; pruneByCount, pruneBySize and findLatestLogFile use the pair
            // (-1567945187, 1567945188) and cast the result to Comparator<File>.
            val result: Any?
            if (first * -344 + second * -344 + (i5.inv() or (i3 or salt).inv()) * 345 +
                ((first or i4).inv() or (i3 or salt.inv()).inv()) * 345 + (i5 or salt).inv() * 345 != 1
            ) {
                // The non-comparator path returns the single EncryptedLogWriter held by Holder,
                // while advancing the companion counters with bitwise arithmetic kept below 128.
                val flag = companionFlag
                val i6 = flag and 0x3d
                val i7 = (flag or 0x3d) and i6.inv()
                val i8 = -(-(i6 shl 1))
                companionState = ((i7 and i8) + (i7 or i8)) % 128
                result = Holder.instanceFor(arrayOf(), 394619454, -394619454,
                    System.currentTimeMillis().toInt()) as EncryptedLogWriter
                val state = companionState
                val i9 = state and 0x31
                companionFlag = (i9 - (-(-((state xor 0x31) or i9))).inv() - 1) % 128
            } else {
                // comparatorFor returns the same comparator as getFileComparator.
                result = comparatorFor(args)
            }
            return result
        }

        /**
         * Returns fileComparator after advancing the companion counters, which stay in 0..127.
         */
        private fun comparatorFor(args: Array<Any?>): Any {
            val state = companionState
            val i = state and 0x3f
            val i1 = i + ((state xor 0x3f) or i)
            companionFlag = i1 % 128
            if (i1 % 2 == 0) {
                getFileComparator()
                throw NullPointerException()
            }
            val comparator = getFileComparator()
            val flag = companionFlag
            val i2 = flag and 0x73
            companionState = (i2 + ((flag xor 0x73) or i2)) % 128
            return comparator
        }
    }

    /** Holds the shared writer instance. */
    object Holder {
        private var holderState = 0
        private val writer: EncryptedLogWriter
        private var holderFlag = 0

        init {
            holderFlag = 1
            // Constructing the writer runs its init block, which decodes the logger name.
            writer = EncryptedLogWriter()
            val state = holderState
            val i = state or 0x5d
            holderFlag = ((i shl 1) - (-((state and 0x5d).inv() and i)).inv() - 1) % 128
        }

        @JvmStatic
        fun instanceFor(args: Array<Any?>, first: Int, second: Int, salt: Int): Any? {
            val state = holderState
            val instance = writer
            holderFlag = ((state xor 0x10) + ((state and 0x10) shl 1) - 1) % 128
            return instance
        }
    }

    /** A single queued log line together with the retention settings that apply to it. */
    class LogEntry(entry: LogEntryBuilder) {
        private val context: Context = entry.getContext()
        private val fileName: String? = entry.getFileName()
        private val message: String? = entry.getMessage()
        private val mode: Int = entry.getMode()
        private val count: Int = entry.getCount()
        /**
         * Size limit in bytes used by pruneBySize when the mode is 2.
         */
        private var maxBytes: Long = entry.getMaxBytes()

        /**
         * Reads through dispatch with the pair that selects the file name, the same pair
         * writeEntry uses.
         */
        fun getFileName(): String? {
            return dispatch(arrayOf<Any?>(this), 2116050325, -2116050323, System.identityHashCode(this)) as String?
        }

        /**
         * Reads through dispatch with the pair that selects the context, the same pair run and
         * writeEntry use.
         */
        fun getContext(): Context {
            return dispatch(arrayOf<Any?>(this), 1738756474, -1738756473, System.identityHashCode(this)) as Context
        }

        /**
         * Field readers reached only through dispatch, plus the counters they advance.
         */
        companion object {
            private var entryState = 0
            private var entryFlag = 1

            /**
             * Returns the byte limit as a boxed Long; applySettings casts it back with as Long.
             */
            private fun readMaxBytes(args: Array<Any?>): Any {
                val entry = args[0] as LogEntry
                val state = entryState
                val step = ((state and 0x29.inv()) or (state.inv() and 0x29)) + ((state and 0x29) shl 1)
                entryFlag = step % 128
                if (step % 2 == 0) {
                    entry.maxBytes
                    throw ArithmeticException("/ by zero")
                }
                val maxBytes = entry.maxBytes
                val next = ((state or 0x6f) shl 1) - (state xor 0x6f)
                entryFlag = next % 128
                if (next % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
                return maxBytes
            }

            private fun readContext(args: Array<Any?>): Any {
                val entry = args[0] as LogEntry
                val flag = entryFlag
                val i = flag xor 0x23
                val i1 = ((flag and 0x23) or i) shl 1
                val i2 = -i
                entryState = ((i1 xor i2) + ((i2 and i1) shl 1)) % 128
                val context = entry.context
                val i3 = flag + 23
                entryState = i3 % 128
                if (i3 % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
                return context
            }

            /**
             * Returns the file count as a boxed Int for applySettings.
             */
            private fun readCount(args: Array<Any?>): Any {
                val entry = args[0] as LogEntry
                val i = entryFlag + 120
                val i1 = (i.inv() + (i shl 1)) % 128
                entryState = i1
                val count = entry.count
                val i2 = i1 and 0x39
                val i3 = (i1 xor 0x39) or i2
                val i4 = (i2 xor i3) + ((i2 and i3) shl 1)
                entryFlag = i4 % 128
                if (i4 % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
                return count
            }

            /** Reads one entry field: 1 context, 2 file name, 3 mode, 4 file count, 5 size limit, otherwise the message. */
            @JvmStatic
            fun dispatch(args: Array<Any?>, first: Int, second: Int, salt: Int): Any? {
                val i3 = first.inv()
                val i4 = second.inv()
                val i5 = salt.inv()
                val i6 = (salt or first).inv()
                val selector = first * -519 + second * 521 +
                    ((second or salt).inv() or (i3 or i4 or i5).inv()) * 520 +
                    ((i4 or i5).inv() or i6) * -1040 +
                    ((first or i4).inv() or (i3 or i5).inv() or i6) * 520
                // Pairs used in this file: (1738756474, -1738756473) for context, (2116050325,
                // -2116050323) for file name, (385541314, -385541311) for mode, (327263637,
                // -327263633) for count, (-1411753107, 1411753112) for size limit and (-190478066,
                // 190478066) for the message.
                val result: Any? = when (selector) {
                    1 -> readContext(args)
                    // The file name may be null; writeEntry treats null and empty the same through
                    // TextUtils.isEmpty.
                    2 -> {
                        val entry = args[0] as LogEntry
                        val flag = entryFlag
                        entryState = ((flag and 8) + (flag or 8) - 1) % 128
                        val fileName = entry.fileName
                        System.identityHashCode(entry)
                        System.identityHashCode(entry)
                        fileName
                    }
                    3 -> {
                        val entry = args[0] as LogEntry
                        val state = entryState
                        val i8 = (((state or 0x75) shl 1) - (-(state xor 0x75)).inv() - 1) % 128
                        entryFlag = i8
                        val mode = entry.mode
                        val i9 = i8 and 0x61
                        val i10 = -(-(i8 or 0x61))
                        entryState = ((i9 xor i10) + ((i9 and i10) shl 1)) % 128
                        mode
                    }
                    4 -> readCount(args)
                    5 -> readMaxBytes(args)
                    else -> readMessage(args)
                }
                return result
            }

            /**
             * Returns the message text, which may be null; writeEntry returns early when it is
             * null or empty.
             */
            private fun readMessage(args: Array<Any?>): Any? {
                val entry = args[0] as LogEntry
                val flag = entryFlag
                val i = ((flag xor 0x49) or (flag and 0x49)) shl 1
                val i1 = -((flag.inv() and 0x49) or (flag and 0x49.inv()))
                val i2 = ((i xor i1) + ((i1 and i) shl 1)) % 128
                entryState = i2
                val message = entry.message
                val i3 = i2 and 0x25
                val i4 = i3 + ((i2 xor 0x25) or i3)
                entryFlag = i4 % 128
                if (i4 % 2 == 0) {
                    throw NullPointerException()
                }
                return message
            }
        }

        /**
         * Fluent builder whose setters return this; build requires a context and copies all fields
         * into a new LogEntry.
         */
        class LogEntryBuilder {
            /**
             * lateinit so build can detect a missing context with ::context.isInitialized and
             * throw a descriptive IllegalStateException instead of failing later.
             */
            private lateinit var context: Context
            private var fileName: String? = null
            private var message: String? = null
            private var mode = 0
            private var count = 0
            private var maxBytes = 0L
            /**
             * Stored by setUseEncryption; LogEntry's constructor does not read this field.
             */
            private var useEncryption = false

            fun getFileName(): String? {
                val state = (builderFlag + 25) % 128
                builderState = state
                val name = fileName
                builderFlag = (state + 79) % 128
                return name
            }

            /**
             * Maximum number of files kept when the mode is 1.
             */
            fun setCount(count: Int): LogEntryBuilder {
                val flag = builderFlag
                this.count = count
                builderState = (flag + 73) % 128
                return this
            }

            /**
             * The context is stored through dispatch with the pair that selects the context
             * branch.
             */
            fun setContext(context: Context): LogEntryBuilder {
                builderState = (builderFlag + 33) % 128
                dispatch(arrayOf<Any?>(this, context), 1593988319, -1593988318, System.identityHashCode(this))
                builderState = (builderFlag + 85) % 128
                return this
            }

            fun getMessage(): String? {
                val step = builderState + 51
                builderFlag = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                return message
            }

            fun getCount(): Int {
                val flag = builderFlag
                val value = count
                val step = flag + 57
                builderState = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                return value
            }

            /**
             * Mode 1 limits the number of files and mode 2 their total size, as applyRetention
             * shows; any other value disables pruning.
             */
            fun setMode(mode: Int): LogEntryBuilder {
                var state = builderState
                val step = state + 109
                builderFlag = step % 128
                if (step % 2 == 0) {
                    this.mode = mode
                    throw NullPointerException()
                }
                this.mode = mode
                state += 47
                builderFlag = state % 128
                if (state % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
                return this
            }

            fun setUseEncryption(useEncryption: Boolean): LogEntryBuilder {
                val state = builderState
                this.useEncryption = useEncryption
                builderFlag = (state + 41) % 128
                return this
            }

            fun getContext(): Context {
                builderState = (builderFlag + 101) % 128
                return context
            }

            fun getMode(): Int {
                val step = builderState + 59
                builderFlag = step % 128
                val value = mode
                if (step % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
                return value
            }

            /**
             * Total byte limit for the log folder when the mode is 2.
             */
            fun setMaxBytes(maxBytes: Long): LogEntryBuilder {
                val state = (builderFlag + 87) % 128
                builderState = state
                this.maxBytes = maxBytes
                builderFlag = (state + 71) % 128
                return this
            }

            fun getMaxBytes(): Long {
                val flag = builderFlag
                val value = maxBytes
                val step = flag + 19
                builderState = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                return value
            }

            /**
             * Fails with IllegalStateException when no context has been set; its message is
             * decoded with decodeText.
             */
            fun build(): LogEntry {
                val step = builderState + 119
                builderFlag = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                // LogEntry's constructor reads all fields through the getters above, including
                // context.
                if (::context.isInitialized) {
                    val entry = LogEntry(this)
                    builderState = (builderFlag + 117) % 128
                    return entry
                }
                val length = 30 - TextUtils.getOffsetBefore("", 0)
                val out = arrayOfNulls<Any>(1)
                decodeText("", length, out)
                val message = (out[0] as String).intern()
                throw IllegalStateException(message)
            }

            /**
             * Decode tables for build's error message and the builder counters.
             */
            companion object {
                private var textBytes: ByteArray? = null
                private var textSeed = 0
                private var textState = 0
                private var textFlag = 0
                private var builderState = 0
                private var builderFlag = 0
                /**
                 * The four key chars used by decodeText's rounds: the shift keys are xored with a
                 * 64-bit mask before use and the round keys are passed to the reflective combine
                 * method.
                 */
                private var secondShiftKey = '\u0000'
                private var secondRoundKey = '\u0000'
                private var firstShiftKey = '\u0000'
                private var firstRoundKey = '\u0000'

                init {
                    initTextBytes()
                    textState = 0
                    textFlag = 1
                    builderState = 0
                    builderFlag = 1
                    secondShiftKey = '\u4026'
                    secondRoundKey = '\u476a'
                    firstShiftKey = '\u4a24'
                    firstRoundKey = '\u360c'
                }

                /**
                 * Builds 1 - count * 4 bytes, so it is only meaningful for count <= 0; the first
                 * byte is seed * 6 + 105 and each further byte adds the next textBytes entry; the
                 * calls here pass count 0, which yields a single byte.
                 */
                private fun decodeTextName(offset: Short, seed: Short, count: Byte): String {
                    val span = count * 4
                    var value = seed * 6 + 105
                    val bytes = textBytes
                    var index = offset + 4
                    val result = ByteArray(1 - span)
                    val last = 0 - span
                    var position: Int
                    if (bytes == null) {
                        position = 0
                        value = index + last
                    } else {
                        position = 0
                    }
                    while (true) {
                        index++
                        result[position] = value.toByte()
                        val next = position + 1
                        if (position == last) {
                            return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                        }
                        val delta = bytes!![index]
                        position = next
                        value = delta + value
                    }
                }

                /**
                 * Stores the file name (null allowed) and returns the builder so log can keep
                 * chaining.
                 */
                private fun applyFileName(args: Array<Any?>): Any {
                    val builder = args[0] as LogEntryBuilder
                    val fileName = args[1] as String?
                    val step = builderState + 103
                    var parity = step % 128
                    builderFlag = parity
                    if (step % 2 == 0) {
                        builder.fileName = fileName
                        throw NullPointerException()
                    }
                    builder.fileName = fileName
                    parity += 69
                    builderState = parity % 128
                    if (parity % 2 != 0) {
                        throw NullPointerException()
                    }
                    return builder
                }

                /** Sets one builder field: 1 context, 2 message, otherwise the file name. */
                @JvmStatic
                fun dispatch(args: Array<Any?>, first: Int, second: Int, salt: Int): Any? {
                    val i3 = second.inv()
                    val i4 = salt.inv()
                    val i5 = i4 or first
                    val selector = first * 1773 + second * -885 +
                        ((first.inv() or i3).inv() or (i3 or salt).inv() or (i5 or second).inv()) * 886 +
                        (first or (second or i4).inv()) * -1772 + i5.inv() * 886
                    val result: Any?
                    if (selector != 1) {
                        if (selector != 2) {
                            result = applyFileName(args)
                        } else {
                            // Message branch: stores the text, which may be null, and returns the
                            // builder for chaining.
                            val builder = args[0] as LogEntryBuilder
                            val message = args[1] as String?
                            val flag = builderFlag
                            builderState = (flag + 49) % 128
                            builder.message = message
                            builderState = (flag + 29) % 128
                            result = builder
                        }
                    } else {
                        // Context branch: returns null, which setContext ignores before returning
                        // this itself.
                        val builder = args[0] as LogEntryBuilder
                        val context = args[1] as Context
                        builderFlag = (builderState + 3) % 128
                        builder.context = context
                        builderState = (builderFlag + 33) % 128
                        result = null
                    }
                    return result
                }

                private fun initTextBytes() {
                    textBytes = byteArrayOf()
                    textSeed = 166
                }

                /** Decodes an embedded string two chars at a time with a 16-round TEA-style cipher. */
                private fun decodeText(text: String?, length: Int, out: Array<Any?>) {
                    try {
                        var chars: CharArray? = null
                        // A null text leaves chars null, and the !! below then throws
                        // NullPointerException, which the catch rethrows unchanged.
                        if (text != null) {
                            val step = textState + 113
                            textFlag = step % 128
                            if (step % 2 == 0) {
                                text.toCharArray()
                                throw NullPointerException()
                            }
                            chars = text.toCharArray()
                        }
                        val state = CharCipherState()
                        val source = chars!!
                        // Output has the same length as the input; chars are produced two at a
                        // time, so an odd-length input would read one past its end.
                        val decoded = CharArray(source.size)
                        state.index = 0
                        val pair = CharArray(2)
                        while (true) {
                            var at = state.index
                            if (at >= source.size) {
                                break
                            }
                            textState = (textFlag + 23) % 128
                            pair[0] = source[at]
                            at++
                            pair[1] = source[at]
                            // sum starts at 58224 and drops by 40503 after each of the 16 rounds;
                            // the Int is not reduced, so after the last round it reaches 58224 -
                            // 16 * 40503 = -589824.
                            var sum = 58224
                            var round = 0
                            while (round < 16) {
                                // Each half-round mixes one char with sum, a left shift by 4 and a
                                // right shift by 5 and a key char, then a reflective method
                                // combines that with the other char to give the replacement value.
                                val right = pair[1]
                                val left = pair[0]
                                // The 64-bit mask is 0x8245839903f24ada.
                                val mixed = (left.code + sum) xor
                                    ((left.code shl 4) + (firstShiftKey.code.toLong() xor -0x7dba7c66fc0db526L).toInt().toChar().code)
                                val shifted = left.code ushr 5
                                val key = firstRoundKey
                                val args = arrayOf<Any?>(right.code, mixed, shifted, key.code)
                                val cache = ReflectionCache.methodCache
                                var method = cache[-267867185]
                                if (method == null) {
                                    val owner = ReflectionCache.resolveClass(
                                        27 - View.resolveSizeAndState(0, 0, 0),
                                        View.MeasureSpec.getSize(0).toChar(),
                                        Color.red(0) + 427
                                    ) as Class<*>
                                    val first: Byte = -1
                                    val second: Byte = (first + 1).toByte()
                                    val name = decodeTextName(first.toShort(), second.toShort(), second)
                                    val intType = Int::class.javaPrimitiveType
                                    method = owner.getMethod(name, intType, intType, intType, intType)
                                    cache[-267867185] = method
                                }
                                // The combined result replaces the right char; the second
                                // half-round repeats the step with the updated char and the second
                                // key pair to replace the left char.
                                val value = (method as Method).invoke(null, *args) as Char
                                pair[1] = value
                                val nextLeft = pair[0]
                                val mixed2 = (value.code + sum) xor
                                    ((value.code shl 4) + (secondShiftKey.code.toLong() xor -0x7dba7c66fc0db526L).toInt().toChar().code)
                                val shifted2 = value.code ushr 5
                                val key2 = secondRoundKey
                                val args2 = arrayOf<Any?>(nextLeft.code, mixed2, shifted2, key2.code)
                                var method2 = cache[-267867185]
                                if (method2 == null) {
                                    val owner = ReflectionCache.resolveClass(
                                        27 - (android.os.Process.myPid() shr 22),
                                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                                        427 - (ViewConfiguration.getTapTimeout() shr 16)
                                    ) as Class<*>
                                    val first: Byte = -1
                                    val second: Byte = (first + 1).toByte()
                                    val name = decodeTextName(first.toShort(), second.toShort(), second)
                                    val intType = Int::class.javaPrimitiveType
                                    method2 = owner.getMethod(name, intType, intType, intType, intType)
                                    cache[-267867185] = method2
                                }
                                val value2 = (method2 as Method).invoke(null, *args2) as Char
                                pair[0] = value2
                                sum -= 40503
                                round++
                            }
                            val position = state.index
                            // The decoded pair is written at index and index + 1; the cached
                            // reflective call then advances the state, and the loop ends only when
                            // index reaches the input length.
                            decoded[position] = pair[0]
                            decoded[position + 1] = pair[1]
                            val args = arrayOf<Any?>(state, state)
                            val cache = ReflectionCache.methodCache
                            var method = cache[1019383188]
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    18 - TextUtils.indexOf("", '0', 0, 0),
                                    (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                                    857 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                                ) as Class<*>
                                val first: Byte = -1
                                val second: Byte = (-first).toByte()
                                method = owner.getMethod(decodeTextName(first.toShort(), second.toShort(), (second - 1).toByte()),
                                    Any::class.java, Any::class.java)
                                cache[1019383188] = method
                            }
                            (method as Method).invoke(null, *args)
                        }
                        // Only the first length decoded chars form the result.
                        out[0] = String(decoded, 0, length)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
            }
        }
    }

    /** Background thread that drains the queue, writes encrypted lines and applies file retention. */
    internal class WriterThread(private val owner: EncryptedLogWriter) : Thread() {
        /**
         * Open writer for currentPath, or null after closeWriter; reused while entries keep naming
         * the same file.
         */
        private var writer: PrintWriter? = null
        /**
         * Absolute path of the file last opened; kept after closeWriter so applyRetention can
         * still find the log folder, and empty until the first file is opened.
         */
        private var currentPath: String? = null
        /**
         * mode, maxFiles and maxBytes are copied from the last written entry by applySettings and
         * drive applyRetention.
         */
        private var mode = 0
        private var maxFiles = 0
        private var maxBytes = 0L
        /**
         * Monitor held for the whole run loop.
         */
        private val lock = Any()

        @Synchronized
        private fun openWriter(file: File, context: Context): PrintWriter {
            // Before creating the requested file, the newest existing log is considered for reuse
            // so short sessions keep filling one file.
            val latest = findLatestLogFile(context)
            if (latest != null && latest.exists()) {
                val step = writerState + 97
                writerFlag = step % 128
                if (step % 2 == 0) {
                    latest.length()
                    throw ArithmeticException("/ by zero")
                }
                // Keep appending to the newest file, once it holds its header, until it reaches 5 MB.
                if (latest.length() in 1L..5242880L) {
                    currentPath = latest.absolutePath
                    return PrintWriter(BufferedOutputStream(FileOutputStream(latest, true)))
                }
            }
            // New or oversized case: opens the requested file in append mode and writes the
            // header, which includes the encoded key and IV a reader needs for the lines that
            // follow.
            val printWriter = PrintWriter(BufferedOutputStream(FileOutputStream(file, true)))
            val headerLength = (android.os.Process.myPid() shr 22) + 12
            val headerShift = (ImageFormat.getBitsPerPixel(0) + 42).toByte()
            val headerOut = arrayOfNulls<Any>(1)
            decodeGrid(headerLength, headerShift, "", headerOut)
            printWriter.write((headerOut[0] as String).intern())
            val out1 = arrayOfNulls<Any>(1)
            decodeChars("", true, intArrayOf(), out1)
            printWriter.write((out1[0] as String).intern())
            val out2 = arrayOfNulls<Any>(1)
            decodeChars("", false, intArrayOf(), out2)
            printWriter.write((out2[0] as String).intern())
            // The key is read back with the pair that selects keyBytes; a null key aborts with
            // UninitializedPropertyAccessException after the header has begun, and writeEntry does
            // not catch that exception.
            val keyBytes = EncryptedLogWriter.dispatch(arrayOf<Any?>(owner), 1494309737, -1494309737,
                System.currentTimeMillis().toInt()) as ByteArray? ?: run {
                writerFlag = (writerState + 79) % 128
                throw UninitializedPropertyAccessException("")
            }
            // The key bytes are written through SdsEncoder with the context, followed by two
            // separators.
            printWriter.write(SdsEncoder.encode(keyBytes, context))
            val out3 = arrayOfNulls<Any>(1)
            decodeChars("", true, intArrayOf(), out3)
            printWriter.write((out3[0] as String).intern())
            val out4 = arrayOfNulls<Any>(1)
            decodeChars("", false, intArrayOf(), out4)
            printWriter.write((out4[0] as String).intern())
            // cipher.iv is the IV chosen when setKey initialised the cipher; since every line is
            // encrypted with that same cipher state, one IV in the header serves the whole file.
            val cipher = EncryptedLogWriter.cipherOf(owner) ?: throw UninitializedPropertyAccessException("")
            printWriter.write(SdsEncoder.encode(cipher.iv, context))
            val out5 = arrayOfNulls<Any>(1)
            decodeChars("", true, intArrayOf(), out5)
            printWriter.write((out5[0] as String).intern())
            // Recorded last, so a failure while writing the header leaves currentPath at its
            // previous value.
            currentPath = file.absolutePath
            return printWriter
        }

        /**
         * Counts every entry in the current file's folder, subdirectories included, and deletes
         * the oldest until at most limit remain; for example 7 files with limit 5 delete the 2
         * oldest.
         */
        private fun pruneByCount(limit: Int) {
            if (limit > 0) {
                writerState = (writerFlag + 23) % 128
                // The folder comes from currentPath, which applyRetention checks is not empty
                // before calling.
                val parentFile = File(currentPath!!).parentFile ?: return
                val files = parentFile.listFiles()
                // listFiles returns null when the folder cannot be read; then, or when the count
                // is within the limit, nothing is deleted.
                if (files != null && files.size > limit) {
                    @Suppress("UNCHECKED_CAST")
                    Arrays.sort(files, EncryptedLogWriter.resolve(arrayOf(), -1567945187, 1567945188,
                        System.currentTimeMillis().toInt()) as Comparator<File>)
                    // After sorting oldest first, the first files.size - limit entries are
                    // removed; a failed delete is not retried or counted.
                    val excess = files.size - limit
                    for (index in 0 until excess) {
                        writerState = (writerFlag + 111) % 128
                        files[index].delete()
                    }
                    return
                }
                writerFlag = (writerState + 91) % 128
                return
            }
            // A limit of zero or less is rejected with an IllegalStateException whose decoded
            // message ends with the limit.
            val builder = StringBuilder(35)
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val length = 24 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
            val shift = (40 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toByte()
            val out = arrayOfNulls<Any>(1)
            decodeGrid(length, shift, "", out)
            val message = builder.append((out[0] as String).intern()).append(limit).toString()
            throw IllegalStateException(message)
        }

        @Synchronized
        private fun writeEntry(entry: LogEntry) {
            writerFlag = (writerState + 1) % 128
            // A missing or empty file name skips all writing and falls to the
            // IllegalStateException at the end of this method.
            if (!TextUtils.isEmpty(LogEntry.dispatch(arrayOf<Any?>(entry), 2116050325, -2116050323,
                    System.identityHashCode(entry)) as String?)
            ) {
                // A null or empty message is dropped without writing anything.
                if (TextUtils.isEmpty(LogEntry.dispatch(arrayOf<Any?>(entry), -190478066, 190478066,
                        System.identityHashCode(entry)) as String?)
                ) {
                    return
                }
                // The log folder is a decoded subpath of the app's files directory;
                // ensureDirectory must report success before any file is touched.
                val filesDir = entry.getContext().filesDir.toString()
                val builder = StringBuilder(34).append(filesDir)
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val length = 18 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                val shift = (Gravity.getAbsoluteGravity(0, 0) + 112).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeGrid(length, shift, "", out)
                val dirPath = builder.append((out[0] as String).intern()).toString()
                val dir = File(dirPath)
                if (!LogFiles.ensureDirectory(dir)) {
                    return
                }
                // The entry's file name is resolved inside the log folder, and its absolute path
                // is compared with currentPath to decide whether the open writer can be reused.
                val logFile = File(dir.absolutePath, entry.getFileName())
                val logPath = logFile.absolutePath
                val current = writer
                var bytes: ByteArray? = null
                // Fast path: same file still open, so the encrypted line is appended without
                // reopening or flushing; the PrintWriter's buffer is flushed when closeWriter
                // closes it.
                if (current != null && logPath == currentPath) {
                    try {
                        val target: Writer = writer!!
                        val cipher = EncryptedLogWriter.cipherOf(owner) ?: run {
                            writerState = (writerFlag + 45) % 128
                            throw UninitializedPropertyAccessException("")
                        }
                        val message = LogEntry.dispatch(arrayOf<Any?>(entry), -190478066, 190478066,
                            System.identityHashCode(entry)) as String?
                        if (message != null) {
                            writerState = (writerFlag + 97) % 128
                            bytes = message.toByteArray(Charsets.UTF_8)
                        }
                        // doFinal encrypts the whole message and resets the cipher to its
                        // initialised state, so each Base64 line decrypts independently with the
                        // header's key and IV; a null message would leave bytes null, but null
                        // messages returned earlier.
                        target.write(Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP))
                        val next: Writer = writer!!
                        val lineOut = arrayOfNulls<Any>(1)
                        decodeChars("", true, intArrayOf(), lineOut)
                        next.write((lineOut[0] as String).intern())
                        return
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    return
                }
                // A different file is needed: the pair selects closeWriter, which flushes and
                // closes the previous writer and sets it to null.
                WriterThread.dispatch(arrayOf<Any?>(this), 219912832, -219912832, System.identityHashCode(this))
                // LogFiles.createFile runs before the key check, so the file is created even when
                // the entry is then dropped for lack of a key.
                LogFiles.createFile(logFile)
                try {
                    // Without both a cipher and key bytes from setKey, the entry is dropped
                    // silently.
                    if (EncryptedLogWriter.cipherOf(owner) == null ||
                        EncryptedLogWriter.dispatch(arrayOf<Any?>(owner), 1494309737, -1494309737,
                            System.currentTimeMillis().toInt()) as ByteArray? == null
                    ) {
                        return
                    }
                    // openWriter may return a writer for the newest existing file instead of
                    // logFile, as explained there.
                    val opened = openWriter(logFile, LogEntry.dispatch(arrayOf<Any?>(entry), 1738756474,
                        -1738756473, System.identityHashCode(entry)) as Context)
                    writer = opened
                    val cipher = EncryptedLogWriter.cipherOf(owner) ?: run {
                        writerState = (writerFlag + 105) % 128
                        throw UninitializedPropertyAccessException("")
                    }
                    val message = LogEntry.dispatch(arrayOf<Any?>(entry), -190478066, 190478066,
                        System.identityHashCode(entry)) as String?
                    if (message != null) {
                        writerState = (writerFlag + 87) % 128
                        bytes = message.toByteArray(Charsets.UTF_8)
                    }
                    // Same encryption as the fast path, but flushed right away so the header and
                    // first line reach disk.
                    opened.write(Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP))
                    val lineOut = arrayOfNulls<Any>(1)
                    decodeChars("", true, intArrayOf(), lineOut)
                    writer!!.write((lineOut[0] as String).intern())
                    writer!!.flush()
                    return
                } catch (e: IOException) {
                    // I/O and cipher failures are printed and the entry is lost; the thread keeps
                    // running.
                    e.printStackTrace()
                } catch (e: GeneralSecurityException) {
                    e.printStackTrace()
                }
                return
            }
            // Reached only for a missing or empty file name; the exception carries a decoded
            // prefix, the name and a decoded suffix, and it escapes run, so the uncaught handler
            // stops the thread.
            val fileName = LogEntry.dispatch(arrayOf<Any?>(entry), 2116050325, -2116050323,
                System.identityHashCode(entry)) as String?
            val builder = StringBuilder(37)
            val prefixOut = arrayOfNulls<Any>(1)
            decodeChars("", true, intArrayOf(), prefixOut)
            val prefixed = builder.append((prefixOut[0] as String).intern()).append(fileName)
            val length = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1
            val shift = (30 - TextUtils.lastIndexOf("", '0', 0, 0)).toByte()
            val suffixOut = arrayOfNulls<Any>(1)
            decodeGrid(length, shift, "", suffixOut)
            val message = prefixed.append((suffixOut[0] as String).intern()).toString()
            throw IllegalStateException(message)
        }

        /**
         * Applied after each write, so retention uses the settings of the most recently written
         * entry, not the first one.
         */
        private fun applySettings(entry: LogEntry) {
            val step = writerFlag + 125
            writerState = step % 128
            mode = LogEntry.dispatch(arrayOf<Any?>(entry), 385541314, -385541311, System.identityHashCode(entry)) as Int
            maxFiles = LogEntry.dispatch(arrayOf<Any?>(entry), 327263637, -327263633, System.identityHashCode(entry)) as Int
            maxBytes = LogEntry.dispatch(arrayOf<Any?>(entry), -1411753107, 1411753112, System.identityHashCode(entry)) as Long
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
        }

        /**
         * Sums the sizes of all entries in the current file's folder and deletes the oldest until
         * the total is within limit; for example files of 3, 4 and 5 MB with an 8 MB limit total
         * 12, deleting 3 gives 9 and deleting 4 gives 5, so the 5 MB file stays.
         */
        private fun pruneBySize(limit: Long) {
            var total = 0L
            if (limit > 0L) {
                val parentFile = File(currentPath!!).parentFile ?: return
                val files = parentFile.listFiles()
                if (files == null) {
                    writerFlag = (writerState + 47) % 128
                    return
                }
                for (file in files) {
                    total += file.length()
                    writerFlag = (writerState + 107) % 128
                }
                // Nothing is deleted while the folder is within the limit.
                if (total <= limit) {
                    val step = writerFlag + 105
                    writerState = step % 128
                    if (step % 2 != 0) {
                        throw NullPointerException()
                    }
                    return
                }
                @Suppress("UNCHECKED_CAST")
                Arrays.sort(files, EncryptedLogWriter.resolve(arrayOf(), -1567945187, 1567945188,
                    System.currentTimeMillis().toInt()) as Comparator<File>)
                writerFlag = (writerState + 59) % 128
                // Oldest first; a file that fails to delete keeps its size in the total, and the
                // loop moves on to the next file.
                for (file in files) {
                    val size = file.length()
                    if (file.delete()) {
                        total -= size
                        if (total <= limit) {
                            return
                        }
                    }
                }
                return
            }
            // A limit of zero or less is rejected with an IllegalStateException that reports the
            // limit.
            val builder = StringBuilder(44)
            val length = 24 - (ViewConfiguration.getScrollBarSize() shr 8)
            val shift = (View.MeasureSpec.getSize(0) + 18).toByte()
            val out = arrayOfNulls<Any>(1)
            decodeGrid(length, shift, "", out)
            val message = builder.append((out[0] as String).intern()).append(limit).toString()
            throw IllegalStateException(message)
        }

        /** Mode 1 keeps at most [maxFiles] files, mode 2 keeps the folder under [maxBytes]. */
        fun applyRetention() {
            writerState = (writerFlag + 17) % 128
            // Before any file has been opened there is no folder to prune.
            if (TextUtils.isEmpty(currentPath)) {
                return
            }
            val currentMode = mode
            // Mode 1 limits the file count, mode 2 the total size, and any other mode leaves the
            // files alone.
            if (currentMode == 1) {
                pruneByCount(maxFiles)
                writerFlag = (writerState + 73) % 128
                return
            }
            if (currentMode == 2) {
                pruneBySize(maxBytes)
            }
            writerFlag = (writerState + 111) % 128
        }

        override fun run() {
            super.run()
            val monitor = lock
            val target = owner
            // The lock is held for the life of the loop; take and poll release no monitor, so any
            // other code that synchronizes on it waits until the thread stops.
            synchronized(monitor) {
                // The handler calls markStopped so that a crash in writeEntry or pruning lets the
                // next log call start a new thread.
                Thread.currentThread().setUncaughtExceptionHandler { thread, error ->
                    onUncaughtException(target, thread, error)
                }
                try {
                    while (true) {
                        // Blocks until an entry arrives, so an idle thread uses no CPU.
                        val first = EncryptedLogWriter.queueOf(target).take()
                        writeEntry(first)
                        applySettings(first)
                        while (true) {
                            // Entries arriving less than two seconds apart are written in one
                            // batch; a two-second gap ends the batch.
                            val next = EncryptedLogWriter.queueOf(target).poll(2L, TimeUnit.SECONDS) ?: break
                            // An export between entries closes the current file, prunes and copies
                            // the folder before writing the next entry, using that entry's context
                            // for the export paths.
                            if (EncryptedLogWriter.isExportPending(target)) {
                                WriterThread.dispatch(arrayOf<Any?>(this), 219912832, -219912832,
                                    System.identityHashCode(this))
                                applyRetention()
                                WriterThread.dispatch(
                                    arrayOf<Any?>(this, LogEntry.dispatch(arrayOf<Any?>(next), 1738756474,
                                        -1738756473, System.identityHashCode(next)) as Context),
                                    -399020022, 399020023, System.identityHashCode(this)
                                )
                            }
                            writeEntry(next)
                            applySettings(next)
                        }
                        // End of a batch: the file is closed and then pruned, so the file just
                        // written can be counted, or deleted when it is among the oldest.
                        WriterThread.dispatch(arrayOf<Any?>(this), 219912832, -219912832, System.identityHashCode(this))
                        applyRetention()
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    // Interruption ends the loop and clears writerStarted, letting a later log
                    // call start a replacement thread.
                    EncryptedLogWriter.markStopped(target)
                }
            }
        }

        /**
         * Decode tables, the reflective char alphabet and grid, and the counters shared by all
         * WriterThread instances.
         */
        companion object {
            private var gridBytes: ByteArray? = null
            private var gridSeed = 0
            private var gridState = 0
            private var gridFlag = 0
            private var writerState = 0
            private var writerFlag = 0
            /**
             * Chars that decodeChars maps through a reflective method and then slices by offset
             * and length.
             */
            private var alphabet: CharArray? = null
            /**
             * Table for decodeGrid, mapped char by char before use and indexed as row * width +
             * column.
             */
            private var grid: CharArray? = null
            /**
             * Passed through a reflective method to obtain the grid width used by decodeGrid.
             */
            private var gridWidthKey = '\u0000'

            init {
                gridSeed = 0
                initGridBytes()
                gridState = 0
                gridFlag = 1
                writerState = 0
                writerFlag = 1
                alphabet = charArrayOf()
                grid = charArrayOf()
                gridWidthKey = '\u57e9'
            }

            /**
             * Builds count * 4 + 1 bytes: the first byte is seed + 66 and each next byte subtracts
             * the following gridBytes entry, starting at offset * 4 + 4; with count 0 the result
             * is that single byte.
             */
            private fun decodeWriterName(seed: Byte, count: Int, offset: Short): String {
                val last = count * 4
                var index = offset * 4 + 4
                val bytes = gridBytes
                var value = seed + 66
                val result = ByteArray(last + 1)
                run done@{
                    var delta: Int
                    var position: Int
                    if (bytes == null) {
                        delta = last
                        position = 0
                    } else {
                        result[0] = value.toByte()
                        position = 1
                        if (0 == last) {
                            return@done
                        }
                        delta = bytes[index].toInt()
                    }
                    while (true) {
                        value += -delta
                        index++
                        val at = position
                        result[at] = value.toByte()
                        position = at + 1
                        if (at == last) {
                            break
                        }
                        delta = bytes!![index].toInt()
                    }
                }
                return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
            }

            /**
             * Returns the most recently modified entry in the log folder, or null when the folder
             * is missing, unreadable or empty.
             */
            private fun findLatestLogFile(context: Context): File? {
                val filesDir = context.filesDir.toString()
                val builder = StringBuilder(34).append(filesDir)
                val length = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 18
                val shift = ((ViewConfiguration.getPressedStateDuration() shr 16) + 112).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeGrid(length, shift, "", out)
                val dirPath = builder.append((out[0] as String).intern()).toString()
                val files = File(dirPath).listFiles()
                var latest: File? = null
                if (files == null) {
                    return null
                }
                // Sorted oldest first, so the newest file is the last element.
                @Suppress("UNCHECKED_CAST")
                Arrays.sort(files, EncryptedLogWriter.resolve(arrayOf(), -1567945187, 1567945188,
                    System.currentTimeMillis().toInt()) as Comparator<File>)
                if (files.isEmpty()) {
                    writerState = (writerFlag + 29) % 128
                } else {
                    writerState = (writerFlag + 37) % 128
                    writerFlag = (writerState + 15) % 128
                    latest = files[files.size - 1]
                }
                return latest
            }

            /**
             * Copies each regular file into target under its own name, in 1024-byte chunks,
             * skipping directories; errors on one file are printed and the loop continues with the
             * next.
             */
            private fun copyFiles(files: Array<File>, target: File) {
                writerState = (writerFlag + 55) % 128
                for (index in files.indices) {
                    val step = writerFlag + 69
                    writerState = step % 128
                    if (step % 2 != 0) {
                        files[index].isDirectory
                        throw ArithmeticException("/ by zero")
                    }
                    val source = files[index]
                    if (source.isDirectory) {
                        continue
                    }
                    try {
                        val input: InputStream = FileInputStream(source)
                        val targetPath = target.absoluteFile.toString()
                        val name = source.name
                        val builder = StringBuilder(33).append(targetPath)
                        val out = arrayOfNulls<Any>(1)
                        decodeChars("", false, intArrayOf(), out)
                        // Destination path is the target folder, a decoded separator and the
                        // source file name; FileOutputStream overwrites any file already there.
                        val path = builder.append((out[0] as String).intern()).append(name).toString()
                        val output: OutputStream = FileOutputStream(path)
                        val buffer = ByteArray(1024)
                        while (true) {
                            val read = input.read(buffer)
                            // read returns -1 at end of file, which ends the copy.
                            if (read <= 0) {
                                break
                            }
                            output.write(buffer, 0, read)
                        }
                        input.close()
                        output.close()
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            /** Either closes the current writer or copies all log files into the export folder. */
            @JvmStatic
            fun dispatch(args: Array<Any?>, first: Int, second: Int, salt: Int): Any? {
                val i3 = second.inv()
                val i4 = salt.inv()
                val result: Any?
                if (first * -830 + second * 832 + ((i3 or i4).inv() or (first or second or salt).inv()) * -831 +
                    (i3 or first or salt).inv() * -1662 +
                    ((first or salt).inv() or (first.inv() or i4).inv() or (second or salt).inv()) * 831 != 1
                ) {
                    // Any pair other than the copy pair closes the writer; run and writeEntry use
                    // (219912832, -219912832) for this.
                    result = closeWriter(args)
                } else {
                    // Copy branch: the log folder and the export folder are both derived from the
                    // context's files directory with decoded names, the export folder sitting
                    // beside the log folder under the same parent.
                    val thread = args[0] as WriterThread
                    val context = args[1] as Context
                    val filesDir = context.filesDir.toString()
                    val builder = StringBuilder(34).append(filesDir)
                    val length = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 18
                    val shift = (112 - TextUtils.indexOf("", "", 0, 0)).toByte()
                    val out = arrayOfNulls<Any>(1)
                    decodeGrid(length, shift, "", out)
                    val logDir = File(builder.append((out[0] as String).intern()).toString())
                    val files = logDir.listFiles()
                    // When the log folder does not exist nothing is copied, but the latch is still
                    // counted down below.
                    if (logDir.isDirectory) {
                        val parent = logDir.parent!!
                        val exportBuilder = StringBuilder(36).append(parent)
                        val exportLength = 19 - TextUtils.indexOf("", '0', 0, 0)
                        val exportShift = (Color.rgb(0, 0, 0) + 16777289).toByte()
                        val exportOut = arrayOfNulls<Any>(1)
                        decodeGrid(exportLength, exportShift, "", exportOut)
                        val exportDir = File(exportBuilder.append((exportOut[0] as String).intern()).toString())
                        // An existing export folder is emptied first so it holds only the current
                        // copy.
                        if (exportDir.exists()) {
                            writerFlag = (writerState + 99) % 128
                            if (exportDir.isDirectory) {
                                LogFiles.clearDirectory(exportDir)
                                writerFlag = (writerState + 55) % 128
                            } else {
                                exportDir.mkdirs()
                            }
                        } else {
                            exportDir.mkdirs()
                        }
                        // files comes from listFiles and is non-null when logDir is a readable
                        // directory.
                        copyFiles(files!!, exportDir)
                    }
                    // Signals that copying has finished to anyone waiting on the latch, then
                    // resets the export request through EncryptedLogWriter.dispatch.
                    val latch = EncryptedLogWriter.latchOf(thread.owner)!!
                    latch.countDown()
                    EncryptedLogWriter.dispatch(arrayOf<Any?>(thread.owner), -2027431918, 2027431919,
                        System.currentTimeMillis().toInt())
                    result = null
                }
                return result
            }

            /**
             * Closes and clears the writer so the next entry reopens a file; currentPath is kept
             * for later pruning.
             */
            private fun closeWriter(args: Array<Any?>): Any? {
                val thread = args[0] as WriterThread
                val step = writerFlag + 73
                writerState = step % 128
                if (step % 2 != 0) {
                    thread.writer
                    throw NullPointerException()
                }
                val current: Writer? = thread.writer
                if (current != null) {
                    try {
                        current.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // Cleared even when close failed, so a broken writer is never reused.
                    thread.writer = null
                }
                val next = writerFlag + 57
                writerState = next % 128
                if (next % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
                return null
            }

            /**
             * Prints the error and lets the next log call start a new thread through markStopped.
             */
            private fun onUncaughtException(owner: EncryptedLogWriter, thread: Thread, error: Throwable) {
                val step = writerState + 79
                writerFlag = step % 128
                if (step % 2 == 0) {
                    error.printStackTrace()
                    EncryptedLogWriter.markStopped(owner)
                    throw NullPointerException()
                }
                error.printStackTrace()
                EncryptedLogWriter.markStopped(owner)
                val next = writerState + 101
                writerFlag = next % 128
                if (next % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
            }

            private fun initGridBytes() {
                gridBytes = byteArrayOf()
                gridSeed = 223
            }

            /** Decodes an embedded string: reflective char mapping, optional rotation, reversal and shift. */
            private fun decodeChars(text: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
                val step = gridState + 97
                gridFlag = step % 128
                if (step % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
                @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                val bytes = if (text != null) (text as java.lang.String).getBytes("") else null
                val cursor = DecodeCursor()
                val offset = params[0]
                val length = params[1]
                val shiftFlag = params[2]
                val rotation = params[3]
                var source = alphabet
                try {
                    // Every alphabet char is mapped through a cached reflective method before
                    // slicing.
                    if (source != null) {
                        gridState = (gridFlag + 79) % 128
                        val mapped = CharArray(source.size)
                        for (index in source.indices) {
                            val args = arrayOf<Any?>(source[index].code)
                            val cache = ReflectionCache.methodCache
                            var method = cache[-1588967562]
                            if (method == null) {
                                method = (ReflectionCache.resolveClass(
                                    17 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                                    67 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                                cache[-1588967562] = method
                            }
                            mapped[index] = (method as Method).invoke(null, *args) as Char
                        }
                        source = mapped
                    }
                    // Requires offset + length within the mapped alphabet; arraycopy throws
                    // otherwise.
                    var chars = CharArray(length)
                    System.arraycopy(source, offset, chars, 0, length)
                    // Each char is transformed with the previous output char through one of two
                    // reflective methods, chosen by whether the matching byte of text is 1, so
                    // every output depends on the one before it.
                    if (bytes != null) {
                        val decoded = CharArray(length)
                        cursor.index = 0
                        var previous = '\u0000'
                        while (true) {
                            val at = cursor.index
                            if (at >= length) {
                                chars = decoded
                                break
                            }
                            if (bytes[at].toInt() == 1) {
                                val args = arrayOf<Any?>(chars[at].code, previous.code)
                                val cache = ReflectionCache.methodCache
                                var method = cache[-557880600]
                                if (method == null) {
                                    val owner = ReflectionCache.resolveClass(
                                        19 - KeyEvent.keyCodeFromString(""),
                                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                                        View.MeasureSpec.makeMeasureSpec(0, 0) + 609
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val name = decodeWriterName(56.toByte(), zero.toInt(), zero.toShort())
                                    val intType = Int::class.javaPrimitiveType
                                    method = owner.getMethod(name, intType, intType)
                                    cache[-557880600] = method
                                }
                                decoded[at] = (method as Method).invoke(null, *args) as Char
                            } else {
                                val args = arrayOf<Any?>(chars[at].code, previous.code)
                                val cache = ReflectionCache.methodCache
                                var method = cache[-912190710]
                                if (method == null) {
                                    val owner = ReflectionCache.resolveClass(
                                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 19,
                                        TextUtils.indexOf("", "").toChar(),
                                        741 - TextUtils.getOffsetAfter("", 0)
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val name = decodeWriterName(zero, zero.toInt(), zero.toShort())
                                    val intType = Int::class.javaPrimitiveType
                                    method = owner.getMethod(name, intType, intType)
                                    cache[-912190710] = method
                                }
                                decoded[at] = (method as Method).invoke(null, *args) as Char
                            }
                            // The output just written becomes the chaining value for the next
                            // char, then the cached reflective call advances the cursor.
                            previous = decoded[cursor.index]
                            val args = arrayOf<Any?>(cursor, cursor)
                            val cache = ReflectionCache.methodCache
                            var method = cache[-1872756627]
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    19 - Color.blue(0),
                                    (30757 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                                    684 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                                ) as Class<*>
                                val first = (gridSeed and 1).toByte()
                                val second = (first - 1).toByte()
                                method = owner.getMethod(decodeWriterName(first, second.toInt(), second.toShort()),
                                    Any::class.java, Any::class.java)
                                cache[-1872756627] = method
                            }
                            (method as Method).invoke(null, *args)
                        }
                    }
                    // Rotates left by rotation: for length 5 and rotation 2, "abcde" becomes
                    // "cdeab".
                    if (rotation > 0) {
                        val copy = CharArray(length)
                        System.arraycopy(chars, 0, copy, 0, length)
                        val split = length - rotation
                        System.arraycopy(copy, 0, chars, split, rotation)
                        System.arraycopy(copy, rotation, chars, 0, split)
                        gridFlag = (gridState + 107) % 128
                    }
                    // Reverses the chars, so index 0 receives the last char.
                    if (reverse) {
                        val parity = gridState + 107
                        gridFlag = parity % 128
                        val reversed = CharArray(length)
                        var position = 0
                        while (true) {
                            cursor.index = position
                            position = cursor.index
                            if (position >= length) {
                                break
                            }
                            val next = gridState + 117
                            gridFlag = next % 128
                            if (next % 2 == 0) {
                                reversed[position] = chars[length * position % 1]
                                position = position ushr 1
                                continue
                            }
                            reversed[position] = chars[length - position - 1]
                            position++
                        }
                        chars = reversed
                    }
                    // Subtracts params[2] from every char, so with a shift of 3 'd' becomes 'a'.
                    if (shiftFlag > 0) {
                        var position = 0
                        while (true) {
                            cursor.index = position
                            position = cursor.index
                            if (position >= length) {
                                break
                            }
                            chars[position] = (chars[position].code - params[2]).toChar()
                            position++
                        }
                    }
                    out[0] = String(chars)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }

            /** Decodes an embedded string with a Playfair-style digraph grid. */
            private fun decodeGrid(length: Int, shift: Byte, text: String?, out: Array<Any?>) {
                val step = gridFlag + 95
                gridState = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                val chars = text?.toCharArray()
                val state = GridCipherState()
                var table = grid
                try {
                    // Every grid char is mapped through a cached reflective method before lookups.
                    if (table != null) {
                        val mapped = CharArray(table.size)
                        for (index in table.indices) {
                            val args = arrayOf<Any?>(table[index].code)
                            val cache = ReflectionCache.methodCache
                            var method = cache[-1177162800]
                            if (method == null) {
                                val classLength = 20 - (ViewConfiguration.getTapTimeout() shr 16)
                                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val owner = ReflectionCache.resolveClass(
                                    classLength,
                                    ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar(),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 916
                                ) as Class<*>
                                val first = gridBytes!![1]
                                val second: Byte = 0
                                method = owner.getMethod(decodeWriterName(first, second.toInt(), second.toShort()),
                                    Int::class.javaPrimitiveType)
                                cache[-1177162800] = method
                            }
                            mapped[index] = (method as Method).invoke(null, *args) as Char
                        }
                        table = mapped
                    }
                    // The width comes from gridWidthKey through the same cached method, which is
                    // resolved here if the grid loop did not run.
                    val keyArgs = arrayOf<Any?>(gridWidthKey.code)
                    val keyCache = ReflectionCache.methodCache
                    var keyMethod = keyCache[-1177162800]
                    if (keyMethod == null) {
                        val owner = ReflectionCache.resolveClass(
                            ExpandableListView.getPackedPositionGroup(0L) + 20,
                            Gravity.getAbsoluteGravity(0, 0).toChar(),
                            916 - View.resolveSizeAndState(0, 0, 0)
                        ) as Class<*>
                        val first = gridBytes!![1]
                        val second: Byte = 0
                        keyMethod = owner.getMethod(decodeWriterName(first, second.toInt(), second.toShort()),
                            Int::class.javaPrimitiveType)
                        keyCache[-1177162800] = keyMethod
                    }
                    val width = (keyMethod as Method).invoke(null, *keyArgs) as Char
                    val result = CharArray(length)
                    val end: Int
                    // For odd lengths the last char is shifted on its own and excluded from the
                    // pairs: length 7 shifts char 6 and decodes pairs 0-1, 2-3 and 4-5.
                    if (length % 2 != 0) {
                        val parity = gridState + 15
                        gridFlag = parity % 128
                        if (parity % 2 == 0) {
                            end = length + 71
                            result[end] = (chars!![end].code + shift).toChar()
                        } else {
                            end = length - 1
                            result[end] = (chars!![end].code - shift).toChar()
                        }
                    } else {
                        end = length
                    }
                    // Pairs are walked two chars at a time from state.index 0 up to end.
                    if (end > 1) {
                        state.index = 0
                        while (true) {
                            var at = state.index
                            if (at >= end) {
                                break
                            }
                            val first = chars!![at]
                            state.firstChar = first
                            val second = chars[at + 1]
                            state.secondChar = second
                            // A pair of identical chars bypasses the grid and is shifted instead.
                            if (first == second) {
                                val parity = gridFlag + 59
                                gridState = parity % 128
                                if (parity % 2 != 0) {
                                    result[at] = (first.code * shift).toChar()
                                    result[at] = (second.code % shift).toChar()
                                } else {
                                    result[at] = (first.code - shift).toChar()
                                    at++
                                    result[at] = (second.code - shift).toChar()
                                }
                            } else {
                                // A reflective lookup fills the row and column fields of state for
                                // both chars and returns a value compared with the second char's
                                // column.
                                val locateArgs = arrayOf<Any?>(
                                    state, state, width.code, state, state, width.code,
                                    state, state, width.code, state, state, width.code, state
                                )
                                val cache = ReflectionCache.methodCache
                                var locate = cache[1545048323]
                                if (locate == null) {
                                    val classLength = 19 - TextUtils.getTrimmedLength("")
                                    val classKey = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                    val owner = ReflectionCache.resolveClass(
                                        classLength, classKey,
                                        (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 609
                                    ) as Class<*>
                                    val nameSeed = (gridSeed and 3).toByte()
                                    val nameCount = (nameSeed - 3).toByte()
                                    val name = decodeWriterName(nameSeed, nameCount.toInt(), nameCount.toShort())
                                    val intType = Int::class.javaPrimitiveType
                                    val objectType = Any::class.java
                                    locate = owner.getMethod(
                                        name, objectType, objectType, intType, objectType, objectType, intType,
                                        objectType, objectType, intType, objectType, objectType, intType, objectType
                                    )
                                    cache[1545048323] = locate
                                }
                                val located = (locate as Method).invoke(null, *locateArgs) as Int
                                val column = state.secondColumn
                                // Matching columns are resolved through a second reflective call
                                // that gives the first output index, while the second output comes
                                // straight from the second char's row and column.
                                if (located == column) {
                                    val rowArgs = arrayOf<Any?>(
                                        state, state, width.code, width.code, state, state,
                                        width.code, width.code, state, width.code, state
                                    )
                                    var rowMethod = cache[-990606189]
                                    if (rowMethod == null) {
                                        val uptimeMillis = SystemClock.uptimeMillis()
                                        val owner = ReflectionCache.resolveClass(
                                            (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 19,
                                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 1161
                                        ) as Class<*>
                                        val nameSeed = (gridSeed and 7).toByte()
                                        val nameCount: Byte = 0
                                        val name = decodeWriterName(nameSeed, nameCount.toInt(), nameCount.toShort())
                                        val intType = Int::class.javaPrimitiveType
                                        val objectType = Any::class.java
                                        rowMethod = owner.getMethod(
                                            name, objectType, objectType, intType, intType, objectType, objectType,
                                            intType, intType, objectType, intType, objectType
                                        )
                                        cache[-990606189] = rowMethod
                                    }
                                    val row = (rowMethod as Method).invoke(null, *rowArgs) as Int
                                    val next = state.secondRow * width.code + state.secondColumn
                                    val position = state.index
                                    result[position] = table!![row]
                                    result[position + 1] = table[next]
                                    gridState = (gridFlag + 9) % 128
                                } else {
                                    val firstRow = state.firstRow
                                    val secondRow = state.secondRow
                                    // Same row: both columns move one step left, wrapping, so with
                                    // width 5 columns 0 and 3 become 4 and 2.
                                    if (firstRow == secondRow) {
                                        gridState = (gridFlag + 33) % 128
                                        state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                                        val firstColumn = state.firstColumn
                                        state.secondColumn = (column + width.code - 1) % width.code
                                        val secondColumn = state.secondColumn
                                        val position = state.index
                                        result[position] = table!![firstRow * width.code + firstColumn]
                                        result[position + 1] = table[secondRow * width.code + secondColumn]
                                    } else {
                                        // Different row and column: each char takes the other's
                                        // column on its own row, the rectangle rule of a digraph
                                        // grid.
                                        val next = secondRow * width.code + state.firstColumn
                                        val position = state.index
                                        result[position] = table!![firstRow * width.code + column]
                                        result[position + 1] = table[next]
                                    }
                                }
                            }
                            state.index += 2
                        }
                    }
                    // Every output char is finally xored with 0x359a, including the odd trailing
                    // char.
                    for (index in 0 until length) {
                        gridState = (gridFlag + 113) % 128
                        result[index] = (result[index].code xor 0x359a).toChar()
                    }
                    out[0] = String(result)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }
        }
    }
}
