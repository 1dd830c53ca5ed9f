/*
 * Converts Company to and from a JSON object with Moshi, using delegate adapters for strings and
 * images. fromJson records which of the three properties appeared by clearing bits in a mask.
 * After endObject, it builds the result directly when all three appeared, and otherwise
 * reflectively through the Kotlin defaults constructor. toJson writes id, logo and name in that
 * order.
 */
package com.mitanix.feature_report.domain.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CompanyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Company>() {
    /**
     * Indexes 0 to 2 here double as the mask bit positions used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "logo", "name")

    /**
     * Shared by the id and name properties.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "id")

    private val imageAdapter: JsonAdapter<ImageJson?> =
            moshi.adapter(ImageJson::class.java, emptySet(), "logo")

    /**
     * Holds the defaults constructor once it has been looked up, so reflection runs only when no
     * constructor is cached yet.
     */
    @Volatile
    private var constructorRef: Constructor<Company>? = null

    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Company").append(')') }

    override fun fromJson(reader: JsonReader): Company {
        var id: String? = null
        var logo: ImageJson? = null
        var name: String? = null
        // Bit 0 is id, bit 1 is logo and bit 2 is name. A set bit means that name never appeared.
        // A JSON null still clears its bit.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    logo = imageAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if only id and name are present, mask becomes -1 and ~1 and ~4, which is
        // 0xfffffffa. That is not 0xfffffff8, so the reflective branch runs and logo gets its
        // default.
        if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Company(
                id = id,
                logo = logo,
                name = name
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Company> = this.constructorRef ?:
                    Company::class.java.getDeclaredConstructor(String::class.java, ImageJson::class.java,
                    String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // Arguments follow the declared parameter order, then the mask, then null for the
            // marker parameter.
            return localConstructor.newInstance(
                id,
                logo,
                name,
                mask,
                null
            )
        }
    }

    /**
     * Rejects a null Company outright. Otherwise every property name is emitted, whatever its
     * value.
     */
    override fun toJson(writer: JsonWriter, value_: Company?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("logo")
        imageAdapter.toJson(writer, value_.logo)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
