/*
 * Helpers that join items by their toString text, and that hash map entries, in iteration order,
 * into one Base64 SHA-256 string.
 */
package com.assaabloy.mobilekeys.common.digest

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.util.encoders.Base64

internal object DigestUtils {
    @JvmStatic
    fun joinElements(delimiter: CharSequence, collection: Iterable<*>): String = collection.joinToString(
        delimiter,
        transform = ToStringFunction
    )

    @JvmStatic
    fun <K, V> digestEntries(
        source: Map<K, V>,
        mapEntryToBytes: (Map.Entry<K, V>) -> ByteArray
    ): String {
        val digest = SHA256Digest()
        // Entry bytes go in back to back with no separator, so entry order changes the hash.
        source.entries.forEach {
            val bytes = mapEntryToBytes(it)
            digest.update(bytes, 0, bytes.size)
        }

        val result = ByteArray(digest.digestSize)
        digest.doFinal(result, 0)
        return Base64.toBase64String(result)
    }
}
