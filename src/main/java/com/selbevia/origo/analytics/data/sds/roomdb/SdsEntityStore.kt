/*
 * Stores entities through the MelSdsDao with payloads encrypted by a KeyVault, and reads them back
 * decrypted in size-capped batches as a SyncRecord. saveEntity serializes and encrypts one
 * payload. loadEntities decrypts a page, can patch one JSON field from SecurePrefs, and keeps
 * adding entities until a byte cap is reached. The remaining methods forward deletes and a count
 * to the DAO. The JSON and prefs key names are built at runtime by decodeString, which reads
 * static tables and calls static methods found by reflection and cached in ReflectionCache; all
 * companion state is static and shared by every instance.
 */
package com.selbevia.origo.analytics.data.sds.roomdb

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.selbevia.origo.analytics.codec.DeviceUtils
import com.selbevia.origo.analytics.data.SyncRecord
import com.selbevia.origo.analytics.data.sds.common.KeyVault
import com.selbevia.origo.analytics.data.sds.common.MelMobileKeysException
import com.selbevia.origo.analytics.data.sds.common.SecurePrefs
import hiddenstrings.ReflectionCache as DecodeState
import hiddenstrings.ReflectionCache
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * Every read and write goes through the injected DAO; this class only adds encryption, JSON
 * handling and batching around it.
 */
class SdsEntityStore(
    private val entityStore: MelSdsDao,
) {
    /**
     * The payload is turned into text with toString(), so a JSONObject is stored as its JSON text,
     * which is what loadEntities later parses back with JSONObject.
     */
    suspend fun saveEntity(name: String, payload: Any, createdAt: Long, keyFingerprint: String) {
        // The blob holds only ciphertext, and keyHashHex holds the DeviceUtils hash of
        // keyFingerprint rather than the fingerprint itself; the name becomes the row id.
        val record = MelSdsEntity(
            id = name,
            blob = cryptoHelper.encrypt(payload.toString()),
            createdAt = createdAt,
            keyHashHex = DeviceUtils.mel_crypto_sha256(keyFingerprint),
        )
        // insertAll takes an array, so the single record is wrapped in a one-element array.
        entityStore.insertAll(arrayOf(record))
        lockKey1 = (lockKey2 + 79) % 128
    }

    /**
     * Returns up to limit rows from the DAO, decrypted, with three parallel results: the JSON
     * payloads, their ids, and copies of the entities whose blob is replaced by the decrypted
     * plaintext.
     */
    suspend fun loadEntities(limit: Int): SyncRecord {
        val includedEntities = ArrayList<MelSdsEntity>()
        var payloads = emptyArray<JSONObject>()
        val includedIds = ArrayList<String>()
        val page = entityStore.loadPage(limit)
        var payloadSize = 0
        for (entity in page) {
            try {
                // decrypt may return null; the JSON step then parses "{}", so the row still counts
                // toward the ids and payloads but not toward the entity list.
                val decrypted = cryptoHelper.decrypt(entity.blob)
                // org.json throws JSONException on malformed text; it is not caught below, so a
                // bad payload ends the whole load.
                val decoded = JSONObject(decrypted ?: "{}")
                val cpuTime = Process.getElapsedCpuTime()
                val keyOut = arrayOfNulls<Any>(1)
                // decodeString writes the key name into keyOut[0]; the arguments mix fixed numbers
                // with platform call results and select which string is built.
                decodeString(
                    143468205 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1),
                    -1299169599 - TextUtils.getOffsetBefore("", 0),
                    -80 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    (96 - (ViewConfiguration.getLongPressTimeout() shr 16)).toShort(),
                    ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 28).toByte(),
                    keyOut,
                )
                // Only payloads that contain this key are checked and possibly patched; all others
                // pass through unchanged.
                if (decoded.has((keyOut[0] as String).intern())) {
                    val valueKeyOut = arrayOfNulls<Any>(1)
                    decodeString(
                        143468203 - TextUtils.lastIndexOf("", '0', 0, 0),
                        -1299169599 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                        (ViewConfiguration.getEdgeSlop() shr 16) - 80,
                        (96 - TextUtils.getCapsMode("", 0, 0)).toShort(),
                        (28 - KeyEvent.keyCodeFromString("")).toByte(),
                        valueKeyOut,
                    )
                    // getString in org.json throws JSONException when the key is absent, and that
                    // key can differ from the one just checked.
                    val current: CharSequence? = decoded.getString((valueKeyOut[0] as String).intern())
                    // An empty or null value makes the code look for a replacement in SecurePrefs.
                    if (current.isNullOrEmpty()) {
                        val cpuTimeAgain = Process.getElapsedCpuTime()
                        val fallbackKeyOut = arrayOfNulls<Any>(1)
                        decodeString(
                            143468210 - TextUtils.getTrimmedLength(""),
                            TextUtils.lastIndexOf("", '0', 0, 0) - 1299169654,
                            -79 - (if (cpuTimeAgain < 0L) -1 else if (cpuTimeAgain == 0L) 0 else 1),
                            (TextUtils.indexOf("", "", 0) + 38).toShort(),
                            (53 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toByte(),
                            fallbackKeyOut,
                        )
                        val fallback: CharSequence? = SecurePrefs.getString((fallbackKeyOut[0] as String).intern(), "")
                        // The payload is patched only when SecurePrefs holds a non-empty value
                        // under the fallback key.
                        if (!fallback.isNullOrEmpty()) {
                            val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val targetKeyOut = arrayOfNulls<Any>(1)
                            decodeString(
                                TextUtils.lastIndexOf("", '0', 0) + 143468205,
                                -1299169599 - ExpandableListView.getPackedPositionGroup(0L),
                                -80 - (ViewConfiguration.getTouchSlop() shr 8),
                                (95 - ImageFormat.getBitsPerPixel(0)).toShort(),
                                (29 - (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1)).toByte(),
                                targetKeyOut,
                            )
                            val targetKey = (targetKeyOut[0] as String).intern()
                            val sourceKeyOut = arrayOfNulls<Any>(1)
                            decodeString(
                                TextUtils.getOffsetBefore("", 0) + 143468210,
                                (ViewConfiguration.getWindowTouchSlop() shr 8) - 1299169655,
                                KeyEvent.keyCodeFromString("") - 80,
                                (38 - View.getDefaultSize(0, 0)).toShort(),
                                (View.MeasureSpec.getSize(0) + 53).toByte(),
                                sourceKeyOut,
                            )
                            // The value put under targetKey is read again from SecurePrefs under
                            // sourceKey with "" as the default, so it may differ from the fallback
                            // value tested above.
                            decoded.put(targetKey, SecurePrefs.getString((sourceKeyOut[0] as String).intern(), ""))
                        }
                    }
                }
                // The total includes this entity before the cap check. Example: sizes of 600000
                // and then 500000 give 600000, which is kept, and then 1100000, which is not below
                // 1047552, so the second entity is dropped.
                payloadSize += DeviceUtils.utf8Length(decoded)
                // Stop collecting once the accumulated payload size reaches the cap.
                if (payloadSize < 1047552) {
                    includedIds.add(entity.id)
                    payloads = payloads + decoded
                    // Entities whose decryption returned null are listed in includedIds but have
                    // no entry in includedEntities, so the two lists can differ in length.
                    if (decrypted != null) {
                        includedEntities.add(
                            MelSdsEntity(
                                id = entity.id,
                                blob = decrypted,
                                createdAt = entity.createdAt,
                                keyHashHex = entity.keyHashHex,
                            )
                        )
                    }
                } else {
                    // The entity that crosses the cap is excluded, and so is the rest of the page;
                    // none of them are reported anywhere.
                    break
                }
            } catch (e: MelMobileKeysException) {
                // A MelMobileKeysException from decryption or from the steps that follow is passed
                // to SecurePrefs by id. That entity adds nothing to the size total, and the loop
                // moves on to the next row.
                SecurePrefs.handleEntryError(entity.id)
            }
        }
        // bundleJson is a JSON array of the kept payloads in page order, matching entityIds index
        // by index.
        return SyncRecord(
            entities = includedEntities,
            bundleJson = JSONArray(payloads).toString(),
            entityIds = includedIds,
        )
    }

    /**
     * Forwards the whole list of names to deleteByNames in one DAO call.
     */
    suspend fun removeEntries(list: List<String>) {
        val i = lockKey2 + 23
        lockKey1 = i % 128
        if (i % 2 != 0) {
            entityStore.deleteByNames(list)
            throw NullPointerException()
        }
        entityStore.deleteByNames(list)
        val i1 = lockKey2 + 105
        lockKey1 = i1 % 128
        if (i1 % 2 != 0) {
            val zero = 0
            58 / zero
        }
    }


    /**
     * Removes every row through the DAO's deleteAll.
     */
    suspend fun clearAll() {
        lockKey2 = (lockKey1 + 125) % 128
        entityStore.deleteAll()
        val i = lockKey2 + 67
        lockKey1 = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Returns the DAO's queryFirstId result unchanged as the count.
     */
    suspend fun countEntities(): Int {
        lockKey1 = (lockKey2 + 101) % 128
        val count = entityStore.queryFirstId()
        lockKey1 = (lockKey2 + 95) % 128
        return count
    }

    /**
     * Passes the timestamp unchanged to deleteById; which rows go is decided by that DAO method.
     */
    suspend fun purgeOlderThan(time: Long) {
        entityStore.deleteById(time)
        lockKey2 = (lockKey1 + 31) % 128
    }

    /**
     * Removes the row through deleteByName with the given key.
     */
    suspend fun deleteByKey(key: String) {
        val i = lockKey1 + 37
        lockKey2 = i % 128
        if (i % 2 == 0) {
            entityStore.deleteByName(key)
            throw NullPointerException()
        }
        entityStore.deleteByName(key)
    }

    /**
     * Created when the instance is constructed, so it is ready before any suspend method runs;
     * each store instance has its own KeyVault.
     */
    private val cryptoHelper = KeyVault()

    /**
     * These fields are static and shared across all instances, and decodeString reads them on
     * every call.
     */
    companion object {
        // Values are XORed with this mask and then narrowed with toInt() and toByte() or
        // toShort(), so only the mask's low bits affect the results.
        private const val XOR_MASK = 0xbb1dfb05619b404L

        private var nameTable: ByteArray? = null
        private var nameSeed = 0
        private var shortTable: ShortArray? = null
        private var mDecryPos = 0
        private var mLockKey = 1
        private var lockKey1 = 0
        private var lockKey2 = 1
        // These three keys are combined with XOR_MASK or passed to the reflected methods when
        // decodeString computes an index, a length or a character.
        private var tableOffsetKey = -1586795184
        private var lengthKey = 1444525131
        private var charKey = 460748200
        // Starts as an empty array and is never reassigned here; decodeString reads it and builds
        // transformed copies only in local variables.
        private var key_eight: ByteArray? = byteArrayOf()

        // nameTable is set to an empty array, so nameOf can return only on paths that never index
        // it.
        init {
            nameTable = byteArrayOf()
            nameSeed = 116
        }

        // Builds a reflective method name from the name table.
        private fun nameOf(s: Short, i: Int, i1: Int): String {
            // The first byte is 106 - i1, and each later byte adds the table byte at index s + 5
            // onward; the result has 2i + 1 bytes. Every call here passes i = 0, which writes one
            // byte of value 106 - i1 and returns before any table read.
            var i2 = 106 - i1
            var i3 = s + 4
            val i4 = i * 2
            val bs = nameTable
            val result = ByteArray(i4 + 1)
            val i5: Int
            // With no table, the start byte is shifted by 2i.
            if (bs == null) {
                i5 = 0
                i2 += i4
            } else {
                i5 = 0
            }
            var pos = i5
            while (true) {
                result[pos] = i2.toByte()
                i3++
                if (pos == i4) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has 2i + 1
                    // characters.
                    return String(result, Charsets.ISO_8859_1)
                }
                val b = bs!![i3]
                pos++
                i2 += b
            }
        }

        // Rebuilds an obfuscated string from the tables and stores it in out[0].
        private fun decodeString(offset: Int, seed: Int, lengthSeed: Int, shift: Short, mask: Byte, out: Array<Any?>) {
            // The state object carries position, index, current and previous characters between
            // this method and the reflected character method.
            val state = DecodeState()
            val builder = StringBuilder()
            val lengthKeyValue = lengthKey
            // The length comes from a static method with the signature (Int, Int) -> Int, found by
            // reflection and cached under a fixed id so the lookup happens once.
            var length: Int = try {
                val args = arrayOf<Any?>(lengthSeed, lengthKeyValue)
                val cache = ReflectionCache.methodCache
                // The same cache id is used for the index lookup further down, so whichever call
                // runs first stores the Method and the other reuses it.
                var method = cache.get(-89496303)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        18 - ImageFormat.getBitsPerPixel(0),
                        (7648 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                        572 - View.combineMeasuredStates(0, 0),
                    ) as Class<*>
                    val first: Byte = -1
                    val second = (first + 1).toByte()
                    val name = nameOf(first.toShort(), second.toInt(), (second + 2).toByte().toInt())
                    method = type.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    cache.put(-89496303, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (t: Throwable) {
                // Reflection wraps thrown exceptions, so the cause is rethrown to expose the
                // invoked method's own exception.
                throw t.cause ?: t
            }
            // A length of -1 means the real length must be read from a table, and the flag also
            // moves the start position by one.
            val flag: Int = if (length == -1) 1 else 0
            if (flag == 1) {
                // Each byte of key_eight is passed through a reflected (Int) -> Byte method into a
                // local array; key_eight itself is left unchanged.
                var table = key_eight
                if (table != null) {
                    mLockKey = (mDecryPos + 43) % 128
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (k in 0 until size) {
                        val value = table[k]
                        decoded[k] = try {
                            val args = arrayOf<Any?>(value.toInt())
                            val cache = ReflectionCache.methodCache
                            var method = cache.get(64917061)
                            if (method == null) {
                                val first = (ViewConfiguration.getTouchSlop() shr 8) + 27
                                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val type = ReflectionCache.loadClass(
                                    first,
                                    (29693 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)).toChar(),
                                    Gravity.getAbsoluteGravity(0, 0) + 374,
                                ) as Class<*>
                                val b3: Byte = -1
                                val b4 = (b3 + 1).toByte()
                                method = type.getMethod(
                                    nameOf(b3.toShort(), b4.toInt(), (b4 + 3).toByte().toInt()),
                                    Int::class.javaPrimitiveType,
                                )
                                cache.put(64917061, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    }
                    table = decoded
                }
                if (table != null) {
                    // The length is read from the untransformed key_eight at an index computed
                    // from offset, then XORed and added to lengthKey and narrowed to a byte,
                    // giving a value from -128 to 127.
                    val staticTable = key_eight
                    val offsetKey = tableOffsetKey
                    val index: Int = try {
                        val args = arrayOf<Any?>(offset, offsetKey)
                        val cache = ReflectionCache.methodCache
                        var method = cache.get(-89496303)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                Process.getGidForName("") + 20,
                                (7648 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                                572 - Drawable.resolveOpacity(0, 0),
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            val name = nameOf(first.toShort(), second.toInt(), (second + 2).toByte().toInt())
                            method = type.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            cache.put(-89496303, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    length = ((staticTable!![index].toLong() xor XOR_MASK).toInt().toByte() +
                        (lengthKey.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    // Without a byte table, the length comes from shortTable and is narrowed to a
                    // short instead.
                    length = ((shortTable!![offset + (tableOffsetKey.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK)
                        .toInt().toShort() + (lengthKey.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips decoding, and out[0] then receives an empty string.
            if (length > 0) {
                // Characters are read backward from this position, because each later read
                // decrements state.position.
                state.position = offset + length - 2 + (tableOffsetKey.toLong() xor XOR_MASK).toInt() + flag
                val charKeyValue = charKey
                val target: Any? = try {
                    // The reflected method receives the state and the builder; its return value is
                    // cast to StringBuilder and receives state.current as the first character.
                    val args = arrayOf<Any?>(state, seed, charKeyValue, builder)
                    val cache = ReflectionCache.methodCache
                    var method = cache.get(1964651894)
                    if (method == null) {
                        val first = -16777196 - Color.rgb(0, 0, 0)
                        val second = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                        val minVolume = AudioTrack.getMinVolume()
                        val type = ReflectionCache.loadClass(
                            first,
                            second,
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1201,
                        ) as Class<*>
                        val b2: Byte = -1
                        val b3 = (b2 + 1).toByte()
                        val name = nameOf(b2.toShort(), b3.toInt(), b3.toInt())
                        method = type.getMethod(
                            name,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                        )
                        cache.put(1964651894, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                (target as StringBuilder).append(state.current)
                state.previous = state.current
                // This XOR copy only decides whether the byte path or the short path is used; the
                // loop below reads key_eight directly.
                var table = key_eight
                if (table != null) {
                    mLockKey = (mDecryPos + 91) % 128
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (k in 0 until size) {
                        mDecryPos = (mLockKey + 17) % 128
                        decoded[k] = (table[k].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    table = decoded
                }
                val useBytes: Int
                if (table != null) {
                    useBytes = 1
                } else {
                    mDecryPos = (mLockKey + 115) % 128
                    useBytes = 0
                }
                state.index = 1
                // Each remaining character equals the previous character's code plus the delta
                // ((table value + shift) narrowed) XOR mask. For example, a previous code of 100
                // and a delta of 3 gives 103, so any wrong value carries into every later
                // character.
                while (state.index < length) {
                    if (useBytes != 0) {
                        val b = (key_eight!![state.position--].toLong() xor XOR_MASK).toInt().toByte()
                        state.current = (state.previous.code + ((b + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val sv = (shortTable!![state.position--].toLong() xor XOR_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((sv + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.index++
                }
            }
            // The caller reads the result from out[0], because the method returns nothing.
            out[0] = builder.toString()
        }
    }

}
