/*
 * Converts ChallengeCodeRequestJson to and from JSON with Moshi. fromJson reads each known name
 * into a local, rejects explicit nulls for the three required strings, skips unknown names, and
 * records in a bitmask which optional fields arrived. If all three arrived it calls the primary
 * constructor. Otherwise it calls the Kotlin synthetic defaults constructor, looked up
 * reflectively once and kept in cachedConstructor, and passes the mask so that missing fields get
 * their declared defaults. toJson writes all six names in a fixed order through three shared
 * per-type adapters.
 */
package com.mitanix.feature_auth.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ChallengeCodeRequestJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChallengeCodeRequestJson>() {
    /**
     * The order of these names fixes the indices that selectName returns, so it must stay aligned
     * with branches 0 to 5 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "email",
            "client_id",
            "grant_type",
            "company_id",
            "location_id",
            "agree_with_privacy",
        )

    /**
     * One String adapter serves email, client_id and grant_type; the "email" argument only labels
     * the lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "email",
        )

    /**
     * Uses the boxed Long type, so JSON null reads back as null; company_id and location_id share
     * it.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "company_id",
        )

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "agree_with_privacy",
        )

    override fun fromJson(reader: JsonReader): ChallengeCodeRequestJson {
        var email: String? = null
        var client_id: String? = null
        var grant_type: String? = null
        var company_id: Long? = null
        var location_id: Long? = null
        var agree_with_privacy: Boolean? = null
        // Every bit starts set, and bit n marks constructor parameter n as still needing its
        // default. Only bits 3, 4 and 5 belong to defaulted parameters, and reading a name clears
        // its bit even when the value is null. A repeated name overwrites the earlier value.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required string throws here at once, while an absent name is
                // caught only after endObject.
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
                2 -> {
                    // grant_type
                    grant_type =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "grant_type",
                                "grant_type",
                                reader,
                            )
                }
                3 -> {
                    // company_id
                    company_id = longAdapter.fromJson(reader)
                    // 0x08 is bit 3, matching company_id as the fourth constructor parameter.
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    // location_id
                    location_id = longAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    // agree_with_privacy
                    agree_with_privacy = booleanAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, nested or not, are skipped, so the reader
                    // lands on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 3, 4 and 5 from -1 gives 0xFFFFFFC7, so equality means all optional names
        // were present. For example, JSON with only company_id leaves 0xFFFFFFF7, so the else
        // branch runs and the other two fields take their null defaults.
        if (mask == 0xFFFFFFC7.toInt()) {
            // All parameters with defaults are assigned, invoke the constructor
            // directly
            @Suppress("UNCHECKED_CAST")
            return ChallengeCodeRequestJson(
                email = email ?: throw Util.missingProperty("email", "email", reader),
                client_id = client_id ?: throw Util.missingProperty("client_id", "client_id", reader),
                grant_type = grant_type ?: throw Util.missingProperty("grant_type", "grant_type", reader),
                company_id = company_id,
                location_id = location_id,
                agree_with_privacy = agree_with_privacy,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which
            // applies the
            // default arguments
            val localConstructor: Constructor<ChallengeCodeRequestJson> =
                this.cachedConstructor
                    ?: ChallengeCodeRequestJson::class.java
                        .getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Long::class.javaObjectType,
                            Long::class.javaObjectType,
                            Boolean::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { this.cachedConstructor = it }
            // The arguments follow the declared parameters, then the mask and a null
            // DefaultConstructorMarker. Required strings still throw missingProperty if their
            // names never appeared.
            @Suppress("UNCHECKED_CAST")
            return localConstructor.newInstance(
                email ?: throw Util.missingProperty("email", "email", reader),
                client_id ?: throw Util.missingProperty("client_id", "client_id", reader),
                grant_type ?: throw Util.missingProperty("grant_type", "grant_type", reader),
                company_id,
                location_id,
                agree_with_privacy,
                mask,
                null,
            ) as ChallengeCodeRequestJson
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: ChallengeCodeRequestJson?,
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
        writer.name("grant_type")
        stringAdapter.toJson(writer, value.grant_type)
        // Optional names are always written, even for null values. The writer's serializeNulls
        // setting decides whether a null appears in the output.
        writer.name("company_id")
        longAdapter.toJson(writer, value.company_id)
        writer.name("location_id")
        longAdapter.toJson(writer, value.location_id)
        writer.name("agree_with_privacy")
        booleanAdapter.toJson(writer, value.agree_with_privacy)
        writer.endObject()
    }

    /**
     * Capacity 46 is the exact length: 21 characters for the prefix, 24 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(").append("ChallengeCodeRequestJson")
            append(')')
        }

    @Volatile
    private var cachedConstructor: Constructor<ChallengeCodeRequestJson>? = null
}
