/*
 * Requests a linking token from the Play services TapAndPay API and reports the outcome to an
 * OrigoWalletHealthCallback as a SetupStatus wrapped in OrigoEndpointSetupErrorResponse, plus the
 * token on success. requestLinkingToken runs a device feature check and a Play services check
 * first, and either one can end the call with its own status. It then asks TapAndPayClient for a
 * token and lets handleTaskComplete turn the Task result or its ApiException status code into a
 * status. The logger name and the log messages are built at runtime by decodeChars and
 * decodeKeyed, which call static methods looked up by reflection and kept in
 * ReflectionCache.methods under fixed integer keys. decodeName supplies the method names for those
 * lookups, and unwrapping rethrows reflective failures as their cause.
 */
package wallet

import android.content.Context
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPayClient
import com.google.android.gms.tasks.Task
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.provisioning.OrigoProvisioning.SetupStatus
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback
import hiddenstrings.ReflectionCache as DecodeCursor
import hiddenstrings.ReflectionCache as IndexedState
import hiddenstrings.ReflectionCache
import device.features.DeviceFeatureChecks
import java.lang.reflect.Method
import java.util.Locale
import kotlin.math.sign
import org.slf4j.Logger

/**
 * Holds no instance state, and all work happens in the companion object. Outside code can create
 * instances only through the byte constructor, which ignores its argument.
 */
class TapAndPayLinker private constructor() {
    constructor(marker: Byte) : this()

    companion object {
        // Packed bytes from which reflective method names are built.
        private val methodNameData: ByteArray? = byteArrayOf()

        // Source table for table-driven strings.
        private val charTable: CharArray? = charArrayOf()

        // Nothing reads this directly. decodeKeyed XORs it with a second fixed constant and
        // applies that combined mask to every value it produces.
        private val xorKey: Long = -1699694584653715810L

        // Created when the companion object initializes, through Factory's byte constructor, and
        // exposed as a plain static field for Java callers.
        @JvmField
        val factory: Factory = Factory(0.toByte())

        // The logger name is the decoded prefix followed by the fully qualified name of
        // OrigoWalletHealthCallback. It is built once during class initialization, so a failure in
        // decodeChars here surfaces as an initialization error of the class.
        private val log: Logger =
            OrigoLogger.getLoggerFactory().getLogger(
                decodeChars("", true, intArrayOf()).intern() + OrigoWalletHealthCallback::class.java.name,
            )

        // The result arrives only through callback. A failed check delivers it synchronously, and
        // otherwise the Task listener delivers it later. Each path calls callback.a once.
        @JvmStatic
        fun requestLinkingToken(
            context: Context,
            callback: OrigoWalletHealthCallback,
        ) {
            // This check runs first, so a device without the feature reports DEVICE_NOT_COMPATIBLE
            // even when Play services are also missing.
            if (!DeviceFeatureChecks.hasPackageFeature(context)) {
                log.debug(decodeChars(null, true, intArrayOf()).intern())
                callback.a(OrigoEndpointSetupErrorResponse(SetupStatus.DEVICE_NOT_COMPATIBLE), null)
                return
            }
            // Reached only after the feature check passes. When this check fails,
            // TapAndPay.getClient is never called.
            if (!DeviceFeatureChecks.isGooglePlayServicesAvailable(context)) {
                log.debug(decodeKeyed("", TextUtils.getTrimmedLength("") + 31469).intern())
                callback.a(OrigoEndpointSetupErrorResponse(SetupStatus.PLAY_SERVICE_NOT_SUPPORTED), null)
                return
            }
            val client: TapAndPayClient = TapAndPay.getClient(context)
            // The value from OrigoMobileKeysApi.v().q() is normalized before it becomes the
            // getLinkingToken argument. The complete listener runs whether the Task succeeds or
            // fails.
            client
                .getLinkingToken(
                    normalizeToken(
                        OrigoMobileKeysApi.v().q(),
                    ),
                ).addOnCompleteListener { task: Task<String> -> handleTaskComplete(task, callback) }
        }

        private fun handleTaskComplete(
            task: Task<String>,
            callback: OrigoWalletHealthCallback,
        ) {
            // task.result is read only on success, because Task.getResult throws when the task
            // failed.
            if (task.isSuccessful) {
                val linkingToken: String? = task.result
                log.debug(
                    decodeKeyed("", (ViewConfiguration.getDoubleTapTimeout() shr 16) + 44351).intern(),
                )
                // The token is sent with WALLET_READY_TO_USE and may be null. The log calls before
                // and after it do not change what the callback receives.
                callback.a(
                    OrigoEndpointSetupErrorResponse(
                        SetupStatus.WALLET_READY_TO_USE,
                    ),
                    linkingToken,
                )
                // Runs after the callback has returned. The decode key depends only on the sign of
                // the minimum volume, so it is one of three values.
                val minVolume = AudioTrack.getMinVolume()
                log.debug(
                    decodeKeyed(
                        "",
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 27127,
                    ).intern(),
                )
            } else {
                // A null exception makes statusCode null, which falls through to the else branch
                // and reports UNKNOWN_ERROR.
                val e: ApiException? = task.exception as ApiException?
                log.debug(decodeChars("", false, intArrayOf()).intern() + e?.statusCode)
                // Each recognized status code maps to the SetupStatus with the matching name, and
                // any other code maps to UNKNOWN_ERROR. In Play services, 7 is
                // CommonStatusCodes.NETWORK_ERROR.
                when (e?.statusCode) {
                    15002 -> {
                        callback.a(OrigoEndpointSetupErrorResponse(SetupStatus.TAP_AND_PAY_NO_ACTIVE_WALLET), null)
                    }

                    15009 -> {
                        callback.a(OrigoEndpointSetupErrorResponse(SetupStatus.TAP_AND_PAY_UNAVAILABLE), null)
                    }

                    15005 -> {
                        callback.a(OrigoEndpointSetupErrorResponse(SetupStatus.TAP_AND_PAY_ATTESTATION_ERROR), null)
                    }

                    7 -> {
                        callback.a(OrigoEndpointSetupErrorResponse(SetupStatus.NETWORK_ERROR), null)
                    }

                    else -> {
                        callback.a(OrigoEndpointSetupErrorResponse(SetupStatus.UNKNOWN_ERROR), null)
                    }
                }
            }
        }

        // Replaces hyphens with underscores, upper-cases using the device's default locale, then
        // trims. For example, "ab-cd " becomes "AB_CD".
        private fun normalizeToken(token: String): String = token.replace('-', '_').uppercase(Locale.getDefault()).trim()

        // Reflective failures surface the target's own exception instead of the invocation wrapper.
        private inline fun <T> unwrapping(block: () -> T): T =
            try {
                block()
            } catch (thrown: Throwable) {
                // A throwable without a cause is rethrown unchanged, such as a failed cast of an
                // invoke result. Because the function is inline, the rethrow appears at the
                // caller.
                throw thrown.cause ?: thrown
            }

        // Builds a reflective method name from the packed name bytes.
        private fun decodeName(
            size: Int,
            offset: Int,
            seed: Int,
        ): String {
            // The packed bytes are read as successive deltas. Each next byte is the previous one
            // minus the next data entry, and the first entry read is at offset + 5.
            val data = methodNameData
            var index = offset + 4
            val doubled = size * 2
            var value = seed + 66
            // With size 0 the array holds one byte and last is 0, so the loop stores the starting
            // value and returns without reading data. Every call shown passes size 0.
            val bytes = ByteArray(1 - doubled)
            val last = 0 - doubled
            if (data == null) {
                // The starting value is replaced by index minus itself only when the packed bytes
                // are absent.
                value = index + -value
            }
            var pos = 0
            while (true) {
                bytes[pos] = value.toByte()
                if (pos == last) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                pos++
                value += -data!![index]
            }
        }

        // Decodes a string cut from the char table: per-char transform, rotation, optional reversal and shift.
        private fun decodeChars(
            encoded: String?,
            reverse: Boolean,
            params: IntArray,
        ): String {
            // Each byte of encoded chooses, for the char at the same position, which of two
            // reflective transforms applies: 1 picks the first and any other value picks the
            // second. A null encoded skips this pass.
            val flags: ByteArray? = encoded?.toByteArray(charset(""))
            val cursor = DecodeCursor()
            // params holds, in order, the start offset into the table, the output length, a
            // per-char subtraction and a left-rotation count.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            val source = charTable
            var table: CharArray? = source
            // Every table char first goes through a one-int static method, so the slice below is
            // copied from the mapped table rather than the raw one.
            if (source != null) {
                val mapped = CharArray(source.size)
                for (pos in source.indices) {
                    mapped[pos] =
                        unwrapping {
                            // On first use, the method is resolved from a class that
                            // ReflectionCache.resolveClass picks using three computed arguments.
                            // It is then stored under the same key, so later passes skip the
                            // lookup.
                            var method = ReflectionCache.methods[-1588967562]
                            if (method == null) {
                                val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                                method =
                                    (
                                        ReflectionCache.resolveClass(
                                            17 - TextUtils.indexOf("", "", 0, 0),
                                            TextUtils.indexOf("", "").toChar(),
                                            elapsedNanos.sign + 66,
                                        ) as Class<*>
                                    ).getMethod("", Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-1588967562] = method
                            }
                            (method as Method).invoke(null, source[pos].code) as Char
                        }
                }
                table = mapped
            }
            var chars = CharArray(length)
            var previous = '\u0000'
            // Copies length chars starting at start. The range must lie inside the table or
            // arraycopy throws.
            System.arraycopy(table, start, chars, 0, length)
            if (flags != null) {
                val decoded = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val pos = cursor.index
                    // Both transforms take the current char and the previously decoded char, so
                    // each output depends on the one before it. The chain starts from char 0.
                    val current = chars[pos]
                    if (flags[pos].toInt() == 1) {
                        decoded[pos] =
                            unwrapping {
                                var method = ReflectionCache.methods[-557880600]
                                if (method == null) {
                                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                    val owner =
                                        ReflectionCache.resolveClass(
                                            19 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                            TextUtils.getOffsetAfter("", 0).toChar(),
                                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 609,
                                        ) as Class<*>
                                    val zero = 0
                                    val minusOne = zero - 1
                                    // The method name comes from decodeName, and the method takes
                                    // two ints to match the invoke call below.
                                    method =
                                        owner.getMethod(
                                            decodeName(zero, minusOne, minusOne and 0x38),
                                            Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType,
                                        )
                                    ReflectionCache.methods[-557880600] = method
                                }
                                (method as Method).invoke(null, current.code, previous.code) as Char
                            }
                    } else {
                        decoded[pos] =
                            unwrapping {
                                var method = ReflectionCache.methods[-912190710]
                                if (method == null) {
                                    val pointLength = PointF.length(0.0f, 0.0f)
                                    val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                    val owner =
                                        ReflectionCache.resolveClass(
                                            19 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                                            (keyTimeout.sign - 1).toChar(),
                                            741 - Gravity.getAbsoluteGravity(0, 0),
                                        ) as Class<*>
                                    val zero = 0
                                    val minusOne = zero - 1
                                    method =
                                        owner.getMethod(
                                            decodeName(zero, minusOne, minusOne + 1),
                                            Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType,
                                        )
                                    ReflectionCache.methods[-912190710] = method
                                }
                                (method as Method).invoke(null, current.code, previous.code) as Char
                            }
                    }
                    // Keeps the decoded char, not the source char, as input for the next position.
                    previous = decoded[cursor.index]
                    // Advances the cursor.
                    unwrapping {
                        // The loop has no increment of its own. It ends only because this
                        // reflective call moves cursor.index forward.
                        var method = ReflectionCache.methods[-1872756627]
                        if (method == null) {
                            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val owner =
                                ReflectionCache.resolveClass(
                                    19 - TextUtils.getOffsetBefore("", 0),
                                    (30758 - packedGroup.sign).toChar(),
                                    683 - TextUtils.indexOf("", '0', 0, 0),
                                ) as Class<*>
                            val zero = 0
                            val minusOne = zero - 1
                            method = owner.getMethod(decodeName(zero, minusOne, -minusOne), Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1872756627] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    }
                }
                chars = decoded
            }
            // Rotates left by rotation. For ABCDE with rotation 2, split is 3, the first two chars
            // move to the end, and the result is CDEAB. A rotation larger than length makes split
            // negative and arraycopy throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after rotation, so CDEAB from the example becomes BAEDC.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val pos = cursor.index
                    reversed[pos] = chars[length - pos - 1]
                    cursor.index = pos + 1
                }
                chars = reversed
            }
            // Subtracting shift from every char code comes last. With shift 1, BAEDC becomes
            // A@DCB.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    val pos = cursor.index
                    chars[pos] = chars[pos] - shift
                    cursor.index = pos + 1
                }
            }
            return String(chars)
        }

        // Decodes a string char by char with a keyed transform, masked by the xor key.
        private fun decodeKeyed(
            encoded: String,
            key: Int,
        ): String {
            val chars = encoded.toCharArray()
            val state = IndexedState()
            // key goes into the shared state before any char is read, because the reflective
            // transform receives state as its second and third arguments.
            state.key = key
            val length = chars.size
            // The first pass turns each char into a Long, and the second pass narrows each Long
            // back to a char.
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val pos = state.index
                val current = chars[pos]
                val value =
                    unwrapping {
                        var method = ReflectionCache.methods[3800629]
                        if (method == null) {
                            val elapsed = SystemClock.elapsedRealtime()
                            val owner =
                                ReflectionCache.resolveClass(
                                    AndroidCharacter.getMirror('0').code - 21,
                                    (TextUtils.indexOf("", "", 0) + 29743).toChar(),
                                    997 - elapsed.sign,
                                ) as Class<*>
                            val zero = 0
                            val minusOne = zero - 1
                            method =
                                owner.getMethod(
                                    decodeName(zero, minusOne, minusOne and 0x32),
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java,
                                )
                            ReflectionCache.methods[3800629] = method
                        }
                        (method as Method).invoke(null, current.code, state, state) as Long
                    }
                // The mask is the XOR of xorKey and a fixed constant, so the same mask applies at
                // every position.
                values[pos] = value xor (xorKey xor 0x3869ca66c53ccf15L)
                // Advances the state.
                unwrapping {
                    // As in decodeChars, this loop relies on the reflective call to move
                    // state.index, or it never ends.
                    var method = ReflectionCache.methods[1049858680]
                    if (method == null) {
                        val elapsed = SystemClock.elapsedRealtime()
                        val owner =
                            ReflectionCache.resolveClass(
                                (android.os.Process.myTid() shr 22) + 19,
                                (22313 - elapsed.sign).toChar(),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1277,
                            ) as Class<*>
                        val zero = 0
                        val minusOne = zero - 1
                        method = owner.getMethod(decodeName(zero, minusOne, minusOne and 0x37), Any::class.java, Any::class.java)
                        ReflectionCache.methods[1049858680] = method
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            val decoded = CharArray(length)
            // state.index is reset because the first loop left it at the end of the input.
            state.index = 0
            while (state.index < chars.size) {
                val pos = state.index
                // Only the low 16 bits survive, so a value of 0x10041 becomes char 0x0041.
                decoded[pos] = values[pos].toInt().toChar()
                // Advances the state.
                unwrapping {
                    // Uses the same cache key as the first loop, so the Method cached there is
                    // reused. This resolution runs only if that slot is still empty.
                    var method = ReflectionCache.methods[1049858680]
                    if (method == null) {
                        val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val owner =
                            ReflectionCache.resolveClass(
                                19 - ExpandableListView.getPackedPositionType(0L),
                                (packedChild.sign + 22313).toChar(),
                                View.MeasureSpec.getMode(0) + 1277,
                            ) as Class<*>
                        val zero = 0
                        val minusOne = zero - 1
                        method = owner.getMethod(decodeName(zero, minusOne, minusOne and 0x37), Any::class.java, Any::class.java)
                        ReflectionCache.methods[1049858680] = method
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            return String(decoded)
        }
    }

    /**
     * Instances carry no state. The companion offers a static entry point that creates a
     * TapAndPayLinker.
     */
    class Factory private constructor() {
        constructor(marker: Byte) : this()

        companion object {
            @JvmStatic
            fun localFactory(
                x1: Array<Any?>?,
                x2: Int,
                x3: Int,
                x4: Int,
            ): Any {
                // All four arguments are ignored and both clock reads are discarded, so each call
                // just returns a new linker.
                val instance = TapAndPayLinker(0.toByte())
                System.currentTimeMillis()
                System.currentTimeMillis()
                return instance
            }
        }
    }
}
