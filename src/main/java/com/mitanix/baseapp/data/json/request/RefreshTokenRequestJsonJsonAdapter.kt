/*
 * Converts RefreshTokenRequestJson to and from JSON with Moshi, using one shared String adapter
 * for all three fields. fromJson reads the fields in any order, skips unknown names and rejects
 * null values, while a bit mask records whether grant_type appeared. If it did, the primary
 * constructor is called directly. Otherwise a synthetic constructor is looked up once by
 * reflection, cached, and passed the mask so Kotlin applies the default.
 */
package com.mitanix.baseapp.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RefreshTokenRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshTokenRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("client_id", "refresh_token",
            "grant_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "client_id")

    @Volatile
    private var constructorRef: Constructor<RefreshTokenRequestJson>? = null

    override fun fromJson(reader: JsonReader): RefreshTokenRequestJson {
        var client_id: String? = null
        var refresh_token: String? = null
        var grant_type: String? = null
        // mask0 starts with every bit set, and a set bit tells the synthetic constructor to use
        // that parameter's default. Bit 2 (value 4) belongs to grant_type, the third parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> client_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("client_id",
                    "client_id", reader)
                1 -> refresh_token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refresh_token",
                    "refresh_token", reader)
                2 -> {
                    grant_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grant_type",
                        "grant_type", reader)
                    // Clearing bit 2 gives 0xfffffffb, which marks grant_type as supplied so its
                    // default is not applied.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equality means the only defaulted field was read, so grant_type is non-null and the
        // plain constructor is enough.
        if (mask0 == 0xfffffffb.toInt()) {
            return RefreshTokenRequestJson(
                client_id = client_id ?: throw Util.missingProperty("client_id", "client_id",
                    reader),
                refresh_token = refresh_token ?: throw Util.missingProperty("refresh_token",
                    "refresh_token", reader),
                grant_type = grant_type!!
            )
        }
        // The lookup is lazy and cached in the volatile field, so concurrent callers may each
        // resolve it and store the same constructor.
        val constructor = constructorRef ?: kotlin.run {
            val constructor = RefreshTokenRequestJson::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
            constructor
        }
        // On this path grant_type is null and mask0 is -1, and the trailing null fills the
        // DEFAULT_CONSTRUCTOR_MARKER slot.
        return constructor.newInstance(
            client_id ?: throw Util.missingProperty("client_id", "client_id", reader),
            refresh_token ?: throw Util.missingProperty("refresh_token", "refresh_token", reader),
            grant_type,
            mask0,
            null
        )
    }

    /**
     * All three names are always written, including a grant_type that came from the default.
     */
    override fun toJson(writer: JsonWriter, value_: RefreshTokenRequestJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("client_id")
        stringAdapter.toJson(writer, value_.client_id)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value_.refresh_token)
        writer.name("grant_type")
        stringAdapter.toJson(writer, value_.grant_type)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("RefreshTokenRequestJson").append(')')
    }
}
