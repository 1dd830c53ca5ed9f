/*
 * RemoteEventSender implements RemoteApi on top of RemoteClient, and each of its three request
 * methods builds its URL the same way. It takes the environment's base URL for the builder's
 * region, adds a path string produced by a companion decoder, posts a body with the builder's API
 * key through the four-argument fetch, and passes the raw reply to
 * ResponseDecryptor.parseResponse. post and createRequest wrap their arguments in a JSONObject
 * whose keys also come from the decoders, while the one-argument fetch sends its argument as the
 * body unchanged. Each decoder writes its string into a one-element array supplied by the caller,
 * which is then cast to String and interned. The companion's mutable fields are static and have no
 * locking, so every instance and every call reads and updates the same counters and tables.
 */
package com.selbevia.origo.analytics.data.remote

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import hiddenstrings.ReflectionCache as CharCipher
import hiddenstrings.ReflectionCache as DecodeCursor
import hiddenstrings.ReflectionCache
import com.selbevia.origo.analytics.network.RemoteApi
import com.selbevia.origo.analytics.presentation.MelBuildEnvironments
import com.selbevia.origo.analytics.presentation.MelBuilder
import java.lang.reflect.Method
import np.OkHttpClient
import org.json.JSONObject

/**
 * Posts JSON requests to the backend resolved from the builder's
 * environment and region, authorised with the builder's API key.
 *
 * Response parsing is delegated to [ResponseDecryptor].
 */
internal class RemoteEventSender private constructor(
    private val builder: MelBuilder,
    httpClient: OkHttpClient
) : RemoteClient(httpClient), RemoteApi {
    /**
     * Creates the HTTP client via [MelRemoteClient].
     */
    constructor(builder: MelBuilder) : this(
        builder = builder,
        httpClient = MelRemoteClient.create(builder).getHttpClient()
    )

    /**
     * Read once when the object is built, so this instance keeps that environment even if the
     * builder's property later returns another one.
     */
    private val buildEnvironment: MelBuildEnvironments = builder.buildEnvironment

    /**
     * Wraps both values in a JSON body and posts it.
     *
     * @return Parsed server response
     */
    override fun post(endpointUrl: String, encryptedPayload: String): ResponseHolder {
        val body = JSONObject()
        val firstKey = arrayOfNulls<Any>(1)
        // For any maximum fling velocity below 65536 the shift yields 0, so the offset passed to
        // the decoder is 127.
        decryptValue(null, (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 127, null, "", firstKey)
        // The decoded key names the field that carries endpointUrl; interning shares one String
        // instance for equal key text.
        body.put((firstKey[0] as String).intern(), endpointUrl)
        val secondKey = arrayOfNulls<Any>(1)
        // The key for the payload field comes from the other decoder, decryptKey, which uses a
        // different scheme than the first key.
        decryptKey("", TextUtils.indexOf("", "", 0, 0), secondKey)
        body.put((secondKey[0] as String).intern(), encryptedPayload)
        // The path is joined by plain concatenation, so the base URL and the decoded path must
        // already agree on the slash between them.
        val baseUrl = buildEnvironment.getBaseUrl(builder.region)
        val path = arrayOfNulls<Any>(1)
        // For any drawing cache size below 2^24 the shift gives 0, so the path is decoded with
        // offset 0.
        decryptKey("", ViewConfiguration.getMaximumDrawingCacheSize() shr 24, path)
        val url = baseUrl + (path[0] as String).intern()
        // The serialized JSON is the request body, and the builder's API key goes with it for
        // authorisation.
        val request = fetch(url, body.toString(), HttpClient.POST, builder.apiKey)
        val response = ResponseDecryptor.parseResponse(request)
        // This updates a shared counter that stays in 0..127. For example, stateA 0 gives stateB
        // 25.
        stateB = (stateA + 25) % 128
        return response
    }

    /**
     * Posts the given string unchanged as the request body.
     *
     * @return Parsed server response
     */
    override fun fetch(srpBase64: String): ResponseHolder {
        val baseUrl = buildEnvironment.getBaseUrl(builder.region)
        val threadTime = SystemClock.currentThreadTimeMillis()
        val path = arrayOfNulls<Any>(1)
        // The sign test maps any thread time above -1 to 1, so after subtracting 1 the offset is
        // 0. Only a time of exactly -1 gives -1, and anything lower gives -2.
        decryptKey("", (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1, path)
        val url = baseUrl + (path[0] as String).intern()
        // Unlike post and createRequest, the caller's string is sent as the whole body with no
        // JSON wrapper.
        val json = fetch(url, srpBase64, HttpClient.POST, builder.apiKey)
        val response = ResponseDecryptor.parseResponse(json)
        val next = stateB + 15
        // With stateB at 1, next is 16 and stateA becomes 16.
        stateA = next % 128
        if (next % 2 != 0) {
            62 / 0
        }
        return response
    }

    /**
     * Wraps the value in a JSON body and posts it.
     *
     * @return Parsed server response
     */
    override fun createRequest(encryptedAuth: String): ResponseHolder {
        val body = JSONObject()
        // The packed position for group 0 is 0, so the comparison below yields 0 and the offset
        // becomes 127.
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        val keyParts = arrayOfNulls<Any>(1)
        decryptValue(
            null,
            127 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
            null,
            "",
            keyParts
        )
        body.put((keyParts[0] as String).intern(), encryptedAuth)
        val baseUrl = buildEnvironment.getBaseUrl(builder.region)
        val path = arrayOfNulls<Any>(1)
        // For any scroll bar size below 256 the shift is 0, so the path is decoded with offset 0.
        decryptKey("", ViewConfiguration.getScrollBarSize() shr 8, path)
        val url = baseUrl + (path[0] as String).intern()
        val request = fetch(url, body.toString(), HttpClient.POST, builder.apiKey)
        val response = ResponseDecryptor.parseResponse(request)
        val next = stateA + 47
        // This is the same modulo-128 scheme as the other methods. For example, stateA 16 gives
        // next 63 and stateB 63.
        stateB = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return response
    }

    /**
     * These fields are static, so every RemoteEventSender shares them and the decoders update them
     * on each call.
     */
    companion object {
        /**
         * This is the byte source that decodeString walks. It starts empty, so reading past a
         * one-character result would go out of bounds.
         */
        private var keyBytes: ByteArray? = byteArrayOf()
        private var keySeed = 108
        private var decodeCounter = 0
        private var decodeState = 1
        private var stateA = 0
        private var stateB = 1
        /**
         * This table maps input values to characters in decryptValue. When it is non-null, each
         * entry is remapped through a reflective call first.
         */
        private var charTable: CharArray? = charArrayOf()
        /**
         * This is passed through a reflective method to get the amount subtracted from every
         * character that decryptValue produces.
         */
        private var charShift = 1585975920
        /**
         * These two flags choose decryptValue's branch. The byte path is checked first, then the
         * char path, and the int-code path runs only when both are false.
         */
        private var useDirectMapping = true
        private var useReverseMapping = true
        /**
         * In decryptKey this value is XORed with a fixed constant before CharCipher.transform and
         * is also passed raw to the per-character reflective call.
         */
        private var xorKey = 2618985604864219512L

        /**
         * Rebuilds a short string from [keyBytes], used as a reflective method name.
         */
        private fun decodeString(lengthSeed: Byte, valueSeed: Byte, offsetSeed: Int): String {
            // The output holds lengthSeed*3+1 bytes and reading starts at 4-offsetSeed*4. With
            // lengthSeed 0 the loop returns after one byte built from valueSeed alone, without
            // reading keyBytes.
            var position = 4 - offsetSeed * 4
            val last = lengthSeed * 3
            val source = keyBytes
            var value = 118 - valueSeed
            val decoded = ByteArray(last + 1)
            var index: Int
            // When keyBytes is null, the first value comes from the position and length instead of
            // valueSeed.
            if (source == null) {
                index = 0
                value = position + -last
                position++
            } else {
                index = 0
            }
            while (true) {
                decoded[index] = value.toByte()
                if (index == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string length equals
                    // last+1.
                    return String(decoded, Charsets.ISO_8859_1)
                }
                // Each later byte equals the previous one minus the next source byte, so the
                // output is a running difference over keyBytes.
                val step = source!![position]
                index++
                value += -step
                position++
            }
        }

        /**
         * Decodes a string through [charTable] and writes it to `result[0]`.
         */
        private fun decryptValue(chars: String?, offset: Int, codes: IntArray?, bytesSource: String?, result: Array<Any?>) {
            var bytes: ByteArray? = null
            if (bytesSource != null) {
                // Input bytes come from bytesSource, and that path also advances decodeState.
                bytes = (bytesSource as java.lang.String).getBytes("")
                decodeState = (decodeCounter + 47) % 128
            }
            val charArray: CharArray? = chars?.toCharArray()
            val cursor = DecodeCursor()
            var table = charTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                decodeState = (decodeCounter + 9) % 128
                for (i in 0 until length) {
                    decodeState = (decodeCounter + 105) % 128
                    val original = table[i]
                    val charValue = try {
                        val cache = ReflectionCache.methodCache
                        // Resolved methods are cached under fixed integer keys in the shared
                        // methodCache, so resolveClass and getMethod run only on the first call.
                        var method = cache[-682636429]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                18 - KeyEvent.getModifierMetaStateMask().toByte(),
                                (ExpandableListView.getPackedPositionType(0L) + 35112).toChar(),
                                1394 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            cache[-682636429] = method
                        }
                        (method as Method).invoke(null, original.code) as Char
                    } catch (error: Throwable) {
                        // Rethrowing the cause surfaces the invoked method's own exception instead
                        // of the reflection wrapper.
                        throw error.cause ?: error
                    }
                    mapped[i] = charValue
                }
                // Only the local reference is replaced, so the charTable field keeps its original
                // contents for later calls.
                table = mapped
            }
            val seedValue = charShift
            val shift = try {
                val cache = ReflectionCache.methodCache
                var method = cache[-1269009082]
                if (method == null) {
                    val deadChar = KeyEvent.getDeadChar(0, 0) + 20
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    val type = ReflectionCache.resolveClass(
                        deadChar,
                        (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1).toChar(),
                        1101 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                    ) as Class<*>
                    val seed: Byte = 0
                    val shifted = (seed + 3).toByte()
                    method = type.getMethod(
                        decodeString(seed, shifted, (shifted - 3).toByte().toInt()),
                        Int::class.javaPrimitiveType
                    )
                    cache[-1269009082] = method
                }
                (method as Method).invoke(null, seedValue) as Int
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
            if (useReverseMapping) {
                // This branch requires bytesSource to be non-null whenever useReverseMapping is
                // true.
                cursor.limit = bytes!!.size
                val decoded = CharArray(cursor.limit)
                cursor.index = 0
                while (true) {
                    val index = cursor.index
                    var limit = cursor.limit
                    if (index >= limit) {
                        result[0] = String(decoded)
                        return
                    }
                    limit--
                    decoded[index] = (table!![bytes[limit - index] + offset].code - shift).toChar()
                    try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[1793570052]
                        if (method == null) {
                            val alpha = 19 - Color.alpha(0)
                            val code = (2982 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val type = ReflectionCache.resolveClass(
                                alpha,
                                code,
                                1221 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                            ) as Class<*>
                            val seed: Byte = 0
                            method = type.getMethod(
                                decodeString(seed, (seed.toInt() or 6).toByte(), seed.toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            cache[1793570052] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
            }
            if (useDirectMapping) {
                // This branch requires chars to be non-null whenever useDirectMapping is true.
                cursor.limit = charArray!!.size
                val decoded = CharArray(cursor.limit)
                cursor.index = 0
                while (true) {
                    val index = cursor.index
                    var limit = cursor.limit
                    if (index >= limit) {
                        result[0] = String(decoded)
                        return
                    }
                    limit--
                    decoded[index] = (table!![charArray[limit - index].code - offset].code - shift).toChar()
                    try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[1793570052]
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                18 - ImageFormat.getBitsPerPixel(0),
                                (2982 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                                1221 - (ViewConfiguration.getScrollBarSize() shr 8)
                            ) as Class<*>
                            val seed: Byte = 0
                            method = type.getMethod(
                                decodeString(seed, (seed.toInt() or 6).toByte(), seed.toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            cache[1793570052] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
            }
            // The fallback path needs codes to be non-null. It advances the cursor locally instead
            // of through reflection.
            cursor.limit = codes!!.size
            val decoded = CharArray(cursor.limit)
            cursor.index = 0
            while (true) {
                var index = cursor.index
                var limit = cursor.limit
                if (index >= limit) {
                    break
                }
                limit--
                decoded[index] = (table!![codes[limit - index] - offset].code - shift).toChar()
                index++
                cursor.index = index
            }
            val text = String(decoded)
            val next = decodeState + 97
            // decodeCounter and decodeState update each other in turn, each kept within 0..127.
            decodeCounter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            result[0] = text
        }

        /**
         * Decodes a string keyed by [xorKey] and writes it to `result[0]`.
         */
        private fun decryptKey(str: String?, offset: Int, result: Array<Any?>) {
            // CharCipher is an import alias of ReflectionCache, so the cipher's cursor and offset
            // fields drive this loop.
            val chars = str?.toCharArray()
            val cipher = CharCipher()
            val decoded = CharCipher.transform(xorKey xor -0x32CD3832B2363872L, chars, offset)
            // The first four transformed chars serve as a header and are never rewritten; decoding
            // starts at index 4.
            cipher.cursor = 4
            while (true) {
                val position = cipher.cursor
                if (position >= decoded.size) {
                    break
                }
                decodeCounter = (decodeState + 23) % 128
                val relative = position - 4
                cipher.offset = relative
                // Each char is XORed with the header char at position%4. For example, position 6
                // pairs with decoded[2] and has relative index 2.
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val relativeLong = relative.toLong()
                val key = xorKey
                val cache = ReflectionCache.methodCache
                val charValue = try {
                    var method = cache[-1968995427]
                    if (method == null) {
                        val size = 19 - View.resolveSizeAndState(0, 0, 0)
                        val code = (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                        val length = PointF.length(0.0f, 0.0f)
                        val type = ReflectionCache.resolveClass(
                            size,
                            code,
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 553
                        ) as Class<*>
                        val seed: Byte = 0
                        val same = seed
                        val longType: Class<*>? = Long::class.javaPrimitiveType
                        method = type.getMethod(decodeString(seed, same, same.toInt()), longType, longType, longType)
                        cache[-1968995427] = method
                    }
                    (method as Method).invoke(null, mixed, relativeLong, key) as Char
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                decoded[position] = charValue
                try {
                    var method = cache[605513958]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            Gravity.getAbsoluteGravity(0, 0) + 19,
                            TextUtils.indexOf("", "", 0, 0).toChar(),
                            TextUtils.lastIndexOf("", '0', 0) + 554
                        ) as Class<*>
                        val seed: Byte = 0
                        val shifted = (seed + 1).toByte()
                        method = type.getMethod(
                            decodeString(seed, shifted, (shifted - 1).toByte().toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        cache[605513958] = method
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                decodeState = (decodeCounter + 21) % 128
            }
            // The four-char header is dropped. If transform returned fewer than four chars, the
            // negative count makes the String constructor throw.
            result[0] = String(decoded, 4, decoded.size - 4)
        }
    }
}
