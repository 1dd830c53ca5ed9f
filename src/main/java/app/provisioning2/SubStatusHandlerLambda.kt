/*
 * Handles a setup response according to its sub-status code. runSuspend reads the response from
 * resultRef. If the sub-status matches the first rebuilt string, it restarts provisioning through
 * impl.initProvision. Otherwise it clears the stored environment and maps recognised sub-statuses
 * to specific SetupStatus values for the optional callback, falling back to UNKNOWN_ERROR. The
 * comparison strings are not stored as literals: the companion's cosntructor rebuilds each one
 * from charTable, a value derived from seedKey, and a per-case offset, calling methods it finds by
 * reflection and caches in ReflectionCache.methodCache. The companion's cursors and flags are
 * shared by every instance.
 */
package app.provisioning2

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import hiddenstrings.ReflectionCache as DecodeCursor2
import hiddenstrings.ReflectionCache
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.provisioning.data.response.ResponseHeader
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import java.lang.reflect.Method
import kotlin.jvm.internal.Ref

class SubStatusHandlerLambda(
    private val resultRef: Ref.ObjectRef<Any?>,
    private val impl: OrigoMobileKeysImpl,
    private val callback: OrigoEndPointSetupCallback?,
    private val owner: OrigoEndpointProvisioner
) {

    companion object {
        private const val MASK_SEED = 252
        /**
         * Holds the step values buildMethodName adds to each byte after the first; it starts
         * empty.
         */
        private var keyBytes: ByteArray? = ByteArray(0)
        private var charTable: CharArray? = CharArray(0)
        /**
         * Goes through a reflected int-to-int method to produce c, the amount subtracted from
         * every character that cosntructor looks up.
         */
        private var seedKey = 1585975843
        private var flagEnabled = true
        /**
         * Together with flagEnabled, this selects cosntructor's input source. When flagActive is
         * true, the keyRaw bytes are used. Otherwise codes is used when flagEnabled is false, and
         * plainRef when it is true.
         */
        private var flagActive = true
        /**
         * The four cursors only ever change by fixed increments modulo 128. In several places the
         * parity of the new value decides which of two code paths runs.
         */
        private var cursorA = 0
        private var cursorB = 1
        private var cursorC = 0
        private var cursorD = 1

        // Builds a reflective method name from the key bytes
        private fun buildMethodName(keep: Byte, shift: Byte, n: Short): String {
            // With shift 0 the length is 1, so the loop writes only the starting value and returns
            // before reading keyBytes. With n = 1 that starting value is 3 lower than with n = 0.
            var v = 115 - (n * 3)
            var i = 4 - (keep * 2)
            val len = 1 + (shift * 2)
            val tmp = keyBytes
            val out = ByteArray(len)
            var idx = 0
            if (tmp == null) {
                i++
                v += len
            }
            while (true) {
                out[idx] = v.toByte()
                // ISO-8859-1 turns each byte value from 0 to 255 into exactly one char.
                if (++idx == len) return String(out, Charsets.ISO_8859_1)
                v += tmp!![i++]
            }
        }

        /**
         * Method.invoke wraps whatever the target throws in an InvocationTargetException. Throwing
         * its cause surfaces the original error, and an exception with no cause is rethrown
         * unchanged.
         */
        private fun rethrowCause(e: Throwable): Nothing {
            val cause = e.cause
            if (cause != null) throw cause
            throw e
        }

        // Decodes an encoded string through the char table and stores the result in out[0]
        private fun cosntructor(plainRef: String?, sub: Int, codes: IntArray?, keyRaw: String?, out: Array<Any?>) {
            // k holds the bytes of keyRaw and is read only by the flagActive branch below.
            var k: ByteArray? = null
            if (keyRaw != null) {
                val step = cursorB + 13
                cursorA = step % 128
                if (step % 2 != 0) {
                    k = (keyRaw as java.lang.String).getBytes("")
                    val trap = 72 / 0
                } else {
                    k = (keyRaw as java.lang.String).getBytes("")
                }
            }
            // p holds plainRef's characters for the last branch. Every caller in this class passes
            // null for plainRef.
            var p: CharArray? = null
            if (plainRef != null) {
                cursorB = (cursorA + 5) % 128
                p = plainRef.toCharArray()
            }
            // holder carries the index and limit for the copy loops. In the loops that call the
            // reflected two-argument method, nothing local advances holder.index; the loop relies
            // on that call, which receives holder as both arguments.
            val holder = DecodeCursor2()
            var dict = charTable

            // When charTable is set, each of its chars is passed through a reflected static
            // method, and the mapped copy replaces dict for this call only. The charTable field
            // itself is left unchanged.
            if (dict != null) {
                val length = dict.size
                val trans = CharArray(length)
                var i = 0
                while (i < length) {
                    val step = cursorB + 107
                    cursorA = step % 128
                    if (step % 2 != 0) {
                        val c = dict[i]
                        val mapped = try {
                            // The Method is cached under a fixed key, so resolveClass and
                            // getMethod run only on the first lookup. Both parity branches use the
                            // same key.
                            var m = ReflectionCache.methodCache[-682636429]
                            if (m == null) {
                                // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so
                                // classIndex works out to 19.
                                val classIndex = -16777197 - Color.rgb(0, 0, 0)
                                val classKey = (35112 - TextUtils.getOffsetAfter("", 0)).toChar()
                                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                m = (ReflectionCache.resolveClass(
                                    classIndex,
                                    classKey,
                                    1394 - packedPositionForGroup.compareTo(0L)
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-682636429] = m
                            }
                            (m as Method).invoke(null, c.code) as Char
                        } catch (e: Throwable) {
                            rethrowCause(e)
                        }
                        trans[i] = mapped
                        continue
                    }
                    val c = dict[i]
                    val mapped = try {
                        var m = ReflectionCache.methodCache[-682636429]
                        if (m == null) {
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            val pointLength = PointF.length(0.0f, 0.0f)
                            m = (ReflectionCache.resolveClass(
                                elapsedCpuTime.compareTo(0L) + 18,
                                (35112 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)).toChar(),
                                1394 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-682636429] = m
                        }
                        (m as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        rethrowCause(e)
                    }
                    trans[i] = mapped
                    i++
                }
                dict = trans
            }

            // c is computed once per call from seedKey, through a method whose name comes from
            // buildMethodName(0, 0, 0). Each output char is a dict entry minus c.
            val t = seedKey
            val c = try {
                var m = ReflectionCache.methodCache[-1269009082]
                if (m == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val ownerClass = ReflectionCache.resolveClass(
                        zoomControlsTimeout.compareTo(0L) + 19,
                        (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                        1101 - Color.argb(0, 0, 0, 0)
                    ) as Class<*>
                    m = ownerClass.getMethod(buildMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-1269009082] = m
                }
                (m as Method).invoke(null, t) as Int
            } catch (e: Throwable) {
                rethrowCause(e)
            }

            if (flagActive) {
                val step = cursorB + 69
                cursorA = step % 128
                // This branch needs a non-null keyRaw. All callers in this class pass one.
                val bytes = k!!
                holder.limit = bytes.size
                val chars = CharArray(holder.limit)
                holder.index = 0
                while (true) {
                    val a = holder.index
                    var d = holder.limit
                    if (a >= d) {
                        out[0] = String(chars)
                        return
                    }
                    d--
                    chars[a] = (dict!![bytes[d - a] + sub].code - c).toChar()
                    try {
                        var m = ReflectionCache.methodCache[1793570052]
                        if (m == null) {
                            val ownerClass = ReflectionCache.resolveClass(
                                TextUtils.lastIndexOf("", '0', 0, 0) + 20,
                                (2982 - Color.argb(0, 0, 0, 0)).toChar(),
                                TextUtils.getTrimmedLength("") + 1221
                            ) as Class<*>
                            m = ownerClass.getMethod(buildMethodName(0, 0, 1), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1793570052] = m
                        }
                        (m as Method).invoke(null, holder, holder)
                    } catch (e: Throwable) {
                        rethrowCause(e)
                    }
                }
            }
            if (!flagEnabled) {
                // This branch reads codes, so it needs a non-null codes array.
                holder.limit = codes!!.size
                val chars = CharArray(holder.limit)
                holder.index = 0
                cursorB = (cursorA + 61) % 128
                while (true) {
                    var a = holder.index
                    var d = holder.limit
                    if (a >= d) {
                        break
                    }
                    d--
                    chars[a] = (dict!![codes[d - a] - sub].code - c).toChar()
                    // Unlike the other loops, this one advances holder.index itself instead of
                    // through a reflected call.
                    a++
                    holder.index = a
                }
                out[0] = String(chars)
                return
            }
            // This last source is used only when flagActive is false and flagEnabled is true.
            val plain = p!!
            holder.limit = plain.size
            val chars = CharArray(holder.limit)
            holder.index = 0
            while (true) {
                val a = holder.index
                var d = holder.limit
                if (a >= d) {
                    out[0] = String(chars)
                    return
                }
                val step = cursorA + 93
                cursorB = step % 128
                if (step % 2 == 0) {
                    chars[a] = (dict!![plain[d + a].code / sub].code % c).toChar()
                    try {
                        var m = ReflectionCache.methodCache[1793570052]
                        if (m == null) {
                            val ownerClass = ReflectionCache.resolveClass(
                                Drawable.resolveOpacity(0, 0) + 19,
                                (2981 - TextUtils.indexOf("", '0')).toChar(),
                                TextUtils.indexOf("", '0', 0) + 1222
                            ) as Class<*>
                            m = ownerClass.getMethod(buildMethodName(0, 0, 1), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1793570052] = m
                        }
                        (m as Method).invoke(null, holder, holder)
                    } catch (e: Throwable) {
                        rethrowCause(e)
                    }
                } else {
                    d--
                    chars[a] = (dict!![plain[d - a].code - sub].code - c).toChar()
                    try {
                        var m = ReflectionCache.methodCache[1793570052]
                        if (m == null) {
                            val ownerClass = ReflectionCache.resolveClass(
                                19 - TextUtils.indexOf("", "", 0),
                                (2982 - View.MeasureSpec.getSize(0)).toChar(),
                                1221 - ((Process.getThreadPriority(0) + 20) shr 6)
                            ) as Class<*>
                            m = ownerClass.getMethod(buildMethodName(0, 0, 1), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1793570052] = m
                        }
                        (m as Method).invoke(null, holder, holder)
                    } catch (e: Throwable) {
                        rethrowCause(e)
                    }
                }
            }
        }
    }

    suspend fun runSuspend() {
        // The element is read once. When it is non-null it must be a ResponseHeader, otherwise the
        // cast throws.
        val resp = resultRef.element
        if (resp != null) {
            val i = cursorC + 25
            cursorD = i % 128
            val subStatusCode = (resp as ResponseHeader).subStatusCode
            // The parity of cursorC + 25 picks the offset for the restart check. Even gives 96 shl
            // combineMeasuredStates(1, 1), that is 96 shl 1 = 192; odd gives 127 - 0 = 127.
            if (i % 2 == 0) {
                val offset = 96 shl View.combineMeasuredStates(1, 1)
                val decoded = arrayOfNulls<Any>(1)
                // Only keyRaw is supplied, as an empty string. With flagActive set, the keyRaw
                // branch therefore builds the result.
                cosntructor(null, offset, null, "", decoded)
                // intern makes the rebuilt string the canonical instance. A match restarts
                // provisioning and returns before the environment is cleared or any callback runs.
                if (subStatusCode == (decoded[0] as String).intern()) {
                    impl.initProvision()
                    return
                }
            } else {
                val offset = 127 - View.combineMeasuredStates(0, 0)
                val decoded = arrayOfNulls<Any>(1)
                cosntructor(null, offset, null, "", decoded)
                if (subStatusCode == (decoded[0] as String).intern()) {
                    impl.initProvision()
                    return
                }
            }
            // Every non-restart path for a non-null response clears the stored environment before
            // it reports anything.
            impl.clearLastStoredEnvironment()
            // Sub-status codes are matched by hash first, then by the decoded string
            when (subStatusCode.hashCode()) {
                -1343109392 -> {
                    // indexOf finds no '0' in an empty string and returns -1, giving an offset of
                    // 127.
                    val offset = TextUtils.indexOf("", '0', 0) + 128
                    val decoded = arrayOfNulls<Any>(1)
                    cosntructor(null, offset, null, "", decoded)
                    if (subStatusCode == (decoded[0] as String).intern()) {
                        callback?.b(
                            OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.MULTIPLE_WALLET_NOT_SUPPORTED),
                            OrigoMobileKeysException(
                                OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED,
                                OrigoEndpointProvisioner.getServiceKey(owner)
                            )
                        )
                        return
                    }
                }

                -773349283 -> {
                    // Thread priorities range from -20 to 19, so the sum is 0 to 39. Shifted right
                    // by 6 it is 0, and the offset is 127.
                    val offset = 127 - ((Process.getThreadPriority(0) + 20) shr 6)
                    val decoded = arrayOfNulls<Any>(1)
                    cosntructor(null, offset, null, "", decoded)
                    if (subStatusCode == (decoded[0] as String).intern()) {
                        callback?.b(
                            OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.INVALID_ISSUANCE_TOKEN),
                            OrigoMobileKeysException(
                                OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED,
                                OrigoEndpointProvisioner.getServiceKey(owner)
                            )
                        )
                        return
                    }
                }

                -471062361 -> {
                    // The platform's pressed-state duration is far below 65536, so the shift
                    // yields 0 and the offset is 127.
                    val offset = 127 - (ViewConfiguration.getPressedStateDuration() shr 16)
                    val decoded = arrayOfNulls<Any>(1)
                    cosntructor(null, offset, null, "", decoded)
                    if (subStatusCode == (decoded[0] as String).intern()) {
                        callback?.b(
                            OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.TOO_MANY_CREDENTIALS),
                            OrigoMobileKeysException(
                                OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED,
                                OrigoEndpointProvisioner.getServiceKey(owner)
                            )
                        )
                        return
                    }
                }

                194310720 -> {
                    // As in the case above, the shifted delay is 0 and the offset is 127.
                    val offset = 127 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                    val decoded = arrayOfNulls<Any>(1)
                    cosntructor(null, offset, null, "", decoded)
                    if (subStatusCode == (decoded[0] as String).intern()) {
                        // This case returns even without a callback, so the UNKNOWN_ERROR report
                        // after the when block is not reached.
                        if (callback != null) {
                            callback.b(
                                OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.INVALID_APPLICATION_ID),
                                OrigoMobileKeysException(
                                    OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED,
                                    OrigoEndpointProvisioner.getServiceKey(owner)
                                )
                            )
                            return
                        }
                        cursorC = (cursorD + 103) % 128
                        return
                    }
                }

                334958011 -> {
                    // getOffsetBefore on an empty string at offset 0 returns 0, so the offset is
                    // again 127.
                    val offset = 127 - TextUtils.getOffsetBefore("", 0)
                    val decoded = arrayOfNulls<Any>(1)
                    cosntructor(null, offset, null, "", decoded)
                    if (subStatusCode == (decoded[0] as String).intern()) {
                        // The cursor is stepped before the callback runs. If the callback throws,
                        // the new cursor value is kept.
                        cursorC = (cursorD + 101) % 128
                        callback?.b(
                            OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.ISSUANCE_TOKEN_EXPIRED),
                            OrigoMobileKeysException(
                                OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED,
                                OrigoEndpointProvisioner.getServiceKey(owner)
                            )
                        )
                        return
                    }
                }

                1512995736 -> {
                    val offset = 127 - TextUtils.getOffsetBefore("", 0)
                    val decoded = arrayOfNulls<Any>(1)
                    cosntructor(null, offset, null, "", decoded)
                    if (subStatusCode == (decoded[0] as String).intern()) {
                        callback?.b(
                            OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.UNSUPPORTED_REQUEST),
                            OrigoMobileKeysException(
                                OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED,
                                OrigoEndpointProvisioner.getServiceKey(owner)
                            )
                        )
                        return
                    }
                }

                else -> {
                }
            }
            // Reached for hashes that are not listed and for listed hashes whose rebuilt string
            // did not match.
            callback?.b(
                OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.UNKNOWN_ERROR),
                OrigoMobileKeysException(
                    OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED,
                    OrigoEndpointProvisioner.getServiceKey(owner)
                )
            )
        } else if (callback != null) {
            // A null response is reported as UNKNOWN_ERROR without clearing the stored environment
            // or retrying, and nothing happens at all when callback is null.
            callback.b(
                OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.UNKNOWN_ERROR),
                OrigoMobileKeysException(
                    OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED,
                    OrigoEndpointProvisioner.getServiceKey(owner)
                )
            )
            cursorC = (cursorD + 113) % 128
        }
    }

}
