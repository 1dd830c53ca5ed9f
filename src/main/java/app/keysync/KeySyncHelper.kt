/*
 * Sends a key-sync request and turns the HTTP result into an SDK error code for a callback.
 * sendRequest serializes the payload, adds two headers and posts asynchronously, and onResponse
 * handles the reply. onResponse checks any date header against the local clock before it maps a
 * status code, and a 202 reply may replace that status code with one read from its JSON body.
 * Header names, values and lookup keys are never written as literals: decodeString and
 * decodeFromTable build them at run time through methods looked up by reflection and cached in
 * ReflectionCache.cache. Every path also steps shared mod-128 counters, so calls running at the
 * same time interleave on that object-level state.
 */
package app.keysync

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.sds.internal.b_2
import com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes
import hiddenstrings.ReflectionCache as DecodeState
import hiddenstrings.ReflectionCache as IndexedState
import hiddenstrings.ReflectionCache
import config.AppConfig
import app.endpoint.ApiRequest
import java.lang.reflect.Method
import java.net.HttpURLConnection
import api.client.HttpApiClient
import okhttp3.Response
import app.provisioning.ProvisioningStatus
import app.tracking.SyncRequestPayload

object KeySyncHelper {

    /**
     * Receives the final error code plus a payload string once a request finishes; the payload is
     * the transport message only when no response arrived.
     */
    interface ResultCallback {
        fun onResult(code: OrigoInternalIPApiErrorCodes, payload: String)

        /**
         * Holds a static helper that reports a code with no payload, so callers need not pass an
         * empty string themselves.
         */
        abstract class Defaults {
            companion object {
                /**
                 * Counter pair stepped on each helper call, kept apart from the outer object's
                 * counters.
                 */
                private var step = 0
                private var stepNext = 1

                // Reports the code with an empty payload
                @JvmStatic
                fun onResult(callback: ResultCallback, code: OrigoInternalIPApiErrorCodes) {
                    // Advances the counter, for example stepNext 100 gives (100 + 31) % 128 = 3,
                    // before and after the callback runs.
                    step = (stepNext + 31) % 128
                    callback.onResult(code, "")
                    val next = step + 45
                    stepNext = next % 128
                    if (next % 2 == 0) {
                        throw NullPointerException()
                    }
                }
            }
        }
    }

    /**
     * Tables and seed read by methodName and decodeFromTable; they start null or zero and are
     * filled only by initTables.
     */
    private var encodedShorts: ShortArray? = null
    private var tableBytes: ByteArray? = null
    private var tableSeed = 0

    /**
     * Kotlin runs init blocks and property initializers in textual order, so initTables must set
     * only fields declared above this block; fields declared below would be reset by their own
     * initializers.
     */
    init {
        initTables()
    }

    // Flow counters stepped on every call
    private var decodeStep = 0
    /**
     * Every update is taken mod 128, so each counter stays within 0..127.
     */
    private var decodeStepNext = 1
    private var callStep = 0
    private var callStepNext = 1

    /**
     * Key values that decodeString and decodeFromTable always XOR with fixed constants before use,
     * never on their own.
     */
    private var xorKey = 1940790160376049749L
    private var offsetKey = -1931928718
    private var baseKey = 1444525066
    private var mask = 463523574
    /**
     * Byte table read by decodeFromTable when the count lookup returns -1; when it is null, the
     * short table is used.
     */
    private var encodedBytes: ByteArray? = byteArrayOf()

    // Rebuilds a reflected method name from the name table
    private fun methodName(index: Int, first: Byte, second: Byte): String {
        var value = first + 103
        var position = 3 - second * 2
        val table = tableBytes
        val scaled = index * 4
        // The buffer size and the stop index both come from index, so the loop ends after writing
        // chars[last].
        val chars = ByteArray(1 - scaled)
        val last = 0 - scaled
        var n = 0
        if (table == null) {
            value = position + -last
        }
        while (true) {
            chars[n] = value.toByte()
            position++
            if (n == last) {
                return String(chars, Charsets.ISO_8859_1)
            }
            n++
            value += -table!![position]
        }
    }

    /**
     * Returns at once; the callback runs later from the client's completion handler, usually on
     * another thread.
     */
    @JvmStatic
    fun sendRequest(serverUrl: String, body: SyncRequestPayload, callback: ResultCallback) {
        // Body and headers are built before the send, so the decoding in buildHeaders runs on the
        // caller's thread.
        val request =
            ApiRequest(serverUrl, toJson6(body), buildHeaders())

        // The completion handler passes status, response and message straight to onResponse.
        HttpApiClient.getInstance().sendAsync(request) { status, resp, message ->
            onResponse(callback, status, resp, message)
        }
        // Steps the shared counter, for example callStep 100 gives (100 + 39) % 128 = 11.
        callStepNext = (callStep + 39) % 128
    }

    /**
     * Checks, in order: no response, a matching date header outside tolerance, a 202 with an empty
     * body, and a 202 whose body carries its own status; every other case maps the raw code.
     */
    private fun onResponse(callback: ResultCallback, code: Int, resp: Response?, message: String?) {
        // Kept mutable because a 202 reply replaces it with the statusCode parsed from the body.
        var protocolCode = code
        val step = callStep + 5
        callStepNext = step % 128
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        // With no response there are no headers or body, so the raw status alone is mapped, and
        // the transport message goes out as the payload.
        if (resp == null) {
            val errorCode = OrigoInternalIPApiErrorCodes.a_2.b(
                arrayOf<Any?>(protocolCode), -1442734541, 1442734541, protocolCode
            ) as OrigoInternalIPApiErrorCodes
            callback.onResult(errorCode, message!!)
            return
        }
        // Walks all headers; those whose name does not match the decoded name are skipped,
        // ignoring case.
        for (header in resp.headers) {
            val headerStep = callStepNext + 79
            callStep = headerStep % 128
            val name = header.first
            // Both branches yield 53717, since Color.alpha(1) and Color.alpha(0) are both 0 and
            // 53717 / 1 equals 53717 - 0.
            val dateKey = if (headerStep % 2 != 0) {
                53717 / Color.alpha(1)
            } else {
                53717 - Color.alpha(0)
            }
            val nameOut = arrayOfNulls<Any>(1)
            decodeString("", dateKey, nameOut)
            // intern returns the canonical instance; equals with ignoreCase still compares
            // characters, so the match does not rely on identity.
            if (!name.equals((nameOut[0] as String).intern(), ignoreCase = true)) {
                continue
            }

            // Compare the server's date header with the local clock
            val configArgs = arrayOfNulls<Any>(1)
            configArgs[0] = AppConfig
            // The header value is handed to AppConfig.decodeKey, and its result goes with a
            // decoded pattern to computeOffset, which gives serverEpoch.
            val dateValue = AppConfig.decodeKey(header.second)
            val patternOut = arrayOfNulls<Any>(1)
            decodeFromTable(
                624906409 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                -1304001167 - TextUtils.lastIndexOf("", '0', 0, 0),
                6 - (ViewConfiguration.getLongPressTimeout() shr 16),
                Color.blue(0).toShort(),
                (TextUtils.getCapsMode("", 0, 0) + 89).toByte(),
                patternOut
            )
            // serverEpoch is the server-side time that the local time is measured against.
            val serverEpoch = AppConfig.computeOffset(dateValue, (patternOut[0] as String).intern())
            // Local time comes from AppConfig.dispatch with AppConfig as its only argument, not
            // from System.currentTimeMillis.
            val now = AppConfig.dispatch(configArgs, -393772299, 393772299, System.identityHashCode(AppConfig)) as Long
            val minVolume = AudioTrack.getMinVolume()
            val toleranceOut = arrayOfNulls<Any>(1)
            decodeString(
                "",
                54401 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                toleranceOut
            )
            // The tolerance is looked up by a decoded key, and 600000L is passed to the lookup
            // with it.
            val tolerance = b_2.c_2.g((toleranceOut[0] as String).intern(), 600000L)
            val lowerBound = serverEpoch - tolerance
            // The accepted window is serverEpoch - tolerance through serverEpoch + tolerance,
            // inclusive; for example serverEpoch 1000000 with tolerance 600000 accepts now from
            // 400000 to 1600000.
            if (now <= tolerance + serverEpoch) {
                callStep = (callStepNext + 109) % 128
                // Only a time inside both bounds reaches this branch; one that fails either bound
                // falls through to the mismatch path below.
                if (lowerBound <= now) {
                    val flagOut = arrayOfNulls<Any>(1)
                    // Inside the window a decoded flag is stored as false and the loop goes on to
                    // the next header, so a match here never ends the response handling.
                    decodeString("", 59021 - View.getDefaultSize(0, 0), flagOut)
                    val flagArgs = arrayOfNulls<Any>(2)
                    flagArgs[0] = (flagOut[0] as String).intern()
                    flagArgs[1] = false
                    b_2.c_2.b(flagArgs, -147145952, 147145952, System.currentTimeMillis().toInt())
                    continue
                }
            }
            // Outside the window the same kind of flag is stored as true instead.
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val flagOut = arrayOfNulls<Any>(1)
            decodeString(
                "",
                (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 59020,
                flagOut
            )
            val flagArgs = arrayOfNulls<Any>(2)
            flagArgs[0] = (flagOut[0] as String).intern()
            flagArgs[1] = true
            b_2.c_2.b(flagArgs, -147145952, 147145952, System.currentTimeMillis().toInt())
            // Builds a message from a decoded prefix, serverEpoch, a decoded separator and the
            // local time, and hands it to the API's E method.
            val api = OrigoMobileKeysApi.v()
            val message2 = StringBuilder(64)
            val prefixOut = arrayOfNulls<Any>(1)
            decodeFromTable(
                624906428 - View.getDefaultSize(0, 0),
                View.getDefaultSize(0, 0) - 1304001151,
                -3 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                View.resolveSize(0, 0).toShort(),
                (88 - Color.alpha(0)).toByte(),
                prefixOut
            )
            message2.append((prefixOut[0] as String).intern()).append(serverEpoch)
            val separatorOut = arrayOfNulls<Any>(1)
            decodeString("", 4289 - TextUtils.getOffsetAfter("", 0), separatorOut)
            api.E(message2.append((separatorOut[0] as String).intern()).append(now).toString())
            // Once a date mismatch is reported, onResponse returns, so the status code and body
            // are never examined.
            ResultCallback.Defaults.onResult(callback, OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME)
            callStepNext = (callStep + 67) % 128
            return
        }
        // A 202 whose body reports a content length of 0 is a success with nothing to parse;
        // OkHttp gives -1 when the length is unknown, so such a body goes on to be parsed.
        if (protocolCode == HttpURLConnection.HTTP_ACCEPTED) {
            val mResp = resp.body
            if (mResp != null) {
                // The Long length is narrowed to Int before the compare with 0.
                if (mResp.contentLength().toInt() == 0) {
                    ResultCallback.Defaults.onResult(callback, OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_NO_ERROR)
                    return
                }
                callStep = (callStepNext + 21) % 128
            }
        }
        // For any other 202, the JSON statusCode replaces the HTTP code before mapping, so the
        // server's own status wins.
        if (protocolCode == HttpURLConnection.HTTP_ACCEPTED) {
            // serializeNulls affects only output; for parsing, the builder acts like a default
            // Gson.
            val gson = GsonBuilder()
                .serializeNulls()
                .create()
            val result = resp.body!!.string()
            val apiResponse = gson.fromJson(result, ProvisioningStatus::class.java)
            // For example a 202 whose body holds statusCode 400 is mapped as 400, not as 202.
            protocolCode = apiResponse.statusCode
        }
        // Converts the final int through the enum's reflective helper; the call hands protocolCode
        // both inside the args array and as its last argument.
        val mResponse = OrigoInternalIPApiErrorCodes.a_2.b(
            arrayOf<Any?>(protocolCode), -1442734541, 1442734541, protocolCode
        ) as OrigoInternalIPApiErrorCodes
        ResultCallback.Defaults.onResult(callback, mResponse)
    }

    /**
     * Serializes with a default Gson, which leaves null fields out of the JSON, unlike the parser
     * built in onResponse.
     */
    private fun toJson6(syncRequestPayload: SyncRequestPayload): String {
        val jsonObject = Gson().toJson(syncRequestPayload).toString()
        callStep = (callStepNext + 97) % 128
        return jsonObject
    }

    /**
     * Returns two name/value pairs, in a fixed order, with all four strings decoded at run time;
     * the platform calls in the arguments only feed the numbers passed to the decoders.
     */
    private fun buildHeaders(): ArrayList<Pair<String, String>> {

        val headerList = ArrayList<Pair<String, String>>()

        // Each decoder writes its string into slot 0 of a one-element array, which the caller then
        // casts and interns.
        val firstNameOut = arrayOfNulls<Any>(1)
        decodeString("", 14652 - android.os.Process.getGidForName(""), firstNameOut)
        val firstName = (firstNameOut[0] as String).intern()
        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val degrees1 = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val firstValueOut = arrayOfNulls<Any>(1)
        decodeFromTable(
            TextUtils.indexOf("", "", 0) + 624906378,
            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) - 1304001216,
            TextUtils.indexOf("", '0', 0) + 17,
            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toShort(),
            (70 - (if (degrees1 > 0.0) 1 else if (degrees1 == 0.0) 0 else -1)).toByte(),
            firstValueOut
        )
        val firstValue = (firstValueOut[0] as String).intern()
        // The first header is added before the second is decoded, so the list keeps this order.
        headerList.add(Pair(firstName, firstValue))

        val elapsedRealtime = SystemClock.elapsedRealtime()
        val secondNameOut = arrayOfNulls<Any>(1)
        decodeString(
            "",
            4562 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
            secondNameOut
        )
        val secondName = (secondNameOut[0] as String).intern()
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val complexToFloat = TypedValue.complexToFloat(0)
        val secondValueOut = arrayOfNulls<Any>(1)
        decodeFromTable(
            (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 624906406,
            TextUtils.getOffsetAfter("", 0) - 1304001193,
            -11 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
            TextUtils.indexOf("", "", 0, 0).toShort(),
            (Color.green(0) - 93).toByte(),
            secondValueOut
        )
        val secondValue = (secondValueOut[0] as String).intern()
        // The second header always follows the first.
        headerList.add(Pair(secondName, secondValue))

        val step = callStep + 17
        callStepNext = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return headerList
    }

    // Decodes a string char by char through reflected runtime helpers
    private fun decodeString(source: String?, key: Int, out: Array<Any?>) {
        // Runs in two passes over the source chars: the first turns each char into a long through
        // a reflected call XORed with the key, and the second turns each long back into a char;
        // each pass relies on a reflected step method to advance state.index. Any failure is
        // rethrown with its cause unwrapped.
        var step = (decodeStepNext + 91) % 128
        decodeStep = step
        val chars: CharArray?
        if (source != null) {
            step += 73
            decodeStepNext = step % 128
            if (step % 2 == 0) {
                source.toCharArray()
                throw NullPointerException()
            }
            chars = source.toCharArray()
        } else {
            chars = null
        }
        // One state object carries the key and the current index through every reflected call in
        // both passes.
        val state = DecodeState()
        state.key = key
        val length = chars!!.size
        val decoded = LongArray(length)
        state.index = 0
        var failure: Throwable? = null
        // The labeled loop lets any reflected failure leave both passes at once and reach the
        // rethrow at the end.
        encode@ while (true) {
            val index = state.index
            // The first pass ends only when the reflected step method has moved state.index past
            // the last char.
            if (index >= chars.size) {
                val result = CharArray(length)
                state.index = 0
                // state.index is reset to 0 above, so the second pass reads the decoded array from
                // the start.
                while (true) {
                    val position = state.index
                    if (position >= chars.size) {
                        out[0] = String(result)
                        return
                    }
                    // Keeps only the low 16 bits of each decoded long, since a Char is 16 bits.
                    result[position] = decoded[position].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        val cache = ReflectionCache.cache
                        // Looks the step method up once by class and name, then reuses the cached
                        // Method, so later calls skip reflection lookup.
                        var method = cache[1049858680]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 19,
                                (22311 - TextUtils.lastIndexOf("", '0')).toChar(),
                                1277 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                            ) as Class<*>
                            val zero: Byte = 0
                            method = type.getMethod(
                                methodName(zero.toInt(), (zero.toInt() or 0x12).toByte(), zero),
                                Any::class.java,
                                Any::class.java
                            )
                            cache[1049858680] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        failure = e
                        break@encode
                    }
                    decodeStepNext = (decodeStep + 19) % 128
                }
            }
            decodeStep = (decodeStepNext + 85) % 128
            // Reads the char at the index taken before the step call, so it and the decoded slot
            // stay paired.
            val current = chars[index]
            val cache = ReflectionCache.cache
            val value: Long
            try {
                val args = arrayOfNulls<Any>(3)
                args[2] = state
                args[1] = state
                args[0] = current.code
                var method = cache[3800629]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        27 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        (29743 - Drawable.resolveOpacity(0, 0)).toChar(),
                        996 - TextUtils.indexOf("", "", 0, 0)
                    ) as Class<*>
                    val zero: Byte = 0
                    method = type.getMethod(
                        methodName(zero.toInt(), (zero.toInt() or 0xd).toByte(), zero),
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                        Any::class.java
                    )
                    cache[3800629] = method
                }
                // The reflected transform gets the char code and the state, and its result must be
                // a Long or the cast fails.
                value = (method as Method).invoke(null, *args) as Long
            } catch (e: Throwable) {
                failure = e
                break@encode
            }
            // The effective key is xorKey XORed with a fixed constant, applied the same way to
            // every char.
            decoded[index] = value xor (xorKey xor 0x3869ca66c53ccf15L)
            try {
                // Advances state.index after each char; without this call the first pass would
                // never end.
                val args = arrayOf<Any?>(state, state)
                var method = cache[1049858680]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        (android.os.Process.myPid() shr 22) + 19,
                        (TextUtils.indexOf("", "", 0) + 22312).toChar(),
                        1277 - (ViewConfiguration.getTouchSlop() shr 8)
                    ) as Class<*>
                    val zero: Byte = 0
                    method = type.getMethod(
                        methodName(zero.toInt(), (zero.toInt() or 0x12).toByte(), zero),
                        Any::class.java,
                        Any::class.java
                    )
                    cache[1049858680] = method
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                failure = e
                break@encode
            }
        }
        // Method.invoke wraps exceptions in InvocationTargetException, so the cause is rethrown
        // when present, and otherwise the failure itself is.
        val cause = failure!!.cause
        if (cause != null) {
            throw cause
        }
        throw failure
    }

    /**
     * Sets only fields declared above the init block; see the note at the init block.
     */
    private fun initTables() {
        tableBytes = byteArrayOf()
        tableSeed = 0xa9
    }

    // Decodes a string from the encoded byte or short table
    private fun decodeFromTable(stringId: Int, slot: Int, length: Int, tag1: Short, tag2: Byte, outStr: Array<Any?>) {
        // Reads a length-prefixed run from the byte or short table, starting from a position
        // worked out from stringId and offsetKey; it decodes chars backward, each one relative to
        // the last, and writes the result to outStr[0]. count comes from a reflected call on
        // length and baseKey, and a result of -1 sends it to the table path.
        val indexRef = IndexedState()
        val sb = StringBuilder()
        val bi = baseKey
        var failure: Throwable? = null
        // The do-while(false) runs once; break@decode skips the normal return and leads to the
        // rethrow.
        decode@ do {
            var count: Int
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = bi
                args[0] = length
                val cache = ReflectionCache.cache
                // The same cached int,int method serves both the count lookup here and the
                // position lookup below.
                var method = cache[-89496303]
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val type = ReflectionCache.loadClass(
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 19,
                        (7648 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                        ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 572
                    ) as Class<*>
                    val zero: Byte = 0
                    val one = (zero + 1).toByte()
                    val name = methodName(zero.toInt(), one, (one - 1).toByte())
                    method = type.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    cache[-89496303] = method
                }
                count = (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                failure = e
                break@decode
            }
            val adjust: Int
            // adjust is 1 only on the table path and moves the start position along by one.
            if (count == -1) {
                decodeStep = (decodeStepNext + 47) % 128
                adjust = 1
            } else {
                adjust = 0
            }
            if (adjust != 0) {
                // Makes a transformed copy of the byte table through a reflected byte mapper; when
                // the table is null, count is read from the short table instead.
                var bytes = encodedBytes
                if (bytes != null) {
                    val step = decodeStepNext + 107
                    decodeStep = step % 128
                    val size = bytes.size
                    val copy = ByteArray(size)
                    var n = if (step % 2 != 0) 1 else 0
                    // Each byte passes through the reflected mapper on its own, so a failure on
                    // any byte ends the whole decode.
                    while (n < size) {
                        val encoded = bytes[n]
                        val value: Byte
                        try {
                            val args = arrayOf<Any?>(encoded.toInt())
                            val cache = ReflectionCache.cache
                            var method = cache[64917061]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    View.resolveSize(0, 0) + 27,
                                    ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 29692).toChar(),
                                    KeyEvent.normalizeMetaState(0) + 374
                                ) as Class<*>
                                val zero: Byte = 0
                                method = type.getMethod(methodName(zero.toInt(), zero, zero), Int::class.javaPrimitiveType)
                                cache[64917061] = method
                            }
                            value = (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            failure = e
                            break@decode
                        }
                        copy[n] = value
                        n++
                    }
                    bytes = copy
                }
                // The table length prefix at position, plus baseKey XOR constant, gives the char
                // count, wrapped to a signed byte.
                if (bytes != null) {
                    val table = encodedBytes
                    val offset = offsetKey
                    val position: Int
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = offset
                        args[0] = stringId
                        val cache = ReflectionCache.cache
                        var method = cache[-89496303]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                TextUtils.getTrimmedLength("") + 19,
                                (View.MeasureSpec.getMode(0) + 7648).toChar(),
                                (android.os.Process.myPid() shr 22) + 572
                            ) as Class<*>
                            val zero: Byte = 0
                            val one = (zero + 1).toByte()
                            val name = methodName(zero.toInt(), one, (one - 1).toByte())
                            method = type.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            cache[-89496303] = method
                        }
                        position = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        failure = e
                        break@decode
                    }
                    count = ((table!![position].toLong() xor 0xbb1dfb05619b404L).toInt().toByte() +
                            (baseKey.toLong() xor 0xbb1dfb05619b404L).toInt()).toByte().toInt()
                } else {
                    // The short table path works the same way, with a short at stringId plus the
                    // offset and the result wrapped to a signed short.
                    count = ((encodedShorts!![stringId + (offsetKey.toLong() xor 0xbb1dfb05619b404L).toInt()].toLong() xor
                            0xbb1dfb05619b404L).toInt().toShort() +
                            (baseKey.toLong() xor 0xbb1dfb05619b404L).toInt()).toShort().toInt()
                }
            }
            // A count of zero or less builds no chars, so outStr[0] gets an empty string.
            if (count > 0) {
                // For example stringId 10, count 5, effective offset 0 and adjust 1 start reading
                // at position 14.
                indexRef.position = stringId + count - 2 + (offsetKey.toLong() xor 0xbb1dfb05619b404L).toInt() + adjust
                val maskValue = mask
                val target: Any?
                try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = sb
                    args[2] = maskValue
                    args[1] = slot
                    args[0] = indexRef
                    val cache = ReflectionCache.cache
                    var method = cache[1964651894]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getTapTimeout() shr 16) + 20,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                            MotionEvent.axisFromString("") + 1202
                        ) as Class<*>
                        val zero: Byte = 0
                        val three = (zero + 3).toByte()
                        val name = methodName(zero.toInt(), three, (three - 3).toByte())
                        method = type.getMethod(
                            name,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        cache[1964651894] = method
                    }
                    // The reflected call receives the shared state, slot, mask and builder; it
                    // returns the builder and sets indexRef.current to the first char.
                    target = (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    failure = e
                    break@decode
                }
                (target as StringBuilder).append(indexRef.current)
                indexRef.previous = indexRef.current
                var bytes = encodedBytes
                if (bytes != null) {
                    decodeStep = (decodeStepNext + 77) % 128
                    val size = bytes.size
                    val copy = ByteArray(size)
                    var n = 0
                    while (n < size) {
                        val step = decodeStep + 1
                        decodeStepNext = step % 128
                        if (step % 2 == 0) {
                            copy[n] = (bytes[n].toLong() and 0xbb1dfb05619b404L).toInt().toByte()
                            continue
                        }
                        copy[n] = (bytes[n].toLong() xor 0xbb1dfb05619b404L).toInt().toByte()
                        n++
                    }
                    bytes = copy
                }
                // The flag is fixed once here, so every char of this string comes from the same
                // table kind.
                val useBytes = if (bytes != null) 1 else 0
                indexRef.count = 1
                // Reads entries backward by post-decrementing position, one entry for each
                // remaining char.
                while (indexRef.count < count) {
                    if (useBytes != 0) {
                        decodeStepNext = (decodeStep + 125) % 128
                        val encoded = (encodedBytes!![indexRef.position--].toLong() xor 0xbb1dfb05619b404L).toInt().toByte()
                        // Each char is the previous code plus ((entry + tag1) XOR tag2), wrapped
                        // to a byte; for example previous 65, entry 3, tag1 0 and tag2 1 give 65 +
                        // 2 = 67.
                        indexRef.current = (indexRef.previous.code + ((encoded + tag1).toByte().toInt() xor tag2.toInt())).toChar()
                    } else {
                        val encoded = (encodedShorts!![indexRef.position--].toLong() xor 0xbb1dfb05619b404L).toInt().toShort()
                        indexRef.current = (indexRef.previous.code + ((encoded + tag1).toShort().toInt() xor tag2.toInt())).toChar()
                    }
                    sb.append(indexRef.current)
                    indexRef.previous = indexRef.current
                    indexRef.count++
                }
            }
            // Written on every normal exit, including the count <= 0 case, so callers can always
            // cast slot 0 to String.
            outStr[0] = sb.toString()
            return
        } while (false)
        // As in decodeString, the cause of the invoke failure is rethrown when present.
        val cause = failure!!.cause
        if (cause != null) {
            throw cause
        }
        throw failure
    }
}
