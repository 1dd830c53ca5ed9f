/*
 * Converts ApiError to and from a JSON object with the keys code, error, user_message and
 * httpResponseCode. One Int adapter serves both numeric fields and one String adapter serves both
 * text fields. While reading, fromJson keeps a bit mask of supplied parameters. httpResponseCode
 * is the only parameter with a default: if it was present, the constructor is called directly;
 * otherwise the Kotlin defaults constructor is called by reflection and cached. toJson writes all
 * four keys for any non-null value.
 */
package com.mitanix.base.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ApiErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiError>() {
    /**
     * The position of each name here is the index selectName returns, which matches when branches
     * 0 to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "error",
            "user_message", "httpResponseCode")

    private val intAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "code")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "error")

    @Volatile
    private var constructorRef: Constructor<ApiError>? = null

    override fun fromJson(reader: JsonReader): ApiError {
        var code: Int? = null
        var error: String? = null
        var message: String? = null
        var statusCode: Int? = null
        // A cleared bit i marks constructor parameter i as supplied, and all bits start set; only
        // bit 3 is ever cleared because only httpResponseCode has a default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = intAdapter.fromJson(reader)
                1 -> error = stringAdapter.fromJson(reader)
                2 -> message = stringAdapter.fromJson(reader)
                3 -> {
                    statusCode = intAdapter.fromJson(reader)
                    // 0xfffffff7 has only bit 3 clear, so the mask goes from -1 to -9.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
    }
    }
        reader.endObject()
        // This is true whenever the httpResponseCode key appeared, even with a JSON null value,
        // since the mask tracks the key, not the value.
        return if (mask0 == 0xfffffff7.toInt()) {
            // All parameters present, invoke the constructor (fast path)
            ApiError(
                    code = code,
                    error = error,
                    user_message = message,
                    httpResponseCode = statusCode
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            var constructor = this.constructorRef
            // The lookup runs once per adapter instance; @Volatile makes the cached reference
            // visible across threads, and a race only repeats the lookup.
            if (constructor == null) {
                constructor = ApiError::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                this.constructorRef = constructor
            }
            // Bit 3 still set tells the synthetic constructor to apply the default null to
            // httpResponseCode; the trailing null fills the DefaultConstructorMarker slot.
            constructor.newInstance(code, error, message, statusCode, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("error")
        stringAdapter.toJson(writer, value_.error)
        writer.name("user_message")
        stringAdapter.toJson(writer, value_.user_message)
        writer.name("httpResponseCode")
        intAdapter.toJson(writer, value_.httpResponseCode)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 30 is exactly the length of "GeneratedJsonAdapter(ApiError)".
        return StringBuilder(30)
                .append("GeneratedJsonAdapter(").append("ApiError").append(')')
                .toString()
    }
}
