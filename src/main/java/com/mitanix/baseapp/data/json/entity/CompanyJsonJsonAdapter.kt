/*
 * Converts CompanyJson to and from JSON objects by matching each key against a fixed name table
 * and passing values to per-type adapters fetched from Moshi once, at construction. Reading
 * collects each property into a local, skips unknown keys, and builds the object only after the
 * closing brace, so missing required keys are reported at that point. Writing emits all fourteen
 * properties in table order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyJsonJsonAdapter(
        moshi: Moshi
) : JsonAdapter<CompanyJson>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * depend on this exact order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name",
            "annotation", "content", "category", "phone", "image", "url", "email", "facebook",
            "linkedin", "location", "sso_provider")

    /**
     * Requested for the primitive long type, matching the non-null id property.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * One instance serves all eleven optional string properties; a JSON null just yields null for
     * them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "uuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val imageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java,
            emptySet(), "image")

    override fun fromJson(
            reader: JsonReader
    ): CompanyJson {
        reader.beginObject()
        // Every local starts as null, so a key absent from the input leaves its property null; if
        // a key repeats, the later value overwrites the earlier one.
        var id: Long? = null
        var uuid: String? = null
        var name: String? = null
        var annotation: String? = null
        var content: String? = null
        var category: String? = null
        var phone: String? = null
        var image: ImageJson? = null
        var url: String? = null
        var email: String? = null
        var facebook: String? = null
        var linkedin: String? = null
        var location: String? = null
        var sso_provider: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id fails here, while an absent id fails later in
                    // the constructor call; either way the whole object is rejected.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                            "id", reader)
                }
                1 -> uuid = nullableStringAdapter.fromJson(reader)
                2 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                }
                3 -> annotation = nullableStringAdapter.fromJson(reader)
                4 -> content = nullableStringAdapter.fromJson(reader)
                5 -> category = nullableStringAdapter.fromJson(reader)
                6 -> phone = nullableStringAdapter.fromJson(reader)
                7 -> image = imageJsonAdapter.fromJson(reader)
                8 -> url = nullableStringAdapter.fromJson(reader)
                9 -> email = nullableStringAdapter.fromJson(reader)
                10 -> facebook = nullableStringAdapter.fromJson(reader)
                11 -> linkedin = nullableStringAdapter.fromJson(reader)
                12 -> location = nullableStringAdapter.fromJson(reader)
                13 -> sso_provider = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unrecognised key such as an extra rating field is consumed with its whole
                    // value, nested objects included, so the reader stays aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required properties are checked only after endObject, so an input such as {"name":"A"}
        // is read to the end and then throws missingProperty for id.
        return CompanyJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                uuid = uuid,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                annotation = annotation,
                content = content,
                category = category,
                phone = phone,
                image = image,
                url = url,
                email = email,
                facebook = facebook,
                linkedin = linkedin,
                location = location,
                sso_provider = sso_provider
        )
    }

    override fun toJson(
            writer: JsonWriter,
            value_: CompanyJson?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as the options table; null properties still go to
        // their adapters, so whether those keys appear depends on the writer's null-serialising
        // setting.
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("annotation")
        nullableStringAdapter.toJson(writer, value_.annotation)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("image")
        imageJsonAdapter.toJson(writer, value_.image)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("facebook")
        nullableStringAdapter.toJson(writer, value_.facebook)
        writer.name("linkedin")
        nullableStringAdapter.toJson(writer, value_.linkedin)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("sso_provider")
        nullableStringAdapter.toJson(writer, value_.sso_provider)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length of the result: 21 characters of prefix, 11 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("CompanyJson").append(')')
    }
}
