/*
 * Converts Site to and from JSON with the keys id, name, isDefault, timezone and partner. fromJson
 * reads keys in any order through per-type adapters and tracks in the bitmask mask0 which
 * defaulted parameters (name, timezone, partner) appeared. If all three appeared, it calls the
 * constructor directly. Otherwise it calls Kotlin's default-argument constructor, looked up once
 * by reflection and cached in constructorRef, and passes the mask so that absent parameters take
 * their defaults. toJson writes all five keys in a fixed order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

public class SiteJsonAdapter(moshi: Moshi) : JsonAdapter<Site>() {
    /**
     * The index of each name here is what selectName returns, and the mask bit positions in
     * fromJson match the constructor parameter positions, which follow this same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "isDefault",
            "timezone", "partner")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isDefault")

    private val nullableSitePartnerAdapter: JsonAdapter<SitePartner?> =
            moshi.adapter(SitePartner::class.java, emptySet(), "partner")

    /**
     * Cached reflective handle to Site's default-argument constructor; it stays null until the
     * first fromJson call in which name, timezone or partner is missing.
     */
    @Volatile
    private var constructorRef: Constructor<Site>? = null

    public override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Site").append(')') }

    public override fun fromJson(reader: JsonReader): Site {
        var id: String? = null
        var name: String? = null
        var isDefault: Boolean? = null
        var timezone: String? = null
        var partner: SitePartner? = null
        // All bits start set, meaning every defaulted parameter counts as absent; each branch
        // below clears the bit at its parameter position (name 1, timezone 3, partner 4).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id and isDefault have no default, so an explicit JSON null throws here and an
                // absent key throws when the object is built.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> isDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefault",
                        "isDefault", reader)
                3 -> {
                    timezone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    partner = nullableSitePartnerAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -27 is -1 with bits 1, 3 and 4 cleared (-1 - 2 - 8 - 16), so this branch runs only when
        // name, timezone and partner were all present. For example, JSON with only id, isDefault
        // and name leaves mask0 at -3 and takes the else branch.
        if (mask0 == -27) {
            @Suppress("UNCHECKED_CAST")
            return Site(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                isDefault = isDefault ?: throw Util.missingProperty("isDefault", "isDefault",
                        reader),
                timezone = timezone,
                partner = partner
            )
        } else {
            // The volatile field is read once into a local so the null check and the use see the
            // same value; concurrent first calls may each look up the constructor and store it.
            val localConstructorRef = this.constructorRef
            @Suppress("UNCHECKED_CAST")
            val constructor = localConstructorRef ?: @Suppress("DEPRECATION")
            (Site::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, String::class.java, SitePartner::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            )
            // Set bits in the mask tell the constructor which parameters take their declared
            // defaults, and the final null fills the marker parameter. Because Site's defaults are
            // all null, absent keys end up null just as they would on the direct path.
            return constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                isDefault ?: throw Util.missingProperty("isDefault", "isDefault", reader),
                timezone,
                partner,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Site?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        // A null name, and likewise a null timezone or partner below, appears as JSON null or is
        // dropped depending on the writer's serializeNulls setting; id and isDefault are always
        // written.
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("isDefault")
        booleanAdapter.toJson(writer, value_.isDefault)
        writer.name("timezone")
        nullableStringAdapter.toJson(writer, value_.timezone)
        writer.name("partner")
        nullableSitePartnerAdapter.toJson(writer, value_.partner)
        writer.endObject()
    }
}
