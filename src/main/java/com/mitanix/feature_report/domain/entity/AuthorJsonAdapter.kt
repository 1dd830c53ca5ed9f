/*
 * Converts Author to and from a JSON object with Moshi, handing each property to a delegate
 * adapter fetched from the Moshi instance at construction. fromJson walks the object's names,
 * keeps each known value and clears that property's bit in a mask. After the object closes, the
 * mask decides between the plain constructor and the Kotlin defaults constructor. toJson names the
 * four properties in a fixed order.
 */
package com.mitanix.feature_report.domain.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AuthorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Author>() {
    /**
     * Option indexes 0 to 3 are the cases in fromJson and also the bit positions in its mask, so
     * this order must match both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("company", "fullname", "id",
        "image")

    private val companyAdapter: JsonAdapter<Company?> =
            moshi.adapter(Company::class.java, emptySet(), "company")

    /**
     * One String adapter serves both fullname and id.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "fullname")

    private val imageAdapter: JsonAdapter<ImageJson?> =
            moshi.adapter(ImageJson::class.java, emptySet(), "image")

    @Volatile
    private var constructorRef: Constructor<Author>? = null

    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Author").append(')') }

    override fun fromJson(reader: JsonReader): Author {
        var company: Company? = null
        var fullname: String? = null
        var id: String? = null
        var image: ImageJson? = null
        // Starts with every bit set. Each property read clears its own bit, even when the JSON
        // value is null. If a name repeats, the later value overwrites the earlier one and the
        // mask does not change.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    company = companyAdapter.fromJson(reader)
                    // Example: reading only fullname and image leaves -1 and ~2 and ~8, which is
                    // 0xfffffff5.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    fullname = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    image = imageAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 were all cleared, so every property came from JSON. Any set
        // low bit, such as 0xfffffff5, takes the reflective path instead.
        if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Author(
                company = company,
                fullname = fullname,
                id = id,
                image = image
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Author> = this.constructorRef ?:
                    Author::class.java.getDeclaredConstructor(Company::class.java,
                    String::class.java, String::class.java, ImageJson::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The set bits in mask make the defaults constructor use null defaults for company and
            // id. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                company,
                fullname,
                id,
                image,
                mask,
                null
            )
        }
    }

    /**
     * Null Author values are refused here instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Author?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("company")
        companyAdapter.toJson(writer, value_.company)
        writer.name("fullname")
        stringAdapter.toJson(writer, value_.fullname)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.endObject()
    }
}
