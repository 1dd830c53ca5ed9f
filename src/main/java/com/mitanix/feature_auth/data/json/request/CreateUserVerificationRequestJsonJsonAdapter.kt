/*
 * Reads and writes the create-verification request, an object whose single verification key holds
 * a VerificationJson. The nested object goes to the VerificationJson adapter that Moshi supplies,
 * so that adapter's field rules apply inside it.
 */
package com.mitanix.feature_auth.data.json.request

import com.mitanix.feature_auth.data.json.entity.VerificationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CreateUserVerificationRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CreateUserVerificationRequestJson>() {
    private val options = JsonReader.Options.of("verification")
    /**
     * The nested adapter is looked up once, when this adapter is built, and every parse and write
     * reuses it.
     */
    private val verificationAdapter: JsonAdapter<VerificationJson> = moshi.adapter(VerificationJson::class.java, emptySet(), "verification")

    override fun fromJson(reader: JsonReader): CreateUserVerificationRequestJson {
        var verification: VerificationJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null verification throws unexpectedNull, and other keys are skipped.
                0 -> verification = verificationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verification", "verification", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // An absent verification key throws missingProperty, so {} is rejected.
        return CreateUserVerificationRequestJson(verification ?: throw Util.missingProperty("verification", "verification", reader))
    }

    override fun toJson(writer: JsonWriter, value: CreateUserVerificationRequestJson?) {
        // Writing a null request throws; wrap the adapter with nullSafe for nullable use.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("verification")
        verificationAdapter.toJson(writer, value.verification)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CreateUserVerificationRequestJson)"
}
