/*
 * Converts CardFormatNewJson to and from JSON by matching each key against a fixed name list.
 * Reading collects every known key into a local, skips unknown keys and rejects a null or missing
 * id or provider. It then builds the object and applies fromOtherSite afterwards, because that
 * flag is not a constructor parameter. Writing emits every field in a fixed order, fromOtherSite
 * included, so a written object reads back with the same values.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CardFormatNewJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardFormatNewJson>() {
    /**
     * Order matters: selectName returns the index of the matched name, and the when branches in
     * fromJson rely on indices 0 to 9. fromOtherSite is listed so the flag written by toJson can
     * be read back.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code", "company_id", "facility_code", "files", "id", "identifier", "meta", "provider",
        "type", "fromOtherSite"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "code")

    private val filesAdapter: JsonAdapter<List<Any>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java),
        emptySet(), "files")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val metaAdapter: JsonAdapter<CardFormatMetaJson?> = moshi.adapter(CardFormatMetaJson::class.java,
        emptySet(), "meta")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "fromOtherSite")

    override fun fromJson(reader: JsonReader): CardFormatNewJson {
        reader.beginObject()
        var code: String? = null
        var companyId: String? = null
        var facilityCode: String? = null
        var files: List<Any>? = null
        var id: String? = null
        var identifier: String? = null
        var meta: CardFormatMetaJson? = null
        var provider: String? = null
        var type: String? = null
        var fromOtherSite: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> companyId = nullableStringAdapter.fromJson(reader)
                2 -> facilityCode = nullableStringAdapter.fromJson(reader)
                3 -> files = filesAdapter.fromJson(reader)
                4 -> {
                    // A JSON null for id is an error. A later duplicate "id" key overwrites an
                    // earlier one, as happens with every field here.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                5 -> identifier = nullableStringAdapter.fromJson(reader)
                6 -> meta = metaAdapter.fromJson(reader)
                7 -> {
                    provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_provider", "provider",
                        reader)
                }
                8 -> type = nullableStringAdapter.fromJson(reader)
                9 -> {
                    fromOtherSite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromOtherSite", "fromOtherSite",
                        reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and then skipValue drop both halves of the unknown pair, leaving
                    // the reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object is read, so a missing id or
        // provider throws even when the rest parsed; for example, {"id":"7"} fails on provider.
        return CardFormatNewJson(
            code = code, companyId = companyId, facilityCode = facilityCode, files = files,
            id = id ?: throw Util.missingProperty("id", "id", reader), identifier = identifier, meta = meta,
            _provider = provider ?: throw Util.missingProperty("_provider", "provider", reader), type = type
        ).apply {
            // An absent flag keeps the false set at construction, while
            // {"id":"7","provider":"hid","fromOtherSite":true} gives an instance whose flag is
            // true.
            this.fromOtherSite = fromOtherSite ?: this.fromOtherSite
        }
    }

    /**
     * Writes every key, with null fields passed as JSON null values; whether those appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter,
        value: CardFormatNewJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("company_id")
        nullableStringAdapter.toJson(writer, value.companyId)
        writer.name("facility_code")
        nullableStringAdapter.toJson(writer, value.facilityCode)
        writer.name("files")
        filesAdapter.toJson(writer, value.files)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("identifier")
        nullableStringAdapter.toJson(writer, value.identifier)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("provider")
        stringAdapter.toJson(writer, value._provider)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        // fromOtherSite has no @Json mapping on the model, yet it is written here, so it survives
        // a write and read through this adapter.
        writer.name("fromOtherSite")
        booleanAdapter.toJson(writer, value.fromOtherSite)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CardFormatNewJson)"
    }
}
