/*
 * Converts ContactJson to and from a JSON object with a required numeric id and optional name,
 * description, profession, phone, email and image. fromJson reads values into locals and records
 * in a bit mask which optional keys were seen. It then builds the object either directly or
 * through a reflective constructor that applies the class defaults to the keys not seen. That
 * constructor is looked up on first need and cached for later calls. toJson writes all seven keys
 * in a fixed order.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [ContactJson].
 *
 * @see [ContactJson]
 */
class ContactJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ContactJson>() {
    /**
     * Indices 0 to 6 here match the branches in fromJson and the bit positions used in mask0.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "description", "profession", "phone", "email",
            "image")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "id")

    /**
     * This one String adapter reads and writes all five text fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "name")

    private val imageAdapter: JsonAdapter<ImageJson> = moshi.adapter<ImageJson>(ImageJson::class.java, emptySet(),
        "image")

    /**
     * Holds the reflective constructor once it is first looked up. It is volatile so that a value
     * stored on one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<ContactJson>? = null

    override fun fromJson(reader: JsonReader): ContactJson {
        var id: Long? = null
        var name: String? = null
        var description: String? = null
        var profession: String? = null
        var phone: String? = null
        var email: String? = null
        var image: ImageJson? = null
        // Starts with every bit set. Each optional key that is read clears its own bit, from name
        // at bit 1 to image at bit 6, while bit 0 for id is never cleared. A bit still set later
        // tells the constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id fails here with unexpectedNull; an absent id
                    // fails after the loop with missingProperty.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null is
                    // passed through as given.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    profession = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    phone = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    email = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    image = imageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All optional properties present: use the primary constructor directly
        if (mask0 == 0xffffff80.toInt()) {
            return ContactJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                description = description,
                profession = profession,
                phone = phone,
                email = email,
                image = image
            )
        } else {
            // This is Kotlin's synthetic default-argument constructor: the seven fields, then the
            // int mask and a DefaultConstructorMarker. Two threads may both look it up before
            // either stores it, and each then stores the same constructor.
            val localConstructor: Constructor<ContactJson> = this.constructorRef ?:
                    ContactJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, ImageJson::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: {"id":5,"name":"A"} leaves mask0 at 0xfffffffd, so bits 2 to 6 stay set and
            // description, profession, phone, email and image take their defaults. The trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                description,
                profession,
                phone,
                email,
                image,
                mask0,
                null
            )
        }
    }

    /**
     * Writes the seven keys in the order of options, each through the adapter for its type.
     */
    override fun toJson(writer: JsonWriter, value_: ContactJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("profession")
        stringAdapter.toJson(writer, value_.profession)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.endObject()
    }

    /**
     * 33 is the exact length of GeneratedJsonAdapter(ContactJson).
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ContactJson").append(')')
    }
}
