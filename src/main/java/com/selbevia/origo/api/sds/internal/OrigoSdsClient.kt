/*
 * Stores and loads records through SdsDao, hashing every key string with digestHex before it
 * reaches the DAO. Values written by updateEntity and saveEntity are serialized to JSON with Gson
 * and then passed through a helper object created by reflection. Values read back go through the
 * helper's decoding method. The helper's constructor and methods are looked up once per key and
 * kept in ClassResolver's shared cache. Because the helper is built during construction, a failure
 * to resolve it surfaces from the client's constructor.
 */
package com.selbevia.origo.api.sds.internal

import com.google.gson.Gson
import com.selbevia.origo.analytics.codec.ClassResolver
import hashing.digestHex
import java.lang.reflect.Constructor
import java.lang.reflect.Method

internal class OrigoSdsClient(
    private val storage: SdsDao,
) {

    // Helper object, created by reflection, that encodes values before storing and decodes them after loading
    private val delegate: Any = try {
        (resolvedMember(CONSTRUCTOR_KEY) { it.getDeclaredConstructor() } as Constructor<*>).newInstance()
    } catch (e: Throwable) {
        // Reflection wraps an error thrown inside the constructor in an exception whose cause is
        // the real error, so rethrowing the cause shows callers that error; the caught Throwable
        // itself is rethrown when it has no cause.
        throw e.cause ?: e
    }

    suspend fun updateEntity(id: Long, name: Any, attributes: String) {
        // The hash goes before the encoded value here, while saveEntity builds its entity with the
        // encoded value before the hash.
        storage.updateRecord(id, attributes.digestHex(), encode(name.toJson2()))
    }

    suspend fun updateState(entityId: Int, attributes: String) {
        storage.updateStatus(entityId, attributes.digestHex())
    }

    suspend fun saveEntity(id: Long, name: Any, attributes: String) {
        storage.insertAll(
            OrigoSdsEntity(id, encode(name.toJson2()), attributes.digestHex()),
        )
    }

    suspend fun getValue(attributes: String): Any? {
        // When the DAO returns null, the method returns an empty string; otherwise the DAO is
        // called a second time and that result is decoded.
        storage.deleteById(attributes.digestHex())
            ?: return ""
        return decode(storage.deleteById(attributes.digestHex())!!)
    }

    suspend fun getValues(i: Int, attributes: String): List<Any?> {
        val values = ArrayList<Any?>()
        // Each string from the DAO is decoded in the order returned, so an empty result gives an
        // empty list.
        for (value in storage.findByName(i, attributes.digestHex())) {
            values.add(decode(value))
        }
        return values
    }

    suspend fun deleteEntry(attributes: String) = storage.findById(attributes.digestHex())

    suspend fun deleteEntries(attributes: List<String>) {
        storage.insertList(attributes.map(String::digestHex))
    }

    suspend fun purgeEntry(attributes: String) {
        storage.removeRecord(attributes.digestHex())
    }

    private fun Any.toJson2(): String = Gson().toJson(this)

    private fun encode(value: String): String = try {
        val method = resolvedMember(ENCODE_KEY) {
            it.getMethod(decodeName(0, 1, 0), String::class.java)
        } as Method
        method.invoke(delegate, value) as String
    } catch (e: Throwable) {
        throw e.cause ?: e
    }

    private fun decode(value: String): Any? = try {
        val method = resolvedMember(DECODE_KEY) {
            it.getMethod(decodeName(0, 0, 0), String::class.java)
        } as Method
        method.invoke(delegate, value)
    } catch (e: Throwable) {
        throw e.cause ?: e
    }

    // Looks up a reflected member of the helper class, caching it in the resolver's shared cache
    private fun resolvedMember(key: Int, lookup: (Class<*>) -> Any): Any {
        @Suppress("UNCHECKED_CAST")
        val cache = ClassResolver.cache as MutableMap<Any?, Any?>
        // A cached member is reused; on a miss the lookup runs against the resolved class and its
        // result is stored under the key.
        return cache[key]
            ?: lookup(ClassResolver.resolve(0.toChar(), 38, 65) as Class<*>).also { cache[key] = it }
    }

    private companion object {
        /**
         * Each key is distinct, so the constructor, encode method and decode method never
         * overwrite each other's cache entries.
         */
        const val CONSTRUCTOR_KEY = -1065756666
        const val ENCODE_KEY = 266134346
        const val DECODE_KEY = -367918393

        // Encoded data from which the reflected method names are rebuilt
        val NAME_DATA = byteArrayOf()

        /**
         * With count 0, last is 0, so the loop returns a one-character string before reading any
         * byte of NAME_DATA.
         */
        fun decodeName(count: Int, seed: Int, offset: Int): String {
            var index = 4 - offset * 2
            val last = count * 4
            var value = seed * 3 + 97
            val out = ByteArray(last + 1)
            var position = 0
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                position++
                value -= NAME_DATA[index++]
            }
        }
    }
}
