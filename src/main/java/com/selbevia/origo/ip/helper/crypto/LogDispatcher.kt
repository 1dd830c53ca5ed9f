/*
 * Holds a list of items that other code can read, loads it once in the background and lets callers
 * replace it. On construction a coroutine in the supplied scope takes the mutex and runs
 * loadItems, which fetches a list of keys and then a string that Gson parses into the list. Writes
 * to items go through the mutex, but getItems reads the field directly, so a read before the first
 * load completes sees the initial empty list. The companion object decodes the logger prefix and
 * request keys at runtime, finding helper methods by reflection and caching them by numeric id.
 */
package com.selbevia.origo.ip.helper.crypto

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import hiddenstrings.ReflectionCache
import hiddenstrings.ReflectionCache as BlockState
import hiddenstrings.ReflectionCache as CharState
import hiddenstrings.ReflectionCache as CursorState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.provisioning.PidSites
import com.selbevia.origo.api.sds.internal.OrigoSdsClient
import com.selbevia.origo.logger.OrigoLogger

import java.lang.reflect.Method

import shared.ListUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.slf4j.Logger

class LogDispatcher(
    private val api: OrigoSdsClient,
    private val scope: CoroutineScope
) {
    /**
     * The logger name is a decoded prefix followed by the class's simple name, and the decode runs
     * again for each new instance.
     */
    private val logger: Logger = OrigoLogger.getLoggerFactory().getLogger(
        decodeText(null, ExpandableListView.getPackedPositionType(0L) + 127, null, "").intern()
                + LogDispatcher::class.simpleName
    )
    /**
     * The list is only ever replaced as a whole reference and is never changed in place, so a
     * reader holds either the old list or the new one.
     */
    private var items: List<Any> = ListUtils.emptyList()
    private val gson: Gson = Gson()
    private val mutex: Mutex = Mutex()

    /**
     * The constructor returns at once. The load holds the mutex across both network calls, so an
     * updateItems launched during the load waits and then overwrites its result. Whichever block
     * takes the mutex last decides the final value.
     */
    init {
        scope.launch {
            mutex.withLock {
                items = loadItems()
            }
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type for Gson. Because the
     * element type is Any, Gson builds its default shapes for the elements, such as maps for
     * objects and Double for numbers.
     */
    private fun parseList(str: String): List<Any> {
        val obj: List<Any> = gson.fromJson(str, object : TypeToken<List<Any>>() {
        }.type)
        return obj
    }

    /**
     * The assignment happens later, inside the scope, so a getItems call made right after this
     * returns may still see the previous list.
     */
    fun updateItems(newItems: List<Any>) {
        scope.launch {
            mutex.withLock {
                items = newItems
            }
        }
    }

    /**
     * This runs in two IO steps. An empty key list ends early with an empty result and skips the
     * second request. Any Exception from either fetch or from parsing is logged with a decoded
     * prefix and the exception message, and an empty list is returned, so callers never receive
     * the exception.
     */
    private suspend fun loadItems(): List<Any> {
        try {
            val keys = withContext(Dispatchers.IO) {
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                // The request argument is built by decodeBlocks. The length passed to it depends
                // on the sign of the platform timeout value.
                api.fetchList(decodeBlocks(intArrayOf(), java.lang.Long.signum(globalActionKeyTimeout) + 14).intern())
            }
            if (keys.isEmpty()) {
                return ListUtils.emptyList()
            }
            return withContext(Dispatchers.IO) {
                // seedChar and shift are derived from platform values and seed decodeStream, which
                // produces the key for the second request.
                val seedChar = (47898 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val shift = java.lang.Long.signum(packedPositionForGroup) + 439299805
                val key = decodeStream("", "", "", seedChar, shift).intern()
                parseList(api.fetchString(key))
            }
        } catch (e: Exception) {
            val prefix = decodeText(null, (ViewConfiguration.getTouchSlop() shr 8) + 127, null, "").intern()
            logger.error(prefix + e.message, e)
            return ListUtils.emptyList()
        }
    }

    class ItemListToken : TypeToken<List<PidSites.ReaderRange>>()

    /**
     * The lock and unlock are done by hand. The finally block releases the mutex on every exit
     * from loadItems, including cancellation, which gives the same guarantee as withLock.
     */
    private object LockedSuspendAction {

        // Fetches the items while holding the dispatcher's mutex.
        suspend fun LogDispatcher.run() {
            val localMutex = mutex
            localMutex.lock()
            try {
                loadItems()
            } finally {
                localMutex.unlock()
            }
        }

    }

    /**
     * The field is read without taking the mutex, and this returns whatever reference was last
     * assigned.
     */
    fun getItems(): List<Any> {
        return items;
    }

    // The strings used by this class are stored in encoded form and decoded at runtime.
    private companion object {
        /**
         * Each table may be null. The decoders check for null and only transform the entries
         * through a cached reflected method when the table is present.
         */
        private val textMethodTable: ByteArray? = byteArrayOf()
        private val textAlphabet: CharArray? = charArrayOf()
        private const val TEXT_KEY = 1585976035
        private val decodeFromChars = true
        private val decodeFromBytes = true

        private val blockKeyTable: IntArray? = intArrayOf()
        private val blockMethodTable: ByteArray? = byteArrayOf()

        private val streamMethodTable: ByteArray? = byteArrayOf()
        private const val STREAM_SEED_LONG = 8608448683448622872L
        private const val STREAM_SEED_INT = -976535926
        private const val STREAM_SEED_CHAR = '\u5f18'
        private const val STREAM_MASK = 0x77775a77d4225f18L

        // Looks a method up through the shared cache, invokes it statically and rethrows the underlying cause on failure.
        private fun invokeCached(id: Int, vararg args: Any?, lookup: () -> Method): Any? {
            try {
                val methods = ReflectionCache.methods
                var method = methods[id]
                if (method == null) {
                    method = lookup()
                    methods[id] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * All three arguments are passed unchanged to ReflectionCache.loadClass, and the result is
         * cast to Class.
         */
        private fun classFor(length: Int, seed: Char, offset: Int): Class<*> {
            return ReflectionCache.loadClass(length, seed, offset) as Class<*>
        }

        // Each byte becomes one char with a zero high byte.
        private fun latin1(bytes: ByteArray): String {
            return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
        }

        /**
         * This builds size * 2 + 1 characters. The first is seed * 3 + 112, and each following one
         * subtracts the next table byte, starting at index 4 - offset * 3. With size 0 it returns
         * a single character and never reads the table.
         */
        private fun textMethodName(seed: Int, offset: Int, size: Int): String {
            var value = seed * 3 + 112
            val length = size * 2 + 1
            val table = textMethodTable
            var position = 4 - offset * 3
            val bytes = ByteArray(length)
            var index = 0
            if (table == null) {
                position++
                value -= length
            }
            while (true) {
                bytes[index] = value.toByte()
                if (++index == length) {
                    return latin1(bytes)
                }
                value -= table!![position]
                position++
            }
        }

        /**
         * Input is read from the end, so result[0] comes from the last element. For example, with
         * three inputs, result[0] uses input[2] and result[2] uses input[0]. Each code is shifted
         * by offset, used as an index into the alphabet, and the alphabet character minus the key
         * becomes the output. The byte source is checked first, then the chars, then the int
         * codes.
         */
        private fun decodeText(charsSource: String?, offset: Int, codes: IntArray?, bytesSource: String?): String {
            val bytes = bytesSource?.toByteArray(charset(""))
            val chars = charsSource?.toCharArray()
            val cursor = CursorState()
            var alphabet = textAlphabet
            if (alphabet != null) {
                val mapped = CharArray(alphabet.size)
                for (index in alphabet.indices) {
                    mapped[index] = invokeCached(-682636429, alphabet[index].code) {
                        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        classFor(
                            18 - KeyEvent.getModifierMetaStateMask().toByte(),
                            (TextUtils.indexOf("", '0') + 35113).toChar(),
                            1394 - (if (convertQuartSecToDecDegrees > 0.0) 1
                            else if (convertQuartSecToDecDegrees == 0.0) 0 else -1)
                        ).getMethod("", Int::class.javaPrimitiveType)
                    } as Char
                }
                alphabet = mapped
            }
            // The key is obtained once per call by passing TEXT_KEY through a reflected method,
            // which is cached under its own id.
            val key = invokeCached(-1269009082, TEXT_KEY) {
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val seed = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                classFor(
                    java.lang.Long.signum(packedPositionForGroup) + 20,
                    seed,
                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 1101
                ).getMethod(textMethodName(1, 0, 0), Int::class.javaPrimitiveType)
            } as Int
            if (decodeFromBytes) {
                // Bytes are signed, so the alphabet index can fall below offset. For example, byte
                // -3 with offset 127 gives index 124.
                cursor.length = bytes!!.size
                val result = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    val position = cursor.position
                    result[position] = (alphabet!![bytes[cursor.length - 1 - position] + offset].code - key).toChar()
                    // Nothing in this loop increments cursor.position itself, so the loop advances
                    // only through this reflected call on the cursor. The codes loop further down
                    // increments the position directly instead.
                    invokeCached(1793570052, cursor, cursor) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        classFor(
                            19 - (KeyEvent.getMaxKeyCode() shr 16),
                            ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 2982).toChar(),
                            java.lang.Long.signum(zoomControlsTimeout) + 1220
                        ).getMethod(textMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    }
                }
                return String(result)
            }
            if (decodeFromChars) {
                cursor.length = chars!!.size
                val result = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    val position = cursor.position
                    result[position] = (alphabet!![chars[cursor.length - 1 - position].code - offset].code - key).toChar()
                    invokeCached(1793570052, cursor, cursor) {
                        classFor(
                            19 - Color.red(0),
                            (2982 - Color.blue(0)).toChar(),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 1221
                        ).getMethod(textMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    }
                }
                return String(result)
            }
            cursor.length = codes!!.size
            val result = CharArray(cursor.length)
            cursor.position = 0
            while (cursor.position < cursor.length) {
                val position = cursor.position
                result[position] = (alphabet!![codes[cursor.length - 1 - position] - offset].code - key).toChar()
                cursor.position = position + 1
            }
            return String(result)
        }

        /**
         * This builds size * 4 + 1 characters. It starts from seed + 68 and subtracts table bytes
         * starting at offset * 3 + 4. With size 0 it yields one character and leaves the table
         * unread.
         */
        private fun blockMethodName(size: Int, seed: Int, offset: Int): String {
            val last = size * 4
            var value = seed + 68
            val table = blockMethodTable
            var position = offset * 3 + 4
            val bytes = ByteArray(last + 1)
            var index = 0
            if (table == null) {
                value -= last
                position++
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    return latin1(bytes)
                }
                index++
                value -= table!![position]
                position++
            }
        }

        /**
         * The codes are read in pairs, and each pair forms a 64-bit block split into 32-bit left
         * and right halves. The halves go through sixteen Feistel rounds and then a final step,
         * and each block yields four chars. The result holds codes.size * 2 chars and is cut to
         * length, so for example four codes give eight chars, of which the first length are
         * returned.
         */
        private fun decodeBlocks(codes: IntArray, length: Int): String {
            val state = BlockState()
            val block = CharArray(4)
            val result = CharArray(codes.size * 2)
            var keys = blockKeyTable
            if (keys != null) {
                val mapped = IntArray(keys.size)
                for (index in keys.indices) {
                    mapped[index] = invokeCached(-541361559, keys[index]) {
                        classFor(
                            TextUtils.indexOf("", '0') + 19,
                            (View.resolveSizeAndState(0, 0, 0) + 41419).toChar(),
                            TextUtils.getTrimmedLength("") + 186
                        ).getMethod(blockMethodName(0, 0x33, 0), Int::class.javaPrimitiveType)
                    } as Int
                }
                keys = mapped
            }
            // Both the schedule's size and its contents come from blockKeyTable after mapping.
            // Indices up to 17 are read later, so the schedule must hold at least 18 entries.
            val schedule = IntArray(keys!!.size)
            var source = blockKeyTable
            if (source != null) {
                val mapped = IntArray(source.size)
                for (index in source.indices) {
                    mapped[index] = invokeCached(-541361559, source[index]) {
                        classFor(
                            18 - View.MeasureSpec.getMode(0),
                            (Color.alpha(0) + 41419).toChar(),
                            MotionEvent.axisFromString("") + 187
                        ).getMethod(blockMethodName(0, 0x33, 0), Int::class.javaPrimitiveType)
                    } as Int
                }
                source = mapped
            }
            System.arraycopy(source!!, 0, schedule, 0, keys.size)
            state.index = 0
            while (state.index < codes.size) {
                val index = state.index
                // Each int is split into its high and low 16 bits as chars. The next line joins
                // them back, so left and right equal the two original ints.
                block[0] = (codes[index] shr 16).toChar()
                block[1] = codes[index].toChar()
                block[2] = (codes[index + 1] shr 16).toChar()
                block[3] = codes[index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockState.prepareKeys(schedule)
                // In each round the left half is xored with that round's schedule entry and passed
                // through BlockState.round. The reflected call combines that output with the state
                // to produce the new right half, while the old right half becomes the new left.
                for (step in 0 until 16) {
                    state.left = state.left xor schedule[step]
                    val mixed = BlockState.round(state.left)
                    val next = invokeCached(-1302511430, state, mixed, state, state) {
                        classFor(
                            20 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            ((ViewConfiguration.getTouchSlop() shr 8) + 14110).toChar(),
                            936 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        ).getMethod(
                            blockMethodName(0, 0x34, 0),
                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                    } as Int
                    state.left = state.right
                    state.right = next
                }
                // After the loop the halves are swapped back and xored with schedule[17] and
                // schedule[16], which undoes the swap made by the sixteenth round.
                val left = state.left
                val right = state.right
                val outRight = left xor schedule[16]
                state.right = outRight
                val outLeft = right xor schedule[17]
                state.left = outLeft
                block[0] = (outLeft ushr 16).toChar()
                block[1] = outLeft.toChar()
                block[2] = (outRight ushr 16).toChar()
                block[3] = outRight.toChar()
                // prepareKeys runs on the schedule both before and after each block, so every
                // block starts from whatever state the previous call left.
                BlockState.prepareKeys(schedule)
                val position = state.index
                result[position * 2] = block[0]
                result[position * 2 + 1] = block[1]
                result[position * 2 + 2] = block[2]
                result[position * 2 + 3] = block[3]
                // state.index is advanced only by this reflected call. Output is written at index
                // * 2, so the amount it advances by decides where the next block's four chars go.
                invokeCached(-1353484797, state, state) {
                    classFor(
                        19 - (ViewConfiguration.getScrollBarSize() shr 8),
                        (22798 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                        664 - Process.getGidForName("")
                    ).getMethod(blockMethodName(0, 0, 0), Any::class.java, Any::class.java)
                }
            }
            return String(result, 0, length)
        }

        /**
         * This builds 1 - size * 2 characters, so size 0 gives exactly one. It starts at 102 -
         * seed and adds table bytes from position 3 - offset * 2 onward.
         */
        private fun streamMethodName(offset: Int, size: Int, seed: Int): String {
            var value = 102 - seed
            val doubled = size * 2
            val table = streamMethodTable
            var position = 3 - offset * 2
            val bytes = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index = 0
            if (table == null) {
                value = position + value
            }
            while (true) {
                bytes[index] = value.toByte()
                position++
                if (index == last) {
                    return latin1(bytes)
                }
                index++
                value = table!![position] + value
            }
        }

        /**
         * The seed and key arrays are copied, so the caller's strings are never changed. The seed
         * source needs at least one char and the key source at least three, because table[0] and
         * mixer[2] are written before the loop.
         */
        private fun decodeStream(dataSource: String, keySource: String, seedSource: String, seedChar: Char, shift: Int): String {
            val seeds = seedSource.toCharArray()
            val keys = keySource.toCharArray()
            val data = dataSource.toCharArray()
            val state = CharState()
            val table = seeds.copyOf()
            val mixer = keys.copyOf()
            table[0] = (table[0].code xor seedChar.code).toChar()
            // Only the low 16 bits of shift are added to mixer[2]. The sum wraps modulo 65536 when
            // converted back to a char.
            mixer[2] = (mixer[2].code + shift.toChar().code).toChar()
            val result = CharArray(data.size)
            state.index = 0
            while (state.index < data.size) {
                // The two reflected calls on the state supply the indices first and second. The
                // cached methods, not this loop, decide which table and mixer slots each character
                // uses.
                val first = invokeCached(1831263330, state) {
                    classFor(
                        16 - KeyEvent.keyCodeFromString(""),
                        (27532 - Color.argb(0, 0, 0, 0)).toChar(),
                        AndroidCharacter.getMirror('0').code + 192
                    ).getMethod(streamMethodName(0, 0, 1), Any::class.java)
                } as Int
                val second = invokeCached(1007947838, state) {
                    val length = View.resolveSize(0, 0) + 19
                    val seed = TextUtils.indexOf("", "", 0, 0).toChar()
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    classFor(length, seed, 1317 - java.lang.Long.signum(elapsedRealtime))
                        .getMethod(streamMethodName(0, 0, 3), Any::class.java)
                } as Int
                // The slot is chosen by index % 4, so the first four seed chars are the ones read
                // here. Each is multiplied by 32718 before it goes into the state together with
                // mixer[first].
                val weighted = table[state.index % 4].code * 32718
                val mixed = mixer[first]
                invokeCached(488984776, state, weighted, mixed.code) {
                    classFor(
                        TextUtils.indexOf("", "", 0) + 26,
                        (56045 - KeyEvent.normalizeMetaState(0)).toChar(),
                        ImageFormat.getBitsPerPixel(0) + 473
                    ).getMethod(
                        streamMethodName(0, 0, streamMethodTable!!.size.toByte().toInt()),
                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                }
                val weightedNext = table[second].code * 32718
                val mixedNext = mixer[first]
                // mixer[second] is replaced by a char computed from the weighted table entry and
                // mixer[first]. This changes the key material that later characters read.
                mixer[second] = invokeCached(551981943, weightedNext, mixedNext.code) {
                    classFor(
                        ExpandableListView.getPackedPositionGroup(0L) + 19,
                        KeyEvent.normalizeMetaState(0).toChar(),
                        534 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    ).getMethod(streamMethodName(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                } as Char
                // state.current is the keystream char for this position. It is also stored into
                // table[second], so it feeds into later characters.
                val current = state.current
                table[second] = current
                val index = state.index
                // The three constant terms do not depend on the loop, so every character is xored
                // with the same combined value. Only the low 16 bits survive the final toChar.
                result[index] = ((current.code xor data[index].code).toLong()
                        xor (STREAM_SEED_LONG xor STREAM_MASK)
                        xor (STREAM_SEED_INT.toLong() xor STREAM_MASK).toInt().toLong()
                        xor (STREAM_SEED_CHAR.code.toLong() xor STREAM_MASK).toInt().toChar().code.toLong())
                    .toInt().toChar()
                // Advancing the index here, after the write, keeps result[index] and data[index]
                // aligned with the slot that was just processed.
                state.index = index + 1
            }
            return String(result)
        }
    }
}
