/*
 * Builds a freshly loaded KeyStore for secured storage and hands out a shared instance held in a
 * Lazy obtained through a reflectively resolved static accessor. createKeyStore passes a type name
 * produced by decodeString to KeyStore.getInstance, then loads the store, turning any failure into
 * an OrigoMobileKeysException. fetchKeyStore and decodeString resolve Method objects once and keep
 * them in shared caches under integer keys, so later calls skip the lookup. Reflective calls go
 * through unwrapping, so the exception thrown by the invoked method surfaces instead of its
 * wrapper.
 */
package com.selbevia.origo.api.sds.internal

import hiddenstrings.ReflectionCache as DecodeCursor
import hiddenstrings.ReflectionCache
import com.selbevia.origo.analytics.codec.ClassResolver
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.sds.OrigoSecuredStorageErrorCode
import java.lang.reflect.Method
import java.security.KeyStore

/**
 * Creates the secured storage KeyStore and reads the shared, lazily created instance.
 */
internal object KeyStoreFactory {

    private val memberNameData: ByteArray = byteArrayOf()

    private val accessorNameData: ByteArray = byteArrayOf()

    private val charTable: CharArray = charArrayOf()

    /**
     * Sets a static boolean field of OrigoMobileKeysApi to true through reflection; the null
     * receiver requires the field to be static, and both Long parameters are ignored.
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun setApiFlag(currentTimeMillis: Long, currentTimeMillis1: Long) {
        OrigoMobileKeysApi::class.java.getDeclaredField("").setBoolean(null, true)
    }

    /**
     * Returns the shared instance rather than a new one; callers needing a fresh store use
     * createKeyStore.
     */
    @JvmStatic
    fun getKeyStore(): KeyStore {
        return fetchKeyStore()
    }

    @JvmStatic
    private fun fetchKeyStore(): KeyStore {
        // The shared Lazy is read through a static accessor of the owning class.
        val lazyKeyStore = unwrapping {
            val cache = ClassResolver.methodCache
            // The accessor is resolved only on the first call and stored in
            // ClassResolver.methodCache under this key, so later calls reuse it.
            var accessor = cache[397344917]
            if (accessor == null) {
                accessor = (ClassResolver.resolveClass('\u0000', 38, 65) as Class<*>)
                    .getMethod(decodeAccessorName(0, 0, 0))
                cache[397344917] = accessor
            }
            (accessor as Method).invoke(null) as Lazy<*>
        }
        // Reading value creates the store on first access; the cast throws ClassCastException if
        // the Lazy holds anything other than a KeyStore.
        return lazyKeyStore.value as KeyStore
    }

    @JvmStatic
    fun createKeyStore(): KeyStore {
        try {
            // load(null) initializes the store without an input stream; until a KeyStore is
            // loaded, its key operations throw KeyStoreException.
            return KeyStore.getInstance(decodeString("", false, intArrayOf()).intern())
                .apply { load(null) }
        } catch (e: Exception) {
            // Every exception, from an unknown type to a failed load, becomes an encryption error
            // carrying only the message, not the original exception as cause.
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_ENCRYPTION_ERROR, e.message)
        }
    }

    /**
     * Builds bytes from a running sum: the first byte is seed plus 66, and each later byte adds
     * the next memberNameData entry, read from index 4 - 4 * offsetIndex; the output holds 1 - 2 *
     * lengthIndex bytes, so with lengthIndex 0 the loop stops after one byte without reading the
     * array.
     */
    private fun decodeMemberName(seed: Int, offsetIndex: Int, lengthIndex: Int): String {
        var value = seed + 66
        val length = 1 - lengthIndex * 2
        var index = 4 - offsetIndex * 4
        val out = ByteArray(length)
        var position = 0
        while (true) {
            out[position] = value.toByte()
            if (++position == length) {
                // ISO-8859-1 maps each byte to exactly one char.
                return String(out, Charsets.ISO_8859_1)
            }
            value += memberNameData[index++]
        }
    }

    /**
     * Uses the same running-sum scheme, starting at 101 - 4 * seedIndex and reading
     * accessorNameData from 4 - 3 * offsetIndex; the loop ends after writing position -3 *
     * lengthIndex, the last of the 1 - 3 * lengthIndex slots.
     */
    private fun decodeAccessorName(lengthIndex: Int, seedIndex: Int, offsetIndex: Int): String {
        var value = 101 - seedIndex * 4
        val scaledLength = lengthIndex * 3
        var index = 4 - offsetIndex * 3
        val out = ByteArray(1 - scaledLength)
        val last = -scaledLength
        var position = 0
        while (true) {
            out[position] = value.toByte()
            if (position == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            val next = accessorNameData[index]
            position++
            index++
            value += next
        }
    }

    /**
     * params must hold at least four ints: start, length, shift and rotation. The steps run in a
     * fixed order: slice the transformed table, re-map when source is non-null, rotate, reverse,
     * then subtract shift.
     */
    private fun decodeString(source: String?, reverse: Boolean, params: IntArray): String {
        val bytes = source?.toByteArray(charset(""))
        val cursor = DecodeCursor()
        val start = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]

        // Every table entry is first mapped through the runtime's char transform.
        val table = CharArray(charTable.size) { index ->
            unwrapping {
                cachedMethod(-1588967562) {
                    (ReflectionCache.resolveClass(17, '\u0000', 67) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType)
                }.invoke(null, charTable[index].code) as Char
            }
        }

        var chars = CharArray(length)
        var key = '\u0000'
        // Throws if start + length exceeds the table size.
        System.arraycopy(table, start, chars, 0, length)
        if (bytes != null) {
            val decoded = CharArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val index = cursor.position
                // A source byte of 1 picks one combiner and any other value the other; each takes
                // the current char and the previously decoded char, so every output depends on the
                // one before and the first uses key zero.
                decoded[index] = if (bytes[index].toInt() == 1) {
                    unwrapping {
                        cachedMethod(-557880600) {
                            (ReflectionCache.resolveClass(19, '\u0000', 609) as Class<*>).getMethod(
                                decodeMemberName(56, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        }.invoke(null, chars[index].code, key.code) as Char
                    }
                } else {
                    unwrapping {
                        cachedMethod(-912190710) {
                            (ReflectionCache.resolveClass(19, '\u0000', 741) as Class<*>).getMethod(
                                decodeMemberName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        }.invoke(null, chars[index].code, key.code) as Char
                    }
                }
                // The key is updated before the cursor advances, so the next char is combined with
                // this result.
                key = decoded[cursor.position]
                // Advances the cursor to the next position.
                unwrapping {
                    cachedMethod(-1872756627) {
                        (ReflectionCache.resolveClass(19, Char(30758), 684) as Class<*>).getMethod(
                            decodeMemberName(1, 0, 0),
                            Any::class.java,
                            Any::class.java
                        )
                    }.invoke(null, cursor, cursor)
                }
            }
            // With a null source the table slice is kept unchanged.
            chars = decoded
        }

        // Moves the first rotation chars to the end: for length 5 and rotation 2, abcde becomes
        // cdeab.
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, chars, split, rotation)
            System.arraycopy(copy, rotation, chars, 0, split)
        }

        if (reverse) {
            chars = chars.reversedArray()
        }

        if (shift > 0) {
            for (index in 0 until length) {
                // Char minus Int yields a Char; with shift 3, code 100 becomes 97.
                chars[index] = chars[index] - shift
            }
        }
        return String(chars)
    }

    /**
     * Inline, so the lookup lambda runs only on a cache miss.
     */
    private inline fun cachedMethod(key: Int, lookup: () -> Method): Method {
        val cache = ReflectionCache.methodCache
        var method = cache[key]
        if (method == null) {
            method = lookup()
            cache[key] = method
        }
        return method as Method
    }

    // Reflective failures are rethrown as their underlying cause when there is one.
    private inline fun <T> unwrapping(block: () -> T): T {
        try {
            return block()
        } catch (e: Throwable) {
            // An exception without a cause, such as one from the lookup itself, is rethrown
            // unchanged.
            throw e.cause ?: e
        }
    }

}
