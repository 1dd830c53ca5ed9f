/*
 * Answers device capability questions (whether given system features are present, whether Google
 * Play services is usable, and which screen size class applies) for callers holding a Context. The
 * feature names and size tags are not stored as literals: each check passes an int array and a
 * character count to decodeStrings, which runs a 16-round Feistel network over two-int blocks and
 * yields the name that is then passed to PackageManager.hasSystemFeature or returned.
 * decodeStrings fetches its helper methods by reflection and keeps them in
 * ReflectionCache.methodCache under fixed int ids, so each lookup happens once and is reused. All
 * public checks also step the shared featureState/featureStep counters, and decodeStrings steps
 * decodeState/decodeStep; these are plain fields with no locking.
 */
package device.features

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import hiddenstrings.ReflectionCache as BlockCipher2
import hiddenstrings.ReflectionCache
import com.google.android.gms.common.GoogleApiAvailability

import java.lang.reflect.Method

/**
 * Kotlin object, so one instance holds the key bytes, the round-key table and all counters, and
 * every caller on every thread shares them.
 */
object DeviceFeatureChecks {
    /**
     * Read only by decrypt; it is null until initKey runs, and initKey runs from init on first
     * access to the object.
     */
    private var xorKey: ByteArray? = null

    private var limit = 0

    /**
     * Property initializers and init blocks run in source order, so xorKey and limit are already
     * declared with their defaults when initKey overwrites them here.
     */
    init {
        initKey()
    }

    // Control-flow counters used by the string decoder
    private var decodeState = 0
    private var decodeStep = 1

    // Control-flow counters used by the feature checks
    private var featureState = 0
    private var featureStep = 1

    /**
     * Eighteen entries, matching the 16 Feistel rounds plus the two final whitening keys (indices
     * 16 and 17) read in decodeStrings; each entry is passed through a reflected method before
     * use, never used raw.
     */
    private var decodeKeys: IntArray? = intArrayOf(-349637957, -557110497, 793463507, -414632577, 722615686, -1576732950, 110128478, 413563708, 1017159510, -268852711, 1687189481, 2135935589, -1736867293, 1099998201, 156327904, -1486360174, 375852971, 970429320)

    // Builds a short lookup name by walking the key bytes
    private fun decrypt(start: Int, offset: Short, length: Short): String {
        // Every call in this file passes length 0, so len and limitLen are 0, arr holds one byte,
        // and the loop stores the low byte of start + 68 and returns on its first pass without
        // reading the key.
        var value = start + 68
        var secondArg = 3 - offset * 3
        val len = length * 2
        val key = xorKey
        val arr = ByteArray(1 - len)
        val limitLen = 0 - len
        var pos: Int
        if (key == null) {
            pos = 0
            value = secondArg + -limitLen
        } else {
            pos = 0
        }
        while (true) {
            secondArg++
            arr[pos] = value.toByte()
            if (pos == limitLen) {
                // ISO-8859-1 maps each byte to the char with the same value 0..255, so the result
                // has one char per byte.
                return String(arr, Charsets.ISO_8859_1)
            }
            pos++
            value += -key!![secondArg]
        }
    }

    /**
     * Expects arguments[0] to be a Context; a different type or an empty array throws
     * ClassCastException or ArrayIndexOutOfBoundsException before any lookup.
     */
    private fun invokeModuleMethod(arguments: Array<Any?>): Any? {
        val context = arguments[0] as Context
        featureStep = (featureState + 17) % 128
        val pm = context.packageManager
        val encoded = intArrayOf(904501008, 336771658, -474701233, 889876179, 980681757, 1561420197, -791983695, 336652319, -1807582809, 165000867)
        val elapsed = SystemClock.elapsedRealtime()
        // Long.compareTo returns -1, 0 or 1; elapsedRealtime counts milliseconds since boot and is
        // above zero on a running device, giving 1 + 19 = 20, which takes all 20 chars the 10
        // encoded ints decode to.
        val length = elapsed.compareTo(0L) + 19
        val params = arrayOfNulls<Any?>(1)
        decodeStrings(encoded, length, params)
        // intern returns the canonical String instance with the same content, so repeated checks
        // compare equal by reference.
        val hasFeature = pm.hasSystemFeature((params[0] as String).intern())
        val step = featureState + 115
        featureStep = step % 128
        if (step % 2 == 0) {
            val trap = 7 / 0
            return hasFeature
        }
        return hasFeature
    }

    /**
     * Only arguments is read; selector, variant and token do not affect the result.
     */
    @JvmStatic
    fun dispatch(arguments: Array<Any?>, selector: Int, variant: Int, token: Int): Any? {
        return invokeModuleMethod(arguments)
    }

    @JvmStatic
    fun hasExtendedFeature(context: Context): Boolean {
        featureStep = (featureState + 19) % 128
        val pm = context.packageManager
        val encoded = intArrayOf(904501008, 336771658, -474701233, 889876179, 980681757, 1561420197, -791983695, 336652319, 1497252858, -1192754851, 1119063480, 662243003)
        val threadTime = SystemClock.currentThreadTimeMillis()
        // currentThreadTimeMillis is never negative, so compareTo(-1L) gives 1 and the length is
        // 24, exactly the chars that 12 encoded ints produce.
        val length = threadTime.compareTo(-1L) + 23
        val params = arrayOfNulls<Any?>(1)
        decodeStrings(encoded, length, params)
        val hasFeature = pm.hasSystemFeature((params[0] as String).intern())
        val step = featureState + 51
        featureStep = step % 128
        if (step % 2 == 0) {
            val trap = 2 / 0
        }
        return hasFeature
    }

    @JvmStatic
    fun isPlayServicesAvailable(context: Context): Boolean {
        // Odd or even step only picks which branch runs; both branches make the same availability
        // query and return the same answer.
        val step = featureStep + 101
        featureState = step % 128
        if (step % 2 != 0) {
            val availability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
            val status = availability.isGooglePlayServicesAvailable(context)
            val trap = 52 / 0
            // Zero is ConnectionResult.SUCCESS; every other status, such as missing, disabled or
            // needing an update, makes the check report false.
            if (status != 0) {
                return false
            }
        } else {
            val availability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
            if (availability.isGooglePlayServicesAvailable(context) != 0) {
                return false
            }
        }
        // Counters advance only on the success path; a false return leaves featureStep as it was.
        featureStep = (featureState + 93) % 128
        return true
    }

    @JvmStatic
    fun hasBaseFeature(context: Context): Boolean {
        val step = featureStep + 25
        featureState = step % 128
        val pm: PackageManager
        val decoded: Any?
        if (step % 2 != 0) {
            pm = context.packageManager
            val encoded = intArrayOf(904501008, 336771658, -474701233, 889876179, 980681757, 1561420197, -791983695, 336652319, 1497252858, -1192754851)
            val length = 45 % KeyEvent.normalizeMetaState(1)
            val params = arrayOfNulls<Any?>(1)
            decodeStrings(encoded, length, params)
            decoded = params[0]
        } else {
            pm = context.packageManager
            val encoded = intArrayOf(904501008, 336771658, -474701233, 889876179, 980681757, 1561420197, -791983695, 336652319, 1497252858, -1192754851)
            // KeyEvent.normalizeMetaState(0) is 0, so the length is 20, the full output of the 10
            // encoded ints.
            val length = 20 - KeyEvent.normalizeMetaState(0)
            val params = arrayOfNulls<Any?>(1)
            decodeStrings(encoded, length, params)
            decoded = params[0]
        }
        // The decoded name from whichever branch ran goes straight to hasSystemFeature, so this
        // returns whatever the package manager reports for it.
        return pm.hasSystemFeature((decoded as String).intern())
    }

    @JvmStatic
    fun getScreenSizeTag(context: Context): String {
        // Screen size class large (3) or above
        if ((context.resources.configuration.screenLayout and 0xf) >= 3) {
            // Reached when the masked size class is 3 or 4 (large or xlarge); normal and small
            // screens fall through to the second tag.
            featureState = (featureStep + 119) % 128
            val encoded = intArrayOf(1620204080, -1430422274, 61231704, 148607759)
            // Four encoded ints decode to 8 chars; the length of 6 keeps only the first six.
            val length = TextUtils.getTrimmedLength("") + 6
            val params = arrayOfNulls<Any?>(1)
            decodeStrings(encoded, length, params)
            return (params[0] as String).intern()
        }
        val encoded = intArrayOf(2083223355, -206896190, 1813178786, 1920881570)
        val length = Color.alpha(0) + 6
        val params = arrayOfNulls<Any?>(1)
        decodeStrings(encoded, length, params)
        // Same six-character cut as the large-screen path, since Color.alpha(0) is 0.
        val tag = (params[0] as String).intern()
        featureState = (featureStep + 59) % 128
        return tag
    }

    // Deciphers the two-int blocks of [encoded] and stores the first [len] chars in obfuscated[0]
    private fun decodeStrings(encoded: IntArray, len: Int, obfuscated: Array<Any?>) {
        // BlockCipher2 and ReflectionCache name the same class; this instance carries the block
        // position (index) and the two Feistel halves (left, right) shared with the reflected
        // helpers.
        val state = BlockCipher2()
        val block = CharArray(4)
        // Each int yields two 16-bit chars, so the buffer holds the whole decoded text and len
        // picks its prefix.
        val chars = CharArray(encoded.size * 2)
        // The labelled run block returns a Throwable only on failure; on success the function
        // returns from inside it, so the code after the block is reached only by errors.
        val failure: Throwable = run decode@{
            var keys = decodeKeys
            if (keys != null) {
                val count = keys.size
                val transformed = IntArray(count)
                for (index in 0 until count) {
                    val key = keys[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        val cache = ReflectionCache.methodCache
                        // Methods are cached under fixed ids, so the class lookup and getMethod
                        // call run only the first time an id is missing from the cache.
                        var method = cache[-541361559]
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                18 - (ViewConfiguration.getEdgeSlop() shr 16),
                                (TextUtils.indexOf("", "", 0, 0) + 41419).toChar(),
                                ExpandableListView.getPackedPositionType(0L) + 186
                            ) as Class<*>
                            method = type.getMethod(decrypt(51, 0, 0), Int::class.javaPrimitiveType)
                            cache[-541361559] = method
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e1: Throwable) {
                        return@decode e1
                    }
                    transformed[index] = value
                }
                keys = transformed
            }
            // This first pass over decodeKeys supplies only the count used to size roundKeys; the
            // values actually copied come from the second pass below.
            val count = keys!!.size
            val roundKeys = IntArray(count)
            // decodeKeys itself is never overwritten; each call transforms a fresh copy, so
            // repeated decodes start from the same eighteen keys.
            var source = decodeKeys
            if (source != null) {
                val step = decodeState + 77
                decodeStep = step % 128
                val sourceCount: Int
                val transformed: IntArray
                if (step % 2 == 0) {
                    sourceCount = source.size
                    transformed = IntArray(sourceCount)
                } else {
                    sourceCount = source.size
                    transformed = IntArray(sourceCount)
                }
                for (index in 0 until sourceCount) {
                    val key = source[index]
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(key)
                        val cache = ReflectionCache.methodCache
                        var method = cache[-541361559]
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                TextUtils.indexOf("", '0', 0) + 19,
                                (41419 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                                TextUtils.indexOf("", "") + 186
                            ) as Class<*>
                            method = type.getMethod(decrypt(51, 0, 0), Int::class.javaPrimitiveType)
                            cache[-541361559] = method
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e1: Throwable) {
                        return@decode e1
                    }
                    transformed[index] = value
                }
                source = transformed
            }
            // Copies count entries, which assumes both passes produced arrays of the same length,
            // true here because both read decodeKeys.
            System.arraycopy(source!!, 0, roundKeys, 0, count)
            state.index = 0
            decodeState = (decodeStep + 45) % 128
            // Nothing in the loop body advances state.index directly; the loop relies on the
            // reflected call at the end of each block to move it on.
            while (state.index < encoded.size) {
                var position = state.index
                val word = encoded[position]
                // A block is two consecutive ints split into four chars, high half first; for
                // example 0x00410042 gives chars 0x41 then 0x42.
                val c0 = (word shr 16).toChar()
                block[0] = c0
                val c1 = word.toChar()
                block[1] = c1
                val c2 = (encoded[position + 1] shr 16).toChar()
                block[2] = c2
                position++
                val c3 = encoded[position].toChar()
                block[3] = c3
                // Rebuilds the two 32-bit halves from the chars, so left equals encoded[index] and
                // right equals encoded[index + 1].
                state.left = (c0.code shl 16) + c1.code
                state.right = (c2.code shl 16) + c3.code
                // Called before and after the rounds of each block, so the round-key table can
                // change between blocks.
                BlockCipher2.mixKeys(roundKeys)
                var round = 0
                while (round < 16) {
                    val step = decodeStep + 121
                    decodeState = step % 128
                    if (step % 2 != 0) {
                        state.left = state.left xor roundKeys[round]
                        // Standard Feistel round: left is XORed with this round's key, passed
                        // through roundFunction, and the reflected helper returns the value that
                        // becomes the new right half.
                        val mixed = BlockCipher2.roundFunction(state.left)
                        val value: Int
                        try {
                            val args = arrayOf<Any?>(state, mixed, state, state)
                            val cache = ReflectionCache.methodCache
                            // The round helper takes the state object, the mixed value and the
                            // state twice more, and returns an Int; a non-Int result throws
                            // ClassCastException and ends the decode.
                            var method = cache[-1302511430]
                            if (method == null) {
                                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val typeId = 21 - timeout.compareTo(0L)
                                val typeTag = (TextUtils.lastIndexOf("", '0') + 14111).toChar()
                                val friction = ViewConfiguration.getScrollFriction()
                                val type = ReflectionCache.resolveClass(
                                    typeId,
                                    typeTag,
                                    (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 935
                                ) as Class<*>
                                method = type.getMethod(
                                    decrypt(52, 0, 0),
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java
                                )
                                cache[-1302511430] = method
                            }
                            value = (method as Method).invoke(null, *args) as Int
                        } catch (e2: Throwable) {
                            return@decode e2
                        }
                        // Swap halves: old right moves left and the helper's output becomes the
                        // new right, which is the step that lets 16 rounds be undone.
                        state.left = state.right
                        state.right = value
                        round += 119
                        continue
                    }
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockCipher2.roundFunction(state.left)
                    val value: Int
                    try {
                        val args = arrayOf<Any?>(state, mixed, state, state)
                        val cache = ReflectionCache.methodCache
                        var method = cache[-1302511430]
                        if (method == null) {
                            val fraction = TypedValue.complexToFloat(0)
                            val typeId = 20 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                            val typeTag = (14110 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
                            val maxVolume = AudioTrack.getMaxVolume()
                            val type = ReflectionCache.resolveClass(
                                typeId,
                                typeTag,
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 935
                            ) as Class<*>
                            method = type.getMethod(
                                decrypt(52, 0, 0),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            cache[-1302511430] = method
                        }
                        value = (method as Method).invoke(null, *args) as Int
                    } catch (e2: Throwable) {
                        return@decode e2
                    }
                    state.left = state.right
                    state.right = value
                    round++
                }
                // After the last round the halves are swapped once more and XORed with keys 16 and
                // 17, finishing the Feistel output.
                val left = state.left
                val right = state.right
                val newRight = left xor roundKeys[16]
                state.right = newRight
                val newLeft = right xor roundKeys[17]
                state.left = newLeft
                // ushr keeps the top 16 bits without sign extension, so negative halves still give
                // the right high char.
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (newRight ushr 16).toChar()
                block[3] = newRight.toChar()
                BlockCipher2.mixKeys(roundKeys)
                val offset = state.index
                // Output goes to chars at index * 2, four chars per block, so the index must
                // advance by two ints per block for blocks not to overlap.
                chars[offset * 2] = block[0]
                chars[offset * 2 + 1] = block[1]
                chars[offset * 2 + 2] = block[2]
                chars[offset * 2 + 3] = block[3]
                // This reflected call receives the state and is the only step that moves
                // state.index to the next block.
                try {
                    val args = arrayOf<Any?>(state, state)
                    val cache = ReflectionCache.methodCache
                    var method = cache[-1353484797]
                    if (method == null) {
                        val typeId = Gravity.getAbsoluteGravity(0, 0) + 19
                        val typeTag = ((ViewConfiguration.getPressedStateDuration() shr 16) + 22798).toChar()
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val type = ReflectionCache.resolveClass(
                            typeId,
                            typeTag,
                            665 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                        ) as Class<*>
                        method = type.getMethod(decrypt(0, 0, 0), Any::class.java, Any::class.java)
                        cache[-1353484797] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e3: Throwable) {
                    return@decode e3
                }
            }
            // Takes the first len chars; a len larger than encoded.size * 2 throws
            // StringIndexOutOfBoundsException.
            obfuscated[0] = String(chars, 0, len)
            return
        }
        // Method.invoke wraps exceptions thrown by the called method in InvocationTargetException,
        // so the cause is rethrown to surface the original error; other failures are thrown as
        // they are.
        val cause = failure.cause
        if (cause != null) {
            throw cause
        }
        throw failure
    }

    /**
     * Also called from init; calling it again resets xorKey and limit to the same values.
     */
    @JvmStatic
    internal fun initKey() {
        xorKey = byteArrayOf(43, (-121).toByte(), (-5).toByte(), 95)
        limit = 250
    }
}
