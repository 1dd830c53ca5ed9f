/*
 * Converts CompanyRequestJson to and from JSON with Moshi, reading known names into locals and
 * skipping unknown ones. Only grant_type has a default, so one mask bit records whether it
 * arrived. If it did, the primary constructor runs. Otherwise the reflectively found defaults
 * constructor, cached in cachedConstructor, fills in "check_user".
 */
package com.mitanix.feature_auth.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CompanyRequestJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CompanyRequestJson>() {
    /**
     * selectName returns indices 0 to 2 in this order, and they must match the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "email",
            "client_id",
            "grant_type",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "email",
        )

    override fun fromJson(reader: JsonReader): CompanyRequestJson {
        var email: String? = null
        var client_id: String? = null
        var grant_type: String? = null
        // With all bits set, every parameter still needs its default; only bit 2, grant_type's
        // position, is ever cleared.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // email
                    email =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "email",
                                "email",
                                reader,
                            )
                }
                1 -> {
                    // client_id
                    client_id =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "client_id",
                                "client_id",
                                reader,
                            )
                }
                // An explicit JSON null throws here instead of falling back to the default, which
                // applies only when the name is absent.
                2 -> {
                    // grant_type
                    grant_type =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "grant_type",
                                "grant_type",
                                reader,
                            )
                    // Since mask starts at -1, and-ing with 0xFFFFFFFB clears bit 2 and leaves
                    // exactly 0xFFFFFFFB.
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equality means grant_type was read and is non-null, so the cast holds. For example,
        // {"email":"a","client_id":"b"} leaves mask at -1, so the else branch runs and grant_type
        // becomes "check_user".
        if (mask == 0xFFFFFFFB.toInt()) {
            // All parameters with defaults are assigned, invoke the constructor
            // directly
            @Suppress("UNCHECKED_CAST")
            return CompanyRequestJson(
                email = email ?: throw Util.missingProperty("email", "email", reader),
                client_id = client_id ?: throw Util.missingProperty("client_id", "client_id", reader),
                grant_type = grant_type as String,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which
            // applies the
            // default arguments
            val localConstructor: Constructor<CompanyRequestJson> =
                this.cachedConstructor
                    ?: CompanyRequestJson::class.java
                        .getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { this.cachedConstructor = it }
            // grant_type is null here. Because bit 2 is still set, the synthetic constructor
            // ignores that argument and applies the default.
            @Suppress("UNCHECKED_CAST")
            return localConstructor.newInstance(
                email ?: throw Util.missingProperty("email", "email", reader),
                client_id ?: throw Util.missingProperty("client_id", "client_id", reader),
                grant_type,
                mask,
                null,
            ) as CompanyRequestJson
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: CompanyRequestJson?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("client_id")
        stringAdapter.toJson(writer, value.client_id)
        // grant_type is always written, so a value that was defaulted on construction is sent
        // explicitly.
        writer.name("grant_type")
        stringAdapter.toJson(writer, value.grant_type)
        writer.endObject()
    }

    /**
     * Capacity 40 is exact: 21 for the prefix, 18 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("CompanyRequestJson")
            append(')')
        }

    /**
     * Reused by every later fromJson call that omits grant_type, so the reflective lookup is not
     * repeated once stored.
     */
    @Volatile
    private var cachedConstructor: Constructor<CompanyRequestJson>? = null
}
