/*
 * Reads and writes WalletSdkAccessCard as a JSON object with two required string fields. fromJson
 * accepts the keys in any order, skips unknown keys, and throws if either value is null or
 * missing. toJson writes cardInstanceId and then deepLinkId.
 */
package com.mitanix.library_access.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WalletSdkAccessCardJsonAdapter(moshi: Moshi) : JsonAdapter<WalletSdkAccessCard>()
    {
  /**
   * Indexes 0 and 1 correspond to the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardInstanceId", "deepLinkId")

    /**
     * One String adapter handles both fields, even though only the "cardInstanceId" label is
     * passed.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cardInstanceId")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("WalletSdkAccessCard").append(')') }

    override fun fromJson(reader: JsonReader): WalletSdkAccessCard {
        var cardInstanceId: String? = null
        var deepLinkId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null fails here through unexpectedNull; a key that never appears fails
                // later through missingProperty.
                0 -> cardInstanceId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cardInstanceId", "cardInstanceId", reader)

                1 -> deepLinkId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("deepLinkId", "deepLinkId", reader)
            }
        }
        reader.endObject()
        // Example: {"deepLinkId":"x"} reaches this point with cardInstanceId still null and throws
        // missingProperty for cardInstanceId.
        return WalletSdkAccessCard(
            cardInstanceId = cardInstanceId ?:
                    throw Util.missingProperty("cardInstanceId", "cardInstanceId", reader)
            ,
            deepLinkId = deepLinkId ?: throw Util.missingProperty("deepLinkId", "deepLinkId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WalletSdkAccessCard?) {
        // Writing null throws; callers that need null output must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cardInstanceId")
        stringAdapter.toJson(writer, value.cardInstanceId)
        writer.name("deepLinkId")
        stringAdapter.toJson(writer, value.deepLinkId)
        writer.endObject()
    }
}
