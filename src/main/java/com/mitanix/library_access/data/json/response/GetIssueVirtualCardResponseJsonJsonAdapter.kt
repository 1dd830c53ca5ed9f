/*
 * Converts between GetIssueVirtualCardResponseJson and JSON. fromJson requires success to be
 * present and non-null but accepts invitation_code missing or null, and ignores other keys. toJson
 * always writes success, then invitation_code. For example, {"success":false} yields success false
 * and invitationCode null, while {"invitation_code":"x"} throws.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetIssueVirtualCardResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetIssueVirtualCardResponseJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("success", "invitation_code")

    /**
     * javaPrimitiveType asks Moshi for the primitive boolean adapter. A JSON null still comes back
     * as null here, which fromJson rejects.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "invitationCode")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): GetIssueVirtualCardResponseJson {
        reader.beginObject()
        // success is a nullable Boolean so an absent key can be told apart from a real false.
        var success: Boolean? = null
        var invitationCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // "success": null throws unexpectedNull rather than defaulting to false.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                            "success", reader)
                // No null check here, so "invitation_code": null and a missing key give the same
                // result.
                1 -> invitationCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped with their full values.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If success never appeared, missingProperty is thrown before the object is built.
        return GetIssueVirtualCardResponseJson(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            invitationCode = invitationCode
        )
    }

    override fun toJson(writer: JsonWriter, value: GetIssueVirtualCardResponseJson?) {
        // A null value throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table; readers don't rely on that
        // order.
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("invitation_code")
        nullableStringAdapter.toJson(writer, value.invitationCode)
        writer.endObject()
    }

    /**
     * The capacity 53 equals the length of the fixed string built below.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("GetIssueVirtualCardResponseJson").append(')')
    }
}
