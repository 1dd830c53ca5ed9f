/*
 * Connects the tracking-session interfaces to a set of managers: the primary constructor builds a
 * RegistrationManager, LocationTracker, DataSyncManager, CredentialManager, KeyProvisioner and
 * LogDispatcher, and each interface method logs a message and then forwards to one or more of
 * them. Log texts are produced at run time by decoding routines in the companion object, which
 * look up their helper methods by reflection and cache them in ReflectionCache.methods. Several
 * public methods go through the static dispatch function, which turns two integers into an opcode
 * and runs the matching handler. The companion also supplies the ConnectivityManager used to build
 * the AccessGate. The nested DeregistrationCallback handles the result of
 * KeyProvisioner.deregister.
 */
package com.selbevia.origo.ip.helper

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.sds.internal.OrigoSdsClient
import com.selbevia.origo.ip.OrigoLocationErrorCodes
import com.selbevia.origo.ip.OrigoLocationListener
import com.selbevia.origo.ip.helper.dispatch.LogDispatcher
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.network.provider.OrigoDataProvider
import hiddenstrings.ReflectionCache as LongCipherState
import hiddenstrings.ReflectionCache as ShiftCipherState
import hiddenstrings.ReflectionCache as StreamCipherState
import hiddenstrings.ReflectionCache as TeaCipherState
import hiddenstrings.ReflectionCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.slf4j.Logger
import timing.Clock
import app.tracking.TrackingEvent
import java.lang.reflect.Method

/**
 * The managers below are created once in the primary constructor and never reassigned. The counter
 * pairs live in the companion object, so every instance shares them and every method that advances
 * them affects the parity checks in the others.
 */
class OrigoServiceHelperImpl : OrigoServiceHelper, TrackerSession {
    private val context: Context
    /**
     * onTerminate is called from two places: terminateSession, and DeregistrationCallback after a
     * successful deregistration. Both paths therefore notify this listener.
     */
    private val serviceListener: OrigoServiceHelper.ServiceListener
    /**
     * Registered at the end of the primary constructor, and registered again in flush whenever
     * isRegistered reports false.
     */
    private val gate: AccessGate
    /**
     * Named from a decoded prefix plus the simple class name. DeregistrationCallback also writes
     * to it through its helper reference.
     */
    private val logger: Logger
    /**
     * Constructed before locationTracker because the tracker takes it as a constructor argument.
     */
    private val registrationManager: RegistrationManager
    private val locationTracker: LocationTracker
    private val dataSyncManager: DataSyncManager
    /**
     * Only update() is called on it, from startCredentialCheck when a pass reports UPDATED.
     */
    private val credentialManager: CredentialManager
    /**
     * Read directly by startRegistration. DeregistrationCallback reaches it through dispatch
     * opcode 3, which returns this same object.
     */
    private val keyProvisioner: KeyProvisioner
    /**
     * getItems reads its events. syncLocations hands it, together with the item list, to
     * LogDispatcher.dispatch.
     */
    private val logDispatcher: LogDispatcher

    /**
     * Holds static state for the decoding routines: key values set once in init, byte tables read
     * when a reflective method name is built, and counter pairs. Each routine advances its pair by
     * a fixed step modulo 128, and the parity of the result selects a branch.
     */
    companion object ConnectivityHolder {
        /**
         * These three keys are combined with one fixed mask into a value that decodeStream xors
         * into every output character.
         */
        private var streamKeyLong = 0L
        private var streamKeyInt = 0
        private var streamKeyChar = '\u0000'
        /**
         * Passed together with each offset character to the reflectively resolved masking method
         * in decodeShifted.
         */
        private var shiftKey = 0
        /**
         * Read by decodeName, which adds the bytes one after another to a running total. The order
         * of the bytes therefore decides every character of the resulting name.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        /**
         * Used by decodeShifted and decodeStream. Every update adds a non-negative constant and
         * takes the result modulo 128, so the values stay between 0 and 127.
         */
        private var cipherEvenCounter = 0
        private var cipherOddCounter = 0
        /**
         * Advanced by the instance methods and the dispatch handlers. The parity of each step
         * decides which branch those methods take.
         */
        private var evenCounter = 0
        private var oddCounter = 0

        /**
         * Read by decodeLookupName, which subtracts each byte from a running total.
         * decodeLookupString also uses the size of this array to choose the width of a method
         * name.
         */
        private var lookupNameBytes: ByteArray? = null
        private var lookupNameSeed = 0
        /**
         * decodeEvenCounter and decodeOddCounter belong to decodeLookupString. The lookup pair
         * belongs to lookupConnectivityManager and getInstance.
         */
        private var decodeEvenCounter = 0
        private var decodeOddCounter = 0
        private var lookupEvenCounter = 0
        private var lookupOddCounter = 0
        /**
         * decodeLookupString indexes this array using its offset argument. An index outside the
         * array throws ArrayIndexOutOfBoundsException.
         */
        private var encodedChars: CharArray? = null
        /**
         * Passed unchanged to the mixing method for every character produced by
         * decodeLookupString.
         */
        private var longKey = 0L

        /**
         * The property initializers above run before this block, so the values assigned here are
         * the ones every routine sees. The tables and keys are set before any decoding can run.
         */
        init {
            initNameTable()
            cipherEvenCounter = 0
            cipherOddCounter = 1
            evenCounter = 0
            oddCounter = 1
            initStreamKeys()
            lookupNameSeed = 0
            initLookupTable()
            decodeEvenCounter = 0
            decodeOddCounter = 1
            lookupEvenCounter = 0
            lookupOddCounter = 1
            encodedChars = charArrayOf()
            longKey = 7004427960597778120L
            // evenCounter was just set to 0, so entry is 123 and oddCounter becomes 123. Because
            // 123 is odd, the NullPointerException branch is skipped.
            val entry = evenCounter + 123
            oddCounter = entry % 128
            if (entry % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Called first from init so that decodeName has a table before any constructor or logging
         * call decodes a name.
         */
        private fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 55
        }

        /**
         * The first three values are read only by decodeStream and shiftKey only by decodeShifted.
         * Changing any of them changes every message those routines produce.
         */
        private fun initStreamKeys() {
            streamKeyLong = 8608448683448622872L
            streamKeyInt = -735944936
            streamKeyChar = '\u105f'
            shiftKey = -1058166197
        }

        // Builds a reflective method name from the encoded name table.
        private fun decodeName(start: Int, size: Short, base: Int): String {
            // The output length is 1 - size * 4, so size must be zero or negative: for size -2 the
            // buffer holds 9 bytes and last is 8. position is incremented before each read, so the
            // first table byte read is table[4 - 2 * start].
            val scaled = size * 4
            var position = 3 - start * 2
            var value = 108 - base
            val table = nameBytes
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index: Int
            // When the table is null, the starting byte becomes position + last instead of 108 -
            // base.
            if (table == null) {
                index = 0
                value = position + last
            } else {
                index = 0
            }
            // Each pass writes the running value as a byte and then adds the next table byte. The
            // arithmetic is done in Int and only the low eight bits survive toByte. For example, a
            // start of 108 with table bytes 3 and -5 yields 108, 111 and 106.
            while (true) {
                position++
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value, so the
                    // string has exactly last + 1 characters.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val current = table!![position]
                index = next
                value = current + value
            }
        }

        // Decodes a string by offsetting each character, rotating the result and optionally reversing it.
        private fun decodeShifted(
            encoded: String?, reversed: Boolean, offset: Int, length: Int, rotation: Int, out: Array<Any?>
        ) {
            // On the first call cipherOddCounter is 1, so entry is 126 and cipherEvenCounter
            // becomes 126. Because that is even, the throw is skipped.
            val entry = cipherOddCounter + 125
            cipherEvenCounter = entry % 128
            if (entry % 2 != 0) {
                throw NullPointerException()
            }
            // encoded may be null only if length is 0, since source!! is read for every index
            // below length. length comes from the caller, so encoded needs at least that many
            // characters.
            val source = encoded?.toCharArray()
            // state.index controls both loops. Nothing in the character loop below increments it
            // directly, so the loop advances only through the reflective call on state at the end
            // of each iteration.
            val state = ShiftCipherState()
            var decoded = CharArray(length)
            state.index = 0
            while (true) {
                val index = state.index
                if (index >= length) {
                    // Rotates left by rotation: copy[0, tail) moves to the end and copy[head,
                    // length) moves to the front. For example, "abcde" with rotation 2 becomes
                    // "cdeab". A rotation larger than length makes arraycopy throw
                    // IndexOutOfBoundsException.
                    if (rotation > 0) {
                        state.rotation = rotation
                        val copy = CharArray(length)
                        System.arraycopy(decoded, 0, copy, 0, length)
                        val tail = state.rotation
                        System.arraycopy(copy, 0, decoded, length - tail, tail)
                        val head = state.rotation
                        System.arraycopy(copy, head, decoded, 0, length - head)
                    }
                    // Reversal fills a new array and swaps it in once the loop ends, so the
                    // rotated text is read intact. For example, "cdeab" becomes "baedc".
                    if (reversed) {
                        cipherEvenCounter = (cipherOddCounter + 123) % 128
                        val mirrored = CharArray(length)
                        state.index = 0
                        while (true) {
                            val position = state.index
                            if (position >= length) {
                                decoded = mirrored
                                break
                            }
                            val step = cipherEvenCounter + 77
                            cipherOddCounter = step % 128
                            if (step % 2 == 0) {
                                mirrored[position] = decoded[(length + position) % 0]
                                try {
                                    val args = arrayOf<Any?>(state, state)
                                    // The Method is resolved once and stored under a fixed key in
                                    // ReflectionCache.methods. The character loop uses the same
                                    // key, so whichever call site resolves it first serves all
                                    // later calls and the loadClass arguments matter only that
                                    // first time.
                                    val cache = ReflectionCache.methods
                                    var method = cache[1200782592]
                                    if (method == null) {
                                        val cls = ReflectionCache.loadClass(
                                            19 - TextUtils.getOffsetAfter("", 0),
                                            (8476 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                                            KeyEvent.getDeadChar(0, 0) + 1023
                                        ) as Class<*>
                                        val zero: Byte = 0
                                        method = cls.getMethod(
                                            decodeName(zero.toInt(), zero.toShort(), (zero + 1).toByte().toInt()),
                                            Any::class.java, Any::class.java
                                        )
                                        cache[1200782592] = method
                                    }
                                    (method as Method).invoke(null, *args)
                                } catch (failure: Throwable) {
                                    // Method.invoke wraps exceptions in InvocationTargetException.
                                    // Rethrowing the cause lets callers see the invoked method's
                                    // own exception, and the wrapper itself is rethrown when it
                                    // has no cause.
                                    throw failure.cause ?: failure
                                }
                            } else {
                                // Fills positions from the end of the rotated text: with length 5,
                                // position 0 takes index 4 and position 4 takes index 0.
                                mirrored[position] = decoded[length - position - 1]
                                try {
                                    val args = arrayOf<Any?>(state, state)
                                    val cache = ReflectionCache.methods
                                    var method = cache[1200782592]
                                    if (method == null) {
                                        val slop = (ViewConfiguration.getWindowTouchSlop() shr 8) + 19
                                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                        val cls = ReflectionCache.loadClass(
                                            slop,
                                            (packedPositionForGroup.compareTo(0L) + 8476).toChar(),
                                            TextUtils.lastIndexOf("", '0', 0, 0) + 1024
                                        ) as Class<*>
                                        val zero: Byte = 0
                                        method = cls.getMethod(
                                            decodeName(zero.toInt(), zero.toShort(), (zero + 1).toByte().toInt()),
                                            Any::class.java, Any::class.java
                                        )
                                        cache[1200782592] = method
                                    }
                                    (method as Method).invoke(null, *args)
                                } catch (failure: Throwable) {
                                    throw failure.cause ?: failure
                                }
                            }
                        }
                    }
                    // The string is built only after rotation and optional reversal, so both
                    // transforms apply to the masked characters and not to the raw input.
                    val text = String(decoded)
                    val exit = cipherEvenCounter + 55
                    cipherOddCounter = exit % 128
                    if (exit % 2 == 0) {
                        throw NullPointerException()
                    }
                    // The result is returned through out[0]. Callers cast it to String and intern
                    // it, so out must have at least one slot.
                    out[0] = text
                    return
                }
                // Each source character is raised by offset before masking. For example, offset
                // 140 on code 10 gives 150, and toChar keeps the low 16 bits if the sum passes
                // 65535.
                state.current = source!![index]
                val shifted = (offset + state.current.code).toChar()
                decoded[index] = shifted
                val key = shiftKey
                val cache: MutableMap<Any?, Any?>
                val unmasked: Char
                try {
                    // The masking method takes the shifted code and shiftKey as two ints and
                    // returns a Char. That Char then overwrites the shifted value written a line
                    // earlier.
                    val args = arrayOf<Any?>(shifted.code, key)
                    cache = ReflectionCache.methods
                    var method = cache[1448468136]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0', 0, 0) + 28,
                            ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 29743).toChar(),
                            TextUtils.lastIndexOf("", '0', 0, 0) + 997
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = decodeName(zero.toInt(), zero.toShort(), zero.toInt())
                        val intType = Int::class.javaPrimitiveType
                        method = cls.getMethod(name, intType, intType)
                        cache[1448468136] = method
                    }
                    unmasked = (method as Method).invoke(null, *args) as Char
                } catch (failure: Throwable) {
                    throw failure.cause ?: failure
                }
                decoded[index] = unmasked
                try {
                    // This call receives state twice and returns nothing. It is the only step in
                    // the character loop that can move state.index forward.
                    val args = arrayOf<Any?>(state, state)
                    var method = cache[1200782592]
                    if (method == null) {
                        val mirror = AndroidCharacter.getMirror('0').code - 29
                        val maxVolume = AudioTrack.getMaxVolume()
                        val cls = ReflectionCache.loadClass(
                            mirror,
                            (8477 - maxVolume.compareTo(0.0f)).toChar(),
                            1022 - ImageFormat.getBitsPerPixel(0)
                        ) as Class<*>
                        val zero: Byte = 0
                        method = cls.getMethod(
                            decodeName(zero.toInt(), zero.toShort(), (zero + 1).toByte().toInt()),
                            Any::class.java, Any::class.java
                        )
                        cache[1200782592] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (failure: Throwable) {
                    throw failure.cause ?: failure
                }
            }
        }

        // Decodes a string with a key-driven character stream.
        private fun decodeStream(
            data: String?, box: String?, key: String?, seed: Char, shift: Int, out: Array<Any?>
        ) {
            // Reads the counter once into even and uses it for two steps. With cipherEvenCounter
            // at 0, the key step is 19, which is odd, so the throw is skipped.
            val even = cipherEvenCounter
            cipherOddCounter = (even + 17) % 128
            val keyChars: CharArray?
            if (key != null) {
                val step = even + 19
                cipherOddCounter = step % 128
                if (step % 2 == 0) {
                    key.toCharArray()
                    throw NullPointerException()
                }
                keyChars = key.toCharArray()
            } else {
                keyChars = null
            }
            // key, box and data are all asserted non-null with !! below, so a null in any of them
            // ends in NullPointerException before any character is produced.
            val boxChars = box?.toCharArray()
            val dataChars: CharArray?
            if (data != null) {
                dataChars = data.toCharArray()
                cipherOddCounter = (cipherEvenCounter + 61) % 128
            } else {
                dataChars = null
            }
            val state = StreamCipherState()
            val keyLength = keyChars!!.size
            // Working on copies leaves the caller's strings untouched and lets the loop overwrite
            // key and box slots in place.
            val keyCopy = CharArray(keyLength)
            val boxLength = boxChars!!.size
            val boxCopy = CharArray(boxLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(boxChars, 0, boxCopy, 0, boxLength)
            // The first key character is xored with seed and the third box character is raised by
            // shift, wrapping to 16 bits. The same data therefore decodes differently for each
            // seed and shift pair. This step reads keyCopy[0] and boxCopy[2].
            keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
            boxCopy[2] = boxCopy[2] + shift
            val dataLength = dataChars!!.size
            val result = CharArray(dataLength)
            state.index = 0
            // Unlike decodeShifted, this loop advances state.index itself at the end of each pass,
            // from the value read just before the write.
            while (state.index < dataLength) {
                val cache: MutableMap<Any?, Any?>
                val boxIndex: Int
                val keyIndex: Int
                try {
                    // Two reflective calls on state give boxIndex and keyIndex for this position.
                    // Both are used directly as array indexes, so they must fall inside boxCopy
                    // and keyCopy.
                    val args = arrayOf<Any?>(state)
                    cache = ReflectionCache.methods
                    var method = cache[1831263330]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            16 - (ViewConfiguration.getScrollBarSize() shr 8),
                            (27532 - (android.os.Process.myPid() shr 22)).toChar(),
                            TextUtils.indexOf("", "", 0, 0) + 240
                        ) as Class<*>
                        val zero: Byte = 0
                        method = cls.getMethod(decodeName(zero.toInt(), zero.toShort(), zero.toInt() or 7), Any::class.java)
                        cache[1831263330] = method
                    }
                    boxIndex = (method as Method).invoke(null, *args) as Int
                    val nextArgs = arrayOf<Any?>(state)
                    var nextMethod = cache[1007947838]
                    if (nextMethod == null) {
                        val cls = ReflectionCache.loadClass(
                            19 - Color.blue(0),
                            ExpandableListView.getPackedPositionType(0L).toChar(),
                            (android.os.Process.myTid() shr 22) + 1316
                        ) as Class<*>
                        val zero: Byte = 0
                        nextMethod = cls.getMethod(decodeName(zero.toInt(), zero.toShort(), zero.toInt() or 9), Any::class.java)
                        cache[1007947838] = nextMethod
                    }
                    keyIndex = (nextMethod as Method).invoke(null, *nextArgs) as Int
                } catch (failure: Throwable) {
                    throw failure.cause ?: failure
                }
                // keyCopy[state.index % 4] cycles through the first four key slots; for example,
                // index 6 reads slot 2. The product with 32718 is passed as an int: a key code of
                // 2 gives 65436.
                val keyProduct = keyCopy[state.index % 4].code * 32718
                val boxChar = boxCopy[boxIndex]
                try {
                    // This call receives state together with the product and the box character,
                    // and returns nothing. No code in this method writes state.output, which is
                    // read further down, so its value is whatever the reflective calls leave in
                    // state.
                    val args = arrayOf<Any?>(state, keyProduct, boxChar.code)
                    var method = cache[488984776]
                    if (method == null) {
                        val mirror = AndroidCharacter.getMirror('0').code - 22
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val cls = ReflectionCache.loadClass(
                            mirror,
                            (56045 - complexToFloat.compareTo(0.0f)).toChar(),
                            (KeyEvent.getMaxKeyCode() shr 16) + 472
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = decodeName(zero.toInt(), zero.toShort(), zero.toInt() or 0xa)
                        val intType = Int::class.javaPrimitiveType
                        method = cls.getMethod(name, Any::class.java, intType, intType)
                        cache[488984776] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (failure: Throwable) {
                    throw failure.cause ?: failure
                }
                val mixProduct = keyCopy[keyIndex].code * 32718
                val mixChar = boxCopy[boxIndex]
                val mixed: Char
                try {
                    val args = arrayOf<Any?>(mixProduct, mixChar.code)
                    var method = cache[551981943]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            19 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (-1 - TextUtils.indexOf("", '0')).toChar(),
                            TextUtils.getOffsetAfter("", 0) + 534
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = decodeName(zero.toInt(), zero.toShort(), zero.toInt() or 6)
                        val intType = Int::class.javaPrimitiveType
                        method = cls.getMethod(name, intType, intType)
                        cache[551981943] = method
                    }
                    mixed = (method as Method).invoke(null, *args) as Char
                } catch (failure: Throwable) {
                    throw failure.cause ?: failure
                }
                // The mixed value replaces the box slot at keyIndex and state.output replaces the
                // key slot at keyIndex, so later positions read updated tables.
                boxCopy[keyIndex] = mixed
                val output = state.output
                keyCopy[keyIndex] = output
                val index = state.index
                // Each output character is state.output xor the data character xor a fixed value
                // built from the three stream keys and one mask. The fixed part is the same for
                // every index, and toInt().toChar() keeps the low 16 bits.
                result[index] = ((output.code xor dataChars[index].code).toLong()
                        xor (streamKeyLong xor 0x77775a77d4225f18L)
                        xor (streamKeyInt.toLong() xor 0x77775a77d4225f18L).toInt().toLong()
                        xor (streamKeyChar.code.toLong() xor 0x77775a77d4225f18L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index = index + 1
            }
            // The result has exactly as many characters as data, regardless of the key and box
            // lengths.
            out[0] = String(result)
        }

        /**
         * Algebraically, the opcode reduces to first + second; salt cancels out, and with
         * two's-complement wraparound this holds for any inputs. For example, pause passes
         * 1636672386 and -1636672384, giving 2. reportLocationError yields 1, setItems 4,
         * startTracking 5 and DeregistrationCallback 3.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, salt: Int): Any? {
            val notFirst = first.inv()
            val notSaltOrSecond = (salt or second).inv()
            val opcode = first * -109 + second * 111 + (notFirst or notSaltOrSecond) * -220 +
                    (notSaltOrSecond or (first or second).inv()) * 220 +
                    ((first or second.inv()).inv() or (notFirst or second).inv()) * 110
            // Opcodes 1, 3, 4 and 5 go to named handlers, and 2 is handled inline. Every other
            // sum, including 0 and negatives, falls to the else branch, which refreshes the
            // location tracker.
            return when (opcode) {
                1 -> handleLocationError(args)
                2 -> {
                    // Opcode 2, reached from pause: logs at info level, then calls
                    // registrationManager.pause() and returns null.
                    val helper = args[0] as OrigoServiceHelperImpl
                    oddCounter = (evenCounter + 43) % 128
                    val seed = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                    val shift = -1064754005 - TextUtils.lastIndexOf("", '0', 0)
                    val out = arrayOfNulls<Any>(1)
                    decodeStream("", "", "", seed, shift, out)
                    helper.logger.info((out[0] as String).intern())
                    helper.registrationManager.pause()
                    evenCounter = (oddCounter + 33) % 128
                    null
                }
                3 -> getKeyProvisioner(args)
                4 -> syncLocations(args)
                5 -> startDataSync(args)
                else -> {
                    // Fallback branch: logs at debug level, then calls locationTracker.refresh()
                    // and returns null.
                    val helper = args[0] as OrigoServiceHelperImpl
                    oddCounter = (evenCounter + 17) % 128
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val seed = (degrees.compareTo(0.0) + 15160).toChar()
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val shift = threadTime.compareTo(-1L) - 1
                    val out = arrayOfNulls<Any>(1)
                    decodeStream("", "", "", seed, shift, out)
                    helper.logger.debug((out[0] as String).intern())
                    helper.locationTracker.refresh()
                    oddCounter = (evenCounter + 85) % 128
                    null
                }
            }
        }

        /**
         * Opcode 1, from reportLocationError. args[0] is the helper and args[1] the error code,
         * which may be null.
         */
        private fun handleLocationError(args: Array<Any?>): Any? {
            val helper = args[0] as OrigoServiceHelperImpl
            val code = args[1] as OrigoLocationErrorCodes?
            val seed = (32183 - TextUtils.indexOf("", '0')).toChar()
            val uptime = SystemClock.uptimeMillis()
            val shift = -831246705 - uptime.compareTo(0L)
            val out = arrayOfNulls<Any>(1)
            decodeStream("", "", "", seed, shift, out)
            // Kotlin string concatenation prints a null code as "null". logErrorCode then logs a
            // second message, chosen by whether the code is null.
            helper.logger.error((out[0] as String).intern() + code)
            helper.logErrorCode(code)
            val exit = oddCounter + 91
            evenCounter = exit % 128
            if (exit % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * Opcode 5, reached from startTracking: logs a debug line and calls
         * dataSyncManager.sync(), with no call on locationTracker.
         */
        private fun startDataSync(args: Array<Any?>): Any? {
            val helper = args[0] as OrigoServiceHelperImpl
            oddCounter = (evenCounter + 5) % 128
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val offset = scrollFriction.compareTo(0.0f) + 147
            val length = ExpandableListView.getPackedPositionType(0L) + 25
            val rotation = 18 - (ViewConfiguration.getEdgeSlop() shr 16)
            val out = arrayOfNulls<Any>(1)
            decodeShifted("", true, offset, length, rotation, out)
            helper.logger.debug((out[0] as String).intern())
            helper.dataSyncManager.sync()
            val exit = evenCounter + 105
            oddCounter = exit % 128
            if (exit % 2 == 0) {
                val trap = 39 / 0
            }
            return null
        }

        /**
         * Opcode 3 returns helper.keyProvisioner as Any?. DeregistrationCallback casts the result
         * back to KeyProvisioner, so this opcode must keep returning that object.
         */
        private fun getKeyProvisioner(args: Array<Any?>): Any? {
            val helper = args[0] as OrigoServiceHelperImpl
            val step = oddCounter + 45
            evenCounter = step % 128
            val parity = step % 2
            val provisioner = helper.keyProvisioner
            if (parity != 0) {
                val trap = 81 / 0
            }
            return provisioner
        }

        /**
         * Opcode 4, from setItems. The non-null cast of args[1] means a null list fails here,
         * before anything is forwarded.
         */
        private fun syncLocations(args: Array<Any?>): Any? {
            val forwarded = arrayOfNulls<Any>(2)
            val helper = args[0] as OrigoServiceHelperImpl
            val items = args[1] as List<*>
            oddCounter = (evenCounter + 97) % 128
            val offset = 141 - KeyEvent.getDeadChar(0, 0)
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val length = 19 - globalActionKeyTimeout.compareTo(0L)
            val rotation = View.resolveSizeAndState(0, 0, 0) + 11
            val out = arrayOfNulls<Any>(1)
            decodeShifted("", true, offset, length, rotation, out)
            helper.logger.debug((out[0] as String).intern())
            // LogDispatcher.dispatch receives the array [dispatcher, items], the two fixed
            // integers and the dispatcher's identity hash. The layout of that array is what the
            // call depends on.
            val dispatcher = helper.logDispatcher
            forwarded[0] = dispatcher
            forwarded[1] = items
            LogDispatcher.dispatch(forwarded, -2089133516, 2089133517, System.identityHashCode(dispatcher))
            val exit = evenCounter + 11
            oddCounter = exit % 128
            if (exit % 2 == 0) {
                val trap = 43 / 0
            }
            return null
        }

        /**
         * Called from init so that decodeLookupName has a table before decodeLookupString first
         * resolves a method.
         */
        private fun initLookupTable() {
            lookupNameBytes = byteArrayOf()
            lookupNameSeed = 203
        }

        // Builds a reflective method name from the lookup name table.
        private fun decodeLookupName(base: Short, width: Byte, start: Short): String {
            // The output length is 1 - width * 3, so width -2 yields 7 bytes. position is
            // incremented before each read, so the first table byte read is table[4 - 4 * start].
            val length = 1 - width * 3
            var position = 3 - start * 4
            val table = lookupNameBytes
            var value = 113 - base
            val bytes = ByteArray(length)
            var index: Int
            // When the table is null, the starting byte becomes length minus the initial value
            // instead of 113 - base.
            if (table == null) {
                value = -value + length
                index = 0
            } else {
                index = 0
            }
            // Each pass writes the running value and then subtracts the next table byte. For
            // example, a start of 113 with table bytes 2 and 5 gives 113, 111 and 106.
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                position++
                if (next == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value = -table!![position] + value
                index = next
            }
        }

        // Decodes a string from the encoded character table through reflective long transforms.
        private fun decodeLookupString(seed: Char, count: Int, offset: Int, out: Array<Any?>) {
            // Works in two passes. The first fills values with one Long per output character. The
            // second narrows each Long to a Char by keeping its low 16 bits. state.index is reset
            // to 0 between the passes.
            val state = LongCipherState()
            val values = LongArray(count)
            state.index = 0
            while (true) {
                val index = state.index
                if (index >= count) {
                    val chars = CharArray(count)
                    state.index = 0
                    // The second pass converts values in order, and it also relies on the
                    // reflective call at the end of each iteration to move state.index.
                    decodeOddCounter = (decodeEvenCounter + 57) % 128
                    while (true) {
                        val position = state.index
                        if (position >= count) {
                            out[0] = String(chars)
                            return
                        }
                        decodeOddCounter = (decodeEvenCounter + 11) % 128
                        chars[position] = values[position].toInt().toChar()
                        try {
                            val args = arrayOf<Any?>(state, state)
                            val cache = ReflectionCache.methods
                            var method = cache[-142090235]
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    67 - AndroidCharacter.getMirror('0').code,
                                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 2982).toChar(),
                                    TextUtils.indexOf("", "") + 1221
                                ) as Class<*>
                                val zero: Byte = 0
                                method = cls.getMethod(
                                    decodeLookupName(zero.toShort(), zero, zero.toShort()),
                                    Any::class.java, Any::class.java
                                )
                                cache[-142090235] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                    }
                }
                // The parity of the step chooses how encodedChars is indexed: offset shr index in
                // one branch, offset + index in the other. For example, in the second form offset
                // 10 at index 3 reads slot 13.
                val step = decodeOddCounter + 73
                decodeEvenCounter = step % 128
                if (step % 2 != 0) {
                    val encoded = encodedChars!![offset shr index]
                    val cache: MutableMap<Any?, Any?>
                    val decoded: Long
                    try {
                        // The encoded character's code is turned into a Long by a reflective
                        // method taking one int. That method is cached under its own key, shared
                        // with the other branch.
                        val args = arrayOf<Any?>(encoded.code)
                        cache = ReflectionCache.methods
                        var method = cache[-1277208112]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                19 - TextUtils.lastIndexOf("", '0'),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                                KeyEvent.getDeadChar(0, 0) + 1141
                            ) as Class<*>
                            // The name of this method is built from the size of lookupNameBytes,
                            // with size - 4 used as both width and start. Growing the table
                            // therefore changes the name that is looked up.
                            val size = lookupNameBytes!!.size.toByte()
                            val width = (size - 4).toByte()
                            method = cls.getMethod(
                                decodeLookupName(size.toShort(), width, width.toShort()),
                                Int::class.javaPrimitiveType
                            )
                            cache[-1277208112] = method
                        }
                        decoded = (method as Method).invoke(null, *args) as Long
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                    val position = state.index.toLong()
                    val key = longKey
                    val mixed: Long
                    try {
                        // The mixing method takes the decoded value, the current position, longKey
                        // and the seed code. The same encoded character therefore mixes to
                        // different values at different positions or seeds.
                        val args = arrayOf<Any?>(decoded, position, key, seed.code)
                        var method = cache[-1943066621]
                        if (method == null) {
                            val bits = ImageFormat.getBitsPerPixel(0) + 20
                            val uptime = SystemClock.uptimeMillis()
                            val cls = ReflectionCache.loadClass(
                                bits,
                                (2983 - uptime.compareTo(0L)).toChar(),
                                TextUtils.indexOf("", '0', 0, 0) + 1222
                            ) as Class<*>
                            // lookupNameSeed and 7 keeps the low three bits of the seed. The start
                            // value is three less than that width.
                            val width = (lookupNameSeed and 7).toByte()
                            val start = (width - 3).toByte()
                            val name = decodeLookupName(width.toShort(), start, start.toShort())
                            val longType = Long::class.javaPrimitiveType
                            method = cls.getMethod(name, longType, longType, longType, Int::class.javaPrimitiveType)
                            cache[-1943066621] = method
                        }
                        mixed = (method as Method).invoke(null, *args) as Long
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                    // values[index] is written before state advances, so the second pass sees one
                    // value for every index from 0 to count - 1.
                    values[index] = mixed
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = cache[-142090235]
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val length = PointF.length(0.0f, 0.0f)
                            val cls = ReflectionCache.loadClass(
                                20 - elapsedRealtime.compareTo(0L),
                                (2982 - length.compareTo(0.0f)).toChar(),
                                1221 - TextUtils.getTrimmedLength("")
                            ) as Class<*>
                            val zero: Byte = 0
                            method = cls.getMethod(
                                decodeLookupName(zero.toShort(), zero, zero.toShort()),
                                Any::class.java, Any::class.java
                            )
                            cache[-142090235] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                } else {
                    // In this branch the read position moves forward one slot per character
                    // starting at offset, so offset + count must stay within encodedChars.
                    val encoded = encodedChars!![offset + index]
                    val cache: MutableMap<Any?, Any?>
                    val decoded: Long
                    try {
                        val args = arrayOf<Any?>(encoded.code)
                        cache = ReflectionCache.methods
                        var method = cache[-1277208112]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                -16777196 - Color.rgb(0, 0, 0),
                                (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                                (ViewConfiguration.getScrollBarSize() shr 8) + 1141
                            ) as Class<*>
                            val size = lookupNameBytes!!.size.toByte()
                            val width = (size - 4).toByte()
                            method = cls.getMethod(
                                decodeLookupName(size.toShort(), width, width.toShort()),
                                Int::class.javaPrimitiveType
                            )
                            cache[-1277208112] = method
                        }
                        decoded = (method as Method).invoke(null, *args) as Long
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                    val position = state.index.toLong()
                    val key = longKey
                    val mixed: Long
                    try {
                        val args = arrayOf<Any?>(decoded, position, key, seed.code)
                        var method = cache[-1943066621]
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val cls = ReflectionCache.loadClass(
                                19 - packedPositionForGroup.compareTo(0L),
                                (2981 - TextUtils.indexOf("", '0')).toChar(),
                                TextUtils.indexOf("", '0', 0, 0) + 1222
                            ) as Class<*>
                            val width = (lookupNameSeed and 7).toByte()
                            val start = (width - 3).toByte()
                            val name = decodeLookupName(width.toShort(), start, start.toShort())
                            val longType = Long::class.javaPrimitiveType
                            method = cls.getMethod(name, longType, longType, longType, Int::class.javaPrimitiveType)
                            cache[-1943066621] = method
                        }
                        mixed = (method as Method).invoke(null, *args) as Long
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                    values[index] = mixed
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = cache[-142090235]
                        if (method == null) {
                            val pressed = (ViewConfiguration.getPressedStateDuration() shr 16) + 19
                            val base = (TextUtils.indexOf("", "") + 2982).toChar()
                            val length = PointF.length(0.0f, 0.0f)
                            val cls = ReflectionCache.loadClass(
                                pressed, base, length.compareTo(0.0f) + 1221
                            ) as Class<*>
                            val zero: Byte = 0
                            method = cls.getMethod(
                                decodeLookupName(zero.toShort(), zero, zero.toShort()),
                                Any::class.java, Any::class.java
                            )
                            cache[-142090235] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                }
            }
        }

        /**
         * Requests a system service whose name is decoded here and returns it only if it is a
         * ConnectivityManager. Otherwise it throws IllegalStateException with a second decoded
         * message, so callers never receive null.
         */
        private fun lookupConnectivityManager(context: Context): ConnectivityManager {
            lookupEvenCounter = (lookupOddCounter + 9) % 128
            val seed = (Color.red(0) + 41027).toChar()
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val count = 13 - elapsedRealtime.compareTo(0L)
            val uptime = SystemClock.uptimeMillis()
            val offset = uptime.compareTo(0L) - 1
            val out = arrayOfNulls<Any>(1)
            decodeLookupString(seed, count, offset, out)
            // intern returns the canonical instance of the decoded name before it is passed to
            // getSystemService.
            val systemService = context.getSystemService((out[0] as String).intern())
            val manager: ConnectivityManager?
            if (systemService is ConnectivityManager) {
                val even = lookupEvenCounter
                lookupOddCounter = (even + 31) % 128
                manager = systemService
                lookupOddCounter = (even + 11) % 128
            } else {
                manager = null
            }
            if (manager != null) {
                return manager
            }
            // This path is reached only when the service is missing or has another type. The
            // message is decoded only in that case.
            val errorSeed = (39528 - TextUtils.getTrimmedLength("")).toChar()
            val errorCount = 60 - (ViewConfiguration.getTapTimeout() shr 16)
            val errorUptime = SystemClock.uptimeMillis()
            val errorOffset = errorUptime.compareTo(0L) + 11
            val errorOut = arrayOfNulls<Any>(1)
            decodeLookupString(errorSeed, errorCount, errorOffset, errorOut)
            val message = (errorOut[0] as String).intern()
            throw IllegalStateException(message)
        }

        /**
         * The public entry point used by the secondary constructor to build the AccessGate. It
         * advances the lookup counters around the actual lookup.
         */
        @JvmStatic
        fun getInstance(context: Context): ConnectivityManager {
            lookupOddCounter = (lookupEvenCounter + 35) % 128
            val manager = lookupConnectivityManager(context)
            val exit = lookupOddCounter + 13
            lookupEvenCounter = exit % 128
            if (exit % 2 != 0) {
                val trap = 19 / 0
            }
            return manager
        }
    }

    /**
     * Assigns fields in dependency order: the logger first, then the managers, each of which may
     * take an earlier one, and gate.register() last.
     */
    private constructor(
        contxt: Context, serviceListener: OrigoServiceHelper.ServiceListener, storage: OrigoSdsClient,
        gate: AccessGate, provider: OrigoDataProvider
    ) {
        context = contxt
        this.serviceListener = serviceListener
        this.gate = gate
        val seed = TextUtils.getOffsetBefore("", 0).toChar()
        val shift = View.resolveSize(0, 0) - 743543385
        val out = arrayOfNulls<Any>(1)
        decodeStream("", "", "", seed, shift, out)
        // The logger name is a decoded prefix followed by the simple class name, so every instance
        // logs under the same name.
        logger = OrigoLogger.getLoggerFactory().getLogger(
            (out[0] as String).intern() + OrigoServiceHelperImpl::class.simpleName
        )
        // One settings object is handed to RegistrationManager, LocationTracker, DataSyncManager,
        // CredentialManager and KeyProvisioner, so all of them share it.
        val settings = PositioningSettingsStore
        // this is passed as the session to several managers before construction finishes. A call
        // back into this helper from those constructors would find logDispatcher and
        // keyProvisioner not yet assigned.
        registrationManager = RegistrationManager(storage, this, gate, settings)
        locationTracker = LocationTracker(this, registrationManager, storage, provider, gate, settings)
        dataSyncManager = DataSyncManager(this, provider, settings)
        credentialManager = CredentialManager(provider, this, settings)
        // LogDispatcher gets a scope backed by Dispatchers.IO. The helper keeps no reference to
        // the scope itself.
        val ioScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
        logDispatcher = LogDispatcher(storage, ioScope)
        val mobileKeysApi: OrigoMobileKeysApi = OrigoMobileKeysApi.getInstance()
        keyProvisioner = KeyProvisioner(storage, mobileKeysApi, settings)
        // Registering last means the gate is registered only once every manager exists. flush
        // registers it again if it reports not registered.
        gate.register()
    }

    /**
     * marker only gives this constructor a distinct signature. It builds the AccessGate from
     * getInstance(contxt), which throws IllegalStateException when no ConnectivityManager is
     * available, so construction fails in that case.
     */
    private constructor(
        contxt: Context, serviceListener: OrigoServiceHelper.ServiceListener, storage: OrigoSdsClient,
        marker: Byte
    ) : this(contxt, serviceListener, storage, AccessGate(getInstance(contxt)), OrigoDataProvider())

    /**
     * The public entry point. It passes a zero marker so the call resolves to the secondary
     * constructor and, through it, to the primary one.
     */
    constructor(contxt: Context, serviceListener: OrigoServiceHelper.ServiceListener, storage: OrigoSdsClient) :
            this(contxt, serviceListener, storage, 0.toByte())

    /**
     * Only logs the given name after a decoded prefix. No manager is told about it.
     */
    override fun setTagName(ribbonName: String) {
        val offset = 138 - ImageFormat.getBitsPerPixel(0)
        val length = 20 - TextUtils.indexOf("", '0', 0, 0)
        val rotation = (ViewConfiguration.getFadingEdgeLength() shr 16) + 3
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", false, offset, length, rotation, out)
        logger.debug((out[0] as String).intern() + ribbonName)
        evenCounter = (oddCounter + 73) % 128
    }

    /**
     * Wraps tag and flag in a TrackingEvent through createEvent and hands it to
     * registrationManager.handleEvent after logging.
     */
    override fun logEvent(tag: String, flag: Int) {
        evenCounter = (oddCounter + 19) % 128
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val seed = (58095 - elapsedRealtime.compareTo(0L)).toChar()
        val shift = Color.green(0) - 1410785320
        val out = arrayOfNulls<Any>(1)
        decodeStream("", "", "", seed, shift, out)
        logger.debug((out[0] as String).intern())
        registrationManager.handleEvent(createEvent(tag, flag))
        val exit = oddCounter + 71
        evenCounter = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Logs at info level, registers the gate if isRegistered reports false, and only then calls
     * registrationManager.onFlush, so onFlush runs after registration.
     */
    override fun flush() {
        evenCounter = (oddCounter + 23) % 128
        val seed = View.resolveSizeAndState(0, 0, 0).toChar()
        val shift = View.MeasureSpec.makeMeasureSpec(0, 0)
        val out = arrayOfNulls<Any>(1)
        decodeStream("", "", "", seed, shift, out)
        logger.info((out[0] as String).intern())
        if (!gate.isRegistered()) {
            val step = oddCounter + 47
            evenCounter = step % 128
            if (step % 2 != 0) {
                gate.register()
                throw NullPointerException()
            }
            gate.register()
        }
        registrationManager.onFlush()
    }

    /**
     * Routed through dispatch as opcode 1 (-1428889917 + 1428889918), which logs the code and then
     * calls logErrorCode.
     */
    override fun reportLocationError(code: OrigoLocationErrorCodes?) {
        dispatch(arrayOf<Any?>(this, code), -1428889917, 1428889918, System.identityHashCode(this))
    }

    /**
     * Both parity branches read logDispatcher.getEvents(). The list returned is whatever
     * LogDispatcher holds at the moment of the call.
     */
    override fun getItems(): List<*> {
        val step = oddCounter + 83
        evenCounter = step % 128
        val events: List<*>
        if (step % 2 != 0) {
            events = logDispatcher.getEvents()
            val trap = 73 / 0
        } else {
            events = logDispatcher.getEvents()
        }
        return events
    }

    /**
     * Logs, then calls locationTracker.stop(). This is the direct stop path, separate from
     * terminateSession.
     */
    override fun stopTracking() {
        evenCounter = (oddCounter + 21) % 128
        val offset = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 147
        val length = Color.alpha(0) + 26
        val complexToFloat = TypedValue.complexToFloat(0)
        val rotation = 10 - complexToFloat.compareTo(0.0f)
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", false, offset, length, rotation, out)
        logger.debug((out[0] as String).intern())
        locationTracker.stop()
        val exit = oddCounter + 27
        evenCounter = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Routed through dispatch as opcode 2, which logs and calls registrationManager.pause().
     */
    override fun pause() {
        dispatch(arrayOf<Any?>(this), 1636672386, -1636672384, System.identityHashCode(this))
    }

    /**
     * REVOKED starts deregistration, UPDATED starts a credential check, an invalid date or time
     * goes to registrationManager, and CLEAR_EXISTING_IP_DATA clears its data. Any other status is
     * only logged.
     */
    override fun onPassStatus(status: OrigoServiceHelper.PassStatus) {
        evenCounter = (oddCounter + 7) % 128
        val offset = 143 - (KeyEvent.getMaxKeyCode() shr 16)
        val length = 24 - Drawable.resolveOpacity(0, 0)
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val rotation = globalActionKeyTimeout.compareTo(0L) + 4
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", false, offset, length, rotation, out)
        logger.debug((out[0] as String).intern(), status)
        when (status) {
            OrigoServiceHelper.PassStatus.REVOKED -> startRegistration()
            OrigoServiceHelper.PassStatus.UPDATED -> startCredentialCheck()
            OrigoServiceHelper.PassStatus.INVALID_DATE_TIME_DETECTED -> registrationManager.onInvalidDateTime()
            OrigoServiceHelper.PassStatus.CLEAR_EXISTING_IP_DATA -> {
                registrationManager.clearData()
                oddCounter = (evenCounter + 17) % 128
            }
            else -> {
            }
        }
    }

    /**
     * Asks LocationTracker.dispatch for the tracking state and casts the result to Boolean, so
     * that dispatch must return a Boolean for these arguments. The value is logged before it is
     * returned.
     */
    override fun isTracking(): Boolean {
        val args = arrayOf<Any?>(locationTracker)
        val tracking = LocationTracker.dispatch(
            args, 1731819172, -1731819172, System.identityHashCode(locationTracker)
        ) as Boolean
        val seed = Gravity.getAbsoluteGravity(0, 0).toChar()
        val shift = Color.alpha(0)
        val out = arrayOfNulls<Any>(1)
        decodeStream("", "", "", seed, shift, out)
        logger.debug((out[0] as String).intern() + tracking)
        val exit = oddCounter + 45
        evenCounter = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
        return tracking
    }

    /**
     * Logs, then calls registrationManager.release(). No other manager is released here.
     */
    override fun release() {
        oddCounter = (evenCounter + 29) % 128
        val seed = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val shift = 1909179932 - packedPositionForGroup.compareTo(0L)
        val out = arrayOfNulls<Any>(1)
        decodeStream("", "", "", seed, shift, out)
        logger.debug((out[0] as String).intern())
        registrationManager.release()
        val exit = evenCounter + 77
        oddCounter = exit % 128
        if (exit % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Only logs the deregistration type and error status. No state changes apart from the
     * counters.
     */
    override fun onDeregistration(
        actionType: OrigoLocationListener.DeregistrationStatus,
        status: OrigoMobileKeysApiErrorCode?
    ) {
        oddCounter = (evenCounter + 25) % 128
        val offset = 142 - TextUtils.getTrimmedLength("")
        val length = (KeyEvent.getMaxKeyCode() shr 16) + 41
        val rotation = 33 - Color.green(0)
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", false, offset, length, rotation, out)
        logger.debug((out[0] as String).intern(), actionType, status)
        oddCounter = (evenCounter + 95) % 128
    }

    /**
     * Only logs the provider string after a decoded prefix.
     */
    override fun setProvider(provider: String) {
        val offset = 139 - View.MeasureSpec.getMode(0)
        val length = KeyEvent.getDeadChar(0, 0) + 20
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val rotation = zoomControlsTimeout.compareTo(0L) + 12
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", true, offset, length, rotation, out)
        logger.debug((out[0] as String).intern() + provider)
        oddCounter = (evenCounter + 69) % 128
    }

    /**
     * Logs a decoded message and does nothing else; unlike most methods here, it does not touch
     * the counters.
     */
    override fun reset() {
        val offset = 145 - KeyEvent.getModifierMetaStateMask().toByte()
        val length = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 26
        val rotation = TextUtils.indexOf("", "", 0, 0) + 7
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", false, offset, length, rotation, out)
        logger.debug((out[0] as String).intern())
    }

    /**
     * Routed through dispatch as opcode 5 (-461278413 + 461278418), which runs
     * dataSyncManager.sync().
     */
    override fun startTracking() {
        dispatch(arrayOf<Any?>(this), -461278413, 461278418, System.identityHashCode(this))
    }

    /**
     * Passes the given event straight to registrationManager.handleEvent, the same call logEvent
     * makes with an event it builds itself.
     */
    override fun setCallback(listener: TrackingEvent) {
        evenCounter = (oddCounter + 63) % 128
        val offset = TextUtils.lastIndexOf("", '0', 0, 0) + 146
        val length = 20 - (android.os.Process.myPid() shr 22)
        val rotation = 20 - TextUtils.indexOf("", "", 0, 0)
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", true, offset, length, rotation, out)
        logger.debug((out[0] as String).intern())
        registrationManager.handleEvent(listener)
        evenCounter = (oddCounter + 77) % 128
    }

    /**
     * DEREGISTRATION ends the session, LOCATION_DATA_SYNC only logs, and CREDENTIAL_UPDATE asks
     * registrationManager to update credentials. Any other action is only logged.
     */
    override fun onAction(type: OrigoServiceHelper.ActionType) {
        oddCounter = (evenCounter + 21) % 128
        val offset = 145 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val length = KeyEvent.getModifierMetaStateMask().toByte() + 22
        val rotation = 5 - View.MeasureSpec.getMode(0)
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", false, offset, length, rotation, out)
        logger.debug((out[0] as String).intern(), type)
        when (type) {
            OrigoServiceHelper.ActionType.DEREGISTRATION -> terminateSession()
            OrigoServiceHelper.ActionType.LOCATION_DATA_SYNC -> onLocationDataSync()
            OrigoServiceHelper.ActionType.CREDENTIAL_UPDATE -> {
                stopRegistration()
                evenCounter = (oddCounter + 75) % 128
            }
            else -> {
            }
        }
    }

    /**
     * Routed through dispatch as opcode 4 (-1893135135 + 1893135139), which forwards the list to
     * LogDispatcher.
     */
    override fun setItems(items: List<*>?) {
        dispatch(arrayOf<Any?>(this, items), -1893135135, 1893135139, System.identityHashCode(this))
    }

    /**
     * Logs one of two error messages. A non-null code is appended to the first message; a null
     * code produces a fixed second message.
     */
    private fun logErrorCode(code: OrigoLocationErrorCodes?) {
        evenCounter = (oddCounter + 65) % 128
        if (code != null) {
            val offset = 139 - Color.argb(0, 0, 0, 0)
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val length = elapsedCpuTime.compareTo(0L) + 15
            val rotation = 5 - TextUtils.indexOf("", '0', 0, 0)
            val out = arrayOfNulls<Any>(1)
            decodeShifted("", false, offset, length, rotation, out)
            logger.error((out[0] as String).intern() + code)
            oddCounter = (evenCounter + 21) % 128
            return
        }
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val offset = 145 - zoomControlsTimeout.compareTo(0L)
        val complexToFloat = TypedValue.complexToFloat(0)
        val length = complexToFloat.compareTo(0.0f) + 46
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val rotation = elapsedCpuTime.compareTo(0L)
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", false, offset, length, rotation, out)
        logger.error((out[0] as String).intern())
    }

    /**
     * Builds the event from flag, a null second field, tag, the current Clock time and the
     * constant 2, and logs it before returning.
     */
    private fun createEvent(tag: String, flag: Int): TrackingEvent {
        val event = TrackingEvent(flag, null, tag, Clock.now(), 2)
        val offset = View.getDefaultSize(0, 0) + 140
        val length = 22 - View.MeasureSpec.getSize(0)
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val rotation = packedPositionForChild.compareTo(0L) + 11
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", false, offset, length, rotation, out)
        logger.debug((out[0] as String).intern(), event)
        evenCounter = (oddCounter + 37) % 128
        return event
    }

    /**
     * Reached from onAction with CREDENTIAL_UPDATE: logs, then calls
     * registrationManager.updateCredentials().
     */
    private fun stopRegistration() {
        evenCounter = (oddCounter + 11) % 128
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val offset = 147 - globalActionKeyTimeout.compareTo(0L)
        val threadTime = SystemClock.currentThreadTimeMillis()
        val length = 19 - threadTime.compareTo(-1L)
        val rotation = TextUtils.indexOf("", "", 0) + 16
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", false, offset, length, rotation, out)
        logger.debug((out[0] as String).intern())
        registrationManager.updateCredentials()
    }

    /**
     * Both branches decode a message with different inputs and then log it. Either way, the method
     * goes on to call credentialManager.update().
     */
    private fun startCredentialCheck() {
        val step = evenCounter + 119
        oddCounter = step % 128
        val message: Any?
        if (step % 2 == 0) {
            val length = PointF.length(0.0f, 2.0f)
            val seed = (37835 - length.compareTo(1.0f)).toChar()
            val shift = ViewConfiguration.getEdgeSlop() - 47
            val out = arrayOfNulls<Any>(1)
            decodeStream("", "", "", seed, shift, out)
            message = out[0]
        } else {
            val length = PointF.length(0.0f, 0.0f)
            val seed = (length.compareTo(0.0f) + 37835).toChar()
            val shift = ViewConfiguration.getEdgeSlop() shr 16
            val out = arrayOfNulls<Any>(1)
            decodeStream("", "", "", seed, shift, out)
            message = out[0]
        }
        logger.debug((message as String).intern())
        credentialManager.update()
        val exit = evenCounter + 69
        oddCounter = exit % 128
        if (exit % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Reached from onAction with LOCATION_DATA_SYNC: the branches only choose how the message is
     * decoded, and no manager is called.
     */
    private fun onLocationDataSync() {
        val step = evenCounter + 31
        oddCounter = step % 128
        val message: Any?
        if (step % 2 == 0) {
            val seed = (31534 / KeyEvent.normalizeMetaState(0)).toChar()
            val shift = 1268140632 shr Color.rgb(0, 0, 1)
            val out = arrayOfNulls<Any>(1)
            decodeStream("", "", "", seed, shift, out)
            message = out[0]
        } else {
            val seed = (KeyEvent.normalizeMetaState(0) + 2999).toChar()
            val shift = Color.rgb(0, 0, 0) + 1268140632
            val out = arrayOfNulls<Any>(1)
            decodeStream("", "", "", seed, shift, out)
            message = out[0]
        }
        logger.debug((message as String).intern())
        val exit = oddCounter + 49
        evenCounter = exit % 128
        if (exit % 2 != 0) {
            val trap = 13 / 0
        }
    }

    /**
     * Reached when a pass is REVOKED. The result of deregister comes back later through
     * DeregistrationCallback, which then notifies the listener and resets the provisioner.
     */
    private fun startRegistration() {
        val offset = 147 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
        val length = 28 - TextUtils.getTrimmedLength("")
        val rotation = 14 - TextUtils.indexOf("", "")
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", false, offset, length, rotation, out)
        logger.debug((out[0] as String).intern())
        keyProvisioner.deregister(DeregistrationCallback(this))
        val exit = oddCounter + 101
        evenCounter = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Notifies the listener first, then sends a request to the location tracker through
     * LocationTracker.dispatch. Reordering would signal termination after the tracker call instead
     * of before it.
     */
    private fun terminateSession() {
        oddCounter = (evenCounter + 29) % 128
        val maxVolume = AudioTrack.getMaxVolume()
        val offset = 149 - maxVolume.compareTo(0.0f)
        val length = 26 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
        val rotation = Gravity.getAbsoluteGravity(0, 0) + 1
        val out = arrayOfNulls<Any>(1)
        decodeShifted("", true, offset, length, rotation, out)
        logger.debug((out[0] as String).intern())
        serviceListener.onTerminate()
        val args = arrayOf<Any?>(locationTracker)
        LocationTracker.dispatch(args, 392625342, -392625340, System.identityHashCode(locationTracker))
        val exit = oddCounter + 75
        evenCounter = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }

    // Receives the result of a key deregistration.
    private class DeregistrationCallback(private val helper: OrigoServiceHelperImpl) : (Boolean) -> Unit {

        /**
         * Keeps its own keys, table and counters, separate from the outer companion, so the
         * callback's decoding does not change the outer counters.
         */
        companion object {
            private var methodNameBytes: ByteArray? = null
            private var methodNameSeed = 0
            private var teaEvenCounter = 0
            private var teaOddCounter = 0
            private var resultEvenCounter = 0
            private var resultOddCounter = 0
            /**
             * The two shift keys are masked and added to the shifted half in each round. The two
             * round keys are passed to the reflective round method.
             */
            private var rightShiftKey = '\u0000'
            private var rightRoundKey = '\u0000'
            private var leftShiftKey = '\u0000'
            private var leftRoundKey = '\u0000'

            init {
                initMethodTable()
                teaEvenCounter = 0
                teaOddCounter = 1
                resultEvenCounter = 0
                resultOddCounter = 1
                rightShiftKey = '\u465b'
                rightRoundKey = '\uf7c6'
                leftShiftKey = '\u91d5'
                leftRoundKey = '\uaef7'
            }

            private fun initMethodTable() {
                methodNameBytes = byteArrayOf()
                methodNameSeed = 70
            }

            // Builds a reflective method name from the method name table.
            private fun decodeMethodName(size: Short, start: Byte, base: Int): String {
                // The output length is 1 - size * 4 and the first table byte read is table[4 - 3 *
                // start]. The starting value is base * 6 + 105, and each later byte subtracts the
                // next table byte.
                var position = 4 - start * 3
                val scaled = size * 4
                val table = methodNameBytes
                var value = base * 6 + 105
                val bytes = ByteArray(1 - scaled)
                val last = 0 - scaled
                var index: Int
                // When the table is null, the starting value becomes position - last and position
                // moves one step forward.
                if (table == null) {
                    index = 0
                    value = position + -last
                    position++
                } else {
                    index = 0
                }
                while (true) {
                    bytes[index] = value.toByte()
                    if (index == last) {
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    index++
                    value += -table!![position]
                    position++
                }
            }

            // Decodes a string two characters at a time in sixteen reflective mixing rounds.
            private fun decodeBlock(encoded: String?, length: Int, out: Array<Any?>) {
                // Handles the input two characters at a time. Each pair goes through sixteen
                // rounds in which each half is rebuilt from the other by a reflective method. The
                // result is trimmed to length characters.
                var even = teaEvenCounter
                teaOddCounter = (even + 73) % 128
                val chars: CharArray?
                if (encoded != null) {
                    even += 41
                    teaOddCounter = even % 128
                    chars = encoded.toCharArray()
                    teaEvenCounter = (teaOddCounter + 111) % 128
                } else {
                    chars = null
                }
                // A null input fails at this !!. Because each pass reads source[index + 1], an
                // odd-length input throws when it reaches the last character.
                val source = chars!!
                val state = TeaCipherState()
                val decoded = CharArray(source.size)
                state.index = 0
                val block = CharArray(2)
                while (true) {
                    var index = state.index
                    if (index >= source.size) {
                        break
                    }
                    block[0] = source[index]
                    index++
                    block[1] = source[index]
                    // The round constant starts at 58224 and drops by 40503 after each round:
                    // 17721 after the first round, -22782 after the second.
                    var sum = 58224
                    var round = 0
                    while (round < 16) {
                        val right = block[1]
                        val left = block[0]
                        // Mixes the left half with the round sum and with its own value shifted
                        // left by four plus the masked left shift key. This mixed value is one
                        // argument of the round method.
                        val leftMix = (left.code + sum) xor ((left.code shl 4) +
                                (leftShiftKey.code.toLong() xor 0x8245839903f24adaUL.toLong()).toInt().toChar().code)
                        val leftShift = left.code ushr 5
                        val leftKey = leftRoundKey
                        val cache: MutableMap<Any?, Any?>
                        val newRight: Char
                        try {
                            val args = arrayOf<Any?>(right.code, leftMix, leftShift, leftKey.code)
                            cache = ReflectionCache.methods
                            var method = cache[-267867185]
                            if (method == null) {
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val cls = ReflectionCache.loadClass(
                                    threadTime.compareTo(-1L) + 26,
                                    TextUtils.indexOf("", "", 0, 0).toChar(),
                                    426 - ExpandableListView.getPackedPositionChild(0L)
                                ) as Class<*>
                                // Reads the fourth byte of the method table and uses it as the
                                // size, start and base of the method name. The name therefore
                                // depends on that single byte.
                                val seed = methodNameBytes!![3]
                                val name = decodeMethodName(seed.toShort(), seed, seed.toInt())
                                val intType = Int::class.javaPrimitiveType
                                method = cls.getMethod(name, intType, intType, intType, intType)
                                cache[-267867185] = method
                            }
                            newRight = (method as Method).invoke(null, *args) as Char
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                        // The right half is replaced before the left half is computed, so the
                        // second call uses newRight rather than the value from the start of the
                        // round.
                        block[1] = newRight
                        val currentLeft = block[0]
                        val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                                (rightShiftKey.code.toLong() xor 0x8245839903f24adaUL.toLong()).toInt().toChar().code)
                        val rightShift = newRight.code ushr 5
                        val rightKey = rightRoundKey
                        val newLeft: Char
                        try {
                            val args = arrayOf<Any?>(currentLeft.code, rightMix, rightShift, rightKey.code)
                            var method = cache[-267867185]
                            if (method == null) {
                                val base = TextUtils.indexOf("", "", 0) + 27
                                val marker = (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                val cls = ReflectionCache.loadClass(
                                    base, marker, 428 - elapsedCpuTime.compareTo(0L)
                                ) as Class<*>
                                val seed = methodNameBytes!![3]
                                val name = decodeMethodName(seed.toShort(), seed, seed.toInt())
                                val intType = Int::class.javaPrimitiveType
                                method = cls.getMethod(name, intType, intType, intType, intType)
                                cache[-267867185] = method
                            }
                            newLeft = (method as Method).invoke(null, *args) as Char
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                        block[0] = newLeft
                        sum -= 40503
                        round++
                    }
                    // The finished pair goes back to the same two positions it came from, so
                    // output order matches input order.
                    val position = state.index
                    decoded[position] = block[0]
                    decoded[position + 1] = block[1]
                    // The only step that can move state.index to the next pair, since the local
                    // index change above is not stored back.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        val cache = ReflectionCache.methods
                        var method = cache[1019383188]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                Color.rgb(0, 0, 0) + 16777235,
                                Drawable.resolveOpacity(0, 0).toChar(),
                                TextUtils.lastIndexOf("", '0') + 858
                            ) as Class<*>
                            val seed = methodNameBytes!![3]
                            method = cls.getMethod(
                                decodeMethodName(seed.toShort(), seed, (seed + 1).toByte().toInt()),
                                Any::class.java, Any::class.java
                            )
                            cache[1019383188] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                }
                // The result keeps only the first length characters, so length must not exceed the
                // input size.
                out[0] = String(decoded, 0, length)
            }
        }

        /**
         * Handles the Boolean passed to invoke. On success it logs, notifies the listener and
         * resets the key provisioner; on failure it only logs an error.
         */
        private fun handleResult(success: Boolean) {
            val entry = resultEvenCounter + 81
            resultOddCounter = entry % 128
            if (entry % 2 == 0) {
                throw NullPointerException()
            }
            if (success) {
                val logger = helper.logger
                val length = Color.alpha(0) + 31
                val out = arrayOfNulls<Any>(1)
                decodeBlock("", length, out)
                logger.info((out[0] as String).intern())
                resultOddCounter = (resultEvenCounter + 31) % 128
                // The listener is told to terminate before the provisioner is reset. The
                // provisioner is fetched through dispatch opcode 3 (206940996 - 206940993), whose
                // salt has no effect.
                helper.serviceListener.onTerminate()
                (dispatch(
                    arrayOf<Any?>(helper), 206940996, -206940993, System.currentTimeMillis().toInt()
                ) as KeyProvisioner).reset()
                val exit = resultOddCounter + 61
                resultEvenCounter = exit % 128
                if (exit % 2 != 0) {
                    throw NullPointerException()
                }
                return
            }
            val logger = helper.logger
            val length = Color.green(0) + 32
            val out = arrayOfNulls<Any>(1)
            decodeBlock("", length, out)
            logger.error((out[0] as String).intern())
        }

        /**
         * The entry point KeyProvisioner.deregister calls with the outcome. It advances the result
         * counters around handleResult.
         */
        override fun invoke(success: Boolean) {
            resultEvenCounter = (resultOddCounter + 63) % 128
            handleResult(success)
            val exit = resultOddCounter + 123
            resultEvenCounter = exit % 128
            if (exit % 2 != 0) {
                val trap = 63 / 0
            }
        }
    }
}
