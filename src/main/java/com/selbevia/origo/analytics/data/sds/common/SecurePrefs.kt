/*
 * Wraps one EncryptedSharedPreferences instance and a Room-backed entity store behind static
 * companion functions. Callers must run initialize first: it opens the preferences under an
 * AES256-GCM master key, sets the enabled flag and builds the DAO wrapper, and every preference
 * read goes through getPrefs, which throws until that has happened. Preference writes share one
 * cached editor and apply each change asynchronously, while the suspend functions run DAO calls in
 * child coroutines and wait for them. The private decoders at the end rebuild the preference file
 * name, key alias, error texts and key prefix at run time from embedded tables, calling helper
 * methods that are found by reflection and cached under integer keys.
 */
package com.selbevia.origo.analytics.data.sds.common

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import hiddenstrings.ReflectionCache as BlockCipher
import hiddenstrings.ReflectionCache as DecodeState
import hiddenstrings.ReflectionCache
import com.selbevia.origo.analytics.data.SyncRecord
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDatabase
import com.selbevia.origo.analytics.data.sds.roomdb.SdsEntityStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException

/**
 * The constructor is private, so the companion's instance is the only object, and every public
 * entry point reaches it through the companion.
 */
class SecurePrefs private constructor(){
    /**
     * Both names are decoded once, when the single instance is built, and feed
     * EncryptedSharedPreferences.create and MasterKey.Builder in openPrefs.
     */
    private val prefsName: String = decryptBlocks(intArrayOf(), 16).intern()
    private val keyAlias: String = decryptBlocks(intArrayOf(), 16).intern()
    /**
     * prefs stays null until openPrefs succeeds; editor holds the editor made from it and is
     * rebuilt on demand by getEditor.
     */
    private var prefs: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    /**
     * Calling this again once prefs is set does nothing; a failed attempt leaves prefs null, so a
     * later call can retry. Keys use AES256-SIV, which is deterministic, so the same key string
     * maps to the same stored entry, while values use AES256-GCM.
     */
    private fun openPrefs(context: Context) {
        if (prefs == null) {
            try {
                val sharedPrefs = EncryptedSharedPreferences.create(
                    context,
                    prefsName,
                    MasterKey.Builder(context, keyAlias)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
                // Both fields are assigned only after create returns, so a failure leaves both of
                // them null.
                editor = sharedPrefs.edit()
                prefs = sharedPrefs
            } catch (e: GeneralSecurityException) {
                // Both checked failures become an unchecked RuntimeException that carries a
                // decoded prefix, the original message and the original cause.
                throw RuntimeException(decryptBlocks(intArrayOf(), 48).intern() + e.message, e)
            } catch (e: IOException) {
                throw RuntimeException(decryptBlocks(intArrayOf(), 48).intern() + e.message, e)
            }
        }
    }

    private fun getPrefs(): SharedPreferences {
        // Every read depends on this check, so reading before initialize fails here and not with a
        // NullPointerException later.
        return prefs ?: throw IllegalStateException(decryptBlocks(intArrayOf(), 99).intern())
    }

    /**
     * The scope's context is just Dispatchers.IO with no Job, so coroutines launched directly on
     * this companion have no parent that can cancel them.
     */
    companion object SecurePrefsScope : CoroutineScope {
        /**
         * Table entries and keys are XORed with this Long and then narrowed, so only its low 32,
         * 16 or 8 bits affect each result.
         */
        private const val DATA_MASK = 0xbb1dfb05619b404L

        // Tables backing the embedded string decoders
        private val cipherTable: IntArray? = intArrayOf()
        private val blockNameBytes: ByteArray? = byteArrayOf()
        private val charNameBytes: ByteArray? = byteArrayOf()
        /**
         * dataShorts is read only on the paths where dataBytes is null.
         */
        private val dataShorts: ShortArray? = null
        private val dataBytes: ByteArray? = byteArrayOf()
        private val offsetKey = 1289175747
        private val lengthKey = 1444525114
        private val charKey = -1533454689

        /**
         * Built eagerly when the companion is first touched, which also runs the two name decodes.
         */
        private val instance: SecurePrefs = SecurePrefs()

        /**
         * Any DAO-backed call made before initialize throws UninitializedPropertyAccessException.
         */
        lateinit var dao: SdsEntityStore
        /**
         * Only initialize changes this flag, and it only sets it to true.
         */
        private var enabled = false

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO

        fun isEnabled(): Boolean { return enabled }

        /**
         * All writes share one Editor, and each caller applies its own change; if the cached
         * editor is null, a new one is made from the opened prefs, so this also throws before
         * initialize.
         */
        private fun getEditor(): SharedPreferences.Editor {
            val p = instance
            if(p.editor == null){
                p.editor = p.getPrefs().edit()
            }
            return p.editor!!
        }

        private fun keyPrefix(): String {
            // The prefix is decoded again on every call, so getAll2 and removeMatchingKeys decode
            // it once or twice for each stored key.
            return decodeChars(-449771207, 226434492, -63, 79.toShort(), 25.toByte()).intern()
        }

        @JvmStatic
        fun initialize(context: Context, database: MelSdsDatabase) {
            // openPrefs runs first, so if it throws, enabled stays false and dao stays unset.
            instance.openPrefs(context)
            enabled = true
            dao = SdsEntityStore(database.getSdsDao())
        }

        @JvmStatic
        fun clearAll() {
            // clear removes every entry in the file, not just the prefixed ones.
            getEditor().clear().apply()
        }

        @JvmStatic
        fun getAll2(): Map<String, Long> {
            val result = HashMap<String, Long>()
            // Only prefixed keys with non-null values are kept; replace strips every occurrence of
            // the prefix, and the value is parsed from its string form, so a stored prefix+"42"
            // holding 7L becomes "42" -> 7, while a non-numeric value throws
            // NumberFormatException.
            for ((key, value) in instance.getPrefs().all) {
                if (key.startsWith(keyPrefix()) && value != null) {
                    result[key.replace(keyPrefix(), "")] = value.toString().toLong()
                }
            }
            return result
        }

        @JvmStatic
        fun getString(key: String, defValue: String): String? {
            // The default comes back for a missing key, and a non-string value stored under the
            // key makes SharedPreferences throw ClassCastException.
            return instance.getPrefs().getString(key, defValue)
        }

        fun getStringValue(key: String): String? {
            // A missing key yields an empty string instead of null.
            return getString(key, "")
        }

        @JvmStatic
        fun putString(key: String, value: String?) {
            // A null value deletes the key, so later reads return the caller's default.
            if (value == null) {
                getEditor().remove(key).apply()
            } else {
                getEditor().putString(key, value).apply()
            }
        }

        @JvmStatic
        fun putLong2(key: String, value: Long) {
            // A long written under a prefixed key is what getAll2 reads back through toString.
            getEditor().putLong(key, value).apply()
        }

        @JvmStatic
        fun removeKey(key: String) {
            getEditor().remove(key).apply()
        }

        @JvmStatic
        fun removeMatchingKeys() {
            // Each matching key is removed with its own apply on the shared editor.
            val allPrefs = instance.getPrefs().all
            for (key in allPrefs.keys) {
                if (key.startsWith(keyPrefix())) {
                    getEditor().remove(key).apply()
                }
            }
        }

        @JvmStatic
        suspend fun isCountAtLeast(threshold: Int): Boolean {
            // The async runs in a new scope that is not a child of the caller, so cancelling the
            // caller does not cancel the count query; a count of 5 with threshold 5 returns true.
            return CoroutineScope(Dispatchers.IO).async { dao.countEntities() >= threshold }.await()
        }

        @JvmStatic
        suspend fun getCount(): Int {
            // coroutineScope waits for its child, so the Deferred it returns is already complete
            // and await only reads the value.
            return coroutineScope { async { dao.countEntities() } }.await()
        }

        @JvmStatic
        suspend fun removeKeys(keys: List<String>) {
            // The removals run one after another in a single child coroutine, and coroutineScope
            // has finished them before join runs.
            coroutineScope {
                launch {
                    for (k in keys) {
                        removeKey(k)
                    }
                }
            }.join()
        }

        @JvmStatic
        suspend fun syncAll() {
            // Returns only after dao.clearAll completes, because coroutineScope waits for the
            // async child.
            coroutineScope { async { dao.clearAll() } }.await()
        }

        @JvmStatic
        suspend fun saveTimestamp(ts: Long) {
            // ts is passed unchanged to purgeOlderThan, and the call returns after that purge
            // completes.
            coroutineScope { launch { dao.purgeOlderThan(ts) } }.join()
        }

        @JvmStatic
        suspend fun getRecord(position: Int): SyncRecord? {
            // A null result from loadEntities is passed through unchanged.
            return coroutineScope { async { dao.loadEntities(position) } }.await()
        }

        @JvmStatic
        suspend fun removeKeyAsync(key: String) {
            coroutineScope { launch { removeKey(key) } }.join()
        }

        @JvmStatic
        suspend fun putValueAsync(
            key: String,
            value: Any,
            original: Long,
            token: String
        ) {
            // All four arguments go unchanged to saveEntity, and the caller resumes only after it
            // finishes.
            coroutineScope { launch { dao.saveEntity(key, value, original, token) } }.join()
        }

        // Looks up a cached reflective helper and invokes it statically, rethrowing the underlying cause on failure
        @JvmStatic
        fun handleEntryError(id: String) {
            with(StoreRecordLauncher(id)) { runLaunch() }
        }

        /**
         * The list is captured at construction, and the Job returned by runOnScope belongs to the
         * scope the caller supplies, so cancelling that scope cancels the removal.
         */
        class SdsBatchLaunchLambda(
            private val SdsBatchLaunchLambda: kotlin.collections.List<kotlin.String>,
        ) {
            /**
             * Launches a child coroutine on [context] that hands the captured entries to the DAO.
             */
            fun runOnScope(context: kotlinx.coroutines.CoroutineScope) =
                context.launch {
                    val SdsBatchLaunchLambdaShared = SdsBatchLaunchLambda
                    com.selbevia.origo.analytics.data.sds.common.SecurePrefs.SecurePrefsScope.dao.removeEntries(
                        SdsBatchLaunchLambdaShared,
                    )
                }
        }

        /**
         * On a cache miss, lookup runs and its Method is stored under key, so later calls with the
         * same key skip reflection; the method is invoked as static, and a failure is rethrown as
         * its cause when it has one, which unwraps InvocationTargetException.
         */
        private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
            try {
                val cache = ReflectionCache.methods
                var method = cache[key]
                if (method == null) {
                    method = lookup()
                    cache[key] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
        }

        // Builds the name of a reflective helper used by the block decoder
        private fun blockMethodName(count: Int, base: Int, start: Int): String {
            // The first output byte is 120 - base, and each later byte adds the next table byte,
            // starting at position start * 3 + 4; with count 0, as in every call here, the loop
            // returns after one byte and never reads the table.
            val last = count * 4
            var value = 120 - base
            val source = blockNameBytes
            var pos = start * 3 + 4
            val out = ByteArray(last + 1)
            var index = 0
            // With no table, the starting value becomes last plus the original start position.
            if (source == null) {
                val previous = pos
                pos++
                value = last + previous
            }
            while (true) {
                out[index] = value.toByte()
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                val next = source!![pos]
                pos++
                value += next
            }
        }

        // Builds the name of a reflective helper used by the character decoder
        private fun charMethodName(count: Int, start: Int, base: Int): String {
            // The array is 1 - 2 * count long and index starts at -1, so count 0 gives a single
            // character whose code is 106 - base.
            val source = charNameBytes
            var pos = start * 3 + 4
            val doubled = count * 2
            var value = 106 - base
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index = -1
            if (source == null) {
                pos++
                value += last
            }
            while (true) {
                index++
                out[index] = value.toByte()
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val next = source!![pos]
                pos++
                value += next
            }
        }

        /**
         * A one-int static helper, cached under a fixed key, maps each masked table entry to its
         * working value.
         */
        private fun unmaskKey(value: Int): Int {
            return invokeCached(-541361559, {
                (ReflectionCache.loadClass(18, 41419.toChar(), 186) as Class<*>)
                    .getMethod(blockMethodName(0, 1, 0), Int::class.javaPrimitiveType)
            }, value) as Int
        }

        // Decrypts an embedded string stored as 32-bit blocks
        private fun decryptBlocks(data: IntArray, length: Int): String {
            // Each pair of ints is one 64-bit block: 16 Feistel rounds use subkeys 0 to 15, then
            // subkeys 16 and 17 whiten the swapped halves, so the table must hold at least 18
            // entries. The output has two chars per int and is cut to length.
            val state = BlockCipher()
            val block = CharArray(4)
            val chars = CharArray(data.size * 2)
            var keys = cipherTable
            if (keys != null) {
                val source = keys
                // This unmasked copy only supplies keyCount; the subkeys come from the second
                // unmasking below.
                keys = IntArray(source.size) { i -> unmaskKey(source[i]) }
            }
            val keyCount = keys!!.size
            val subkeys = IntArray(keyCount)
            var copied = cipherTable
            if (copied != null) {
                val source = copied
                copied = IntArray(source.size) { i -> unmaskKey(source[i]) }
            }
            System.arraycopy(copied, 0, subkeys, 0, keyCount)
            state.index = 0
            while (state.index < data.size) {
                val pos = state.index
                val first = data[pos]
                // Each int is split into its high and low 16 bits, and toChar keeps the low 16
                // bits.
                block[0] = (first shr 16).toChar()
                block[1] = first.toChar()
                block[2] = (data[pos + 1] shr 16).toChar()
                block[3] = data[pos + 1].toChar()
                // The low half is at most 0xFFFF, so adding it to the shifted high half rebuilds
                // the original int.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The keys are reversed here and again after the block, so every block starts from
                // the same key order.
                BlockCipher.reverseKeys(subkeys)
                for (round in 0 until 16) {
                    state.left = state.left xor subkeys[round]
                    val mixed = BlockCipher.feistel(state.left)
                    // The helper gets the state and the F output, and its Int result becomes the
                    // new right half.
                    val next = invokeCached(-1302511430, {
                        (ReflectionCache.loadClass(20, 14110.toChar(), 936) as Class<*>).getMethod(
                            blockMethodName(0, 0, 0), Any::class.java, Int::class.javaPrimitiveType,
                            Any::class.java, Any::class.java)
                    }, state, mixed, state, state) as Int
                    state.left = state.right
                    state.right = next
                }
                val left = state.left
                val right = state.right
                val newRight = left xor subkeys[16]
                state.right = newRight
                val newLeft = right xor subkeys[17]
                state.left = newLeft
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (newRight ushr 16).toChar()
                block[3] = newRight.toChar()
                BlockCipher.reverseKeys(subkeys)
                // state.index counts ints, and each int yields two chars, so the block at index 2
                // fills chars 4 to 7.
                val out = state.index
                chars[out * 2] = block[0]
                chars[out * 2 + 1] = block[1]
                chars[out * 2 + 2] = block[2]
                chars[out * 2 + 3] = block[3]
                // Nothing else in the loop changes state.index, so the loop advances only through
                // this helper.
                invokeCached(-1353484797, {
                    (ReflectionCache.loadClass(19, 22798.toChar(), 665) as Class<*>)
                        .getMethod(blockMethodName(0, 52, 0), Any::class.java, Any::class.java)
                }, state, state)
            }
            return String(chars, 0, length)
        }

        /**
         * Both of its call sites use the same cache key, so this lookup runs at most once.
         */
        private fun tableIndexMethod(): Method {
            return (ReflectionCache.loadClass(19, 7648.toChar(), 572) as Class<*>)
                .getMethod(charMethodName(0, 0, 2), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        }

        // Decodes an embedded string from the character tables
        private fun decodeChars(offset: Int, seed: Int, lengthIndex: Int, shift: Short, mask: Byte): String {
            // The first character comes from a reflective helper; each later one is the previous
            // char code plus (entry + shift, narrowed to the entry's width) XOR mask, read
            // backward through the table.
            val state = DecodeState()
            val builder = StringBuilder()
            val lengthSeed = lengthKey
            var count = invokeCached(-89496303, { tableIndexMethod() }, lengthIndex, lengthSeed) as Int
            // A helper result of -1 means the length must be read from the tables, and fromTable
            // then adds one to the start position.
            val fromTable = if (count == -1) 1 else 0
            if (fromTable != 0) {
                var bytes = dataBytes
                if (bytes != null) {
                    val source = bytes
                    // This transformed copy only decides the branch, because the count below is
                    // read from the untransformed dataBytes.
                    bytes = ByteArray(source.size) { i ->
                        invokeCached(64917061, {
                            (ReflectionCache.loadClass(27, 29692.toChar(), 374) as Class<*>)
                                .getMethod(charMethodName(0, 0, 3), Int::class.javaPrimitiveType)
                        }, source[i].toInt()) as Byte
                    }
                }
                if (bytes != null) {
                    val original = dataBytes
                    val index = invokeCached(-89496303, { tableIndexMethod() }, offset, offsetKey) as Int
                    // The count is narrowed to a byte, so it falls between -128 and 127, and any
                    // count of zero or less returns an empty string.
                    count = ((original!![index].toLong() xor DATA_MASK).toInt().toByte() +
                        (lengthKey.toLong() xor DATA_MASK).toInt()).toByte().toInt()
                } else {
                    count = ((dataShorts!![offset + (offsetKey.toLong() xor DATA_MASK).toInt()].toLong() xor
                        DATA_MASK).toInt().toShort() + (lengthKey.toLong() xor DATA_MASK).toInt()).toShort().toInt()
                }
            }
            if (count > 0) {
                // Decoding starts at the run's last entry and moves backward; with count 3 and
                // fromTable 0, it starts at offset + 1 plus the unmasked offsetKey.
                state.position = offset + count - 2 + (offsetKey.toLong() xor DATA_MASK).toInt() + fromTable
                val charSeed = charKey
                val target = invokeCached(1964651894, {
                    (ReflectionCache.loadClass(20, 0.toChar(), 1201) as Class<*>).getMethod(
                        charMethodName(0, 0, 0), Any::class.java, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Any::class.java)
                }, state, seed, charSeed, builder)
                (target as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = dataBytes
                if (bytes != null) {
                    val source = bytes
                    // As above, this copy only chooses between the byte and short tables.
                    bytes = ByteArray(source.size) { i -> (source[i].toLong() xor DATA_MASK).toInt().toByte() }
                }
                val useBytes = if (bytes != null) 1 else 0
                // The count starts at 1 because the first character is already appended, so the
                // output has count characters in total.
                state.count = 1
                while (state.count < count) {
                    if (useBytes != 0) {
                        // The post-decrement reads the entry and then steps back one; with a
                        // previous code of 100, value + shift equal to 5 and mask 0, the new char
                        // code is 105.
                        val value = (dataBytes!![state.position--].toLong() xor DATA_MASK).toInt().toByte()
                        state.current = (state.previous.code +
                            ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (dataShorts!![state.position--].toLong() xor DATA_MASK).toInt().toShort()
                        state.current = (state.previous.code +
                            ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }
    }
}
