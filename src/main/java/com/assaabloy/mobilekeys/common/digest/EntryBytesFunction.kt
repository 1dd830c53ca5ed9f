package com.assaabloy.mobilekeys.common.digest

// Encodes a map entry as UTF-8 "key=value"
internal object EntryBytesFunction : (Map.Entry<*, *>) -> ByteArray {
    /**
     * A null key or value is written as the text "null".
     */
    override fun invoke(ke: Map.Entry<*, *>):ByteArray =
        "${ke.key}=${ke.value}".toByteArray()
}
