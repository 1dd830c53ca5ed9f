/*
 * Converts SiteSettingsJson to and from a JSON object with Moshi. Each of the four keys goes
 * through its own nested adapter, built once from the Moshi instance. Reading matches names
 * against a fixed options table, and the order of that table sets the indexes in the when
 * branches, so the table and the branches must change together. Writing names all four keys in a
 * fixed order and passes null values on to the nested adapters.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SiteSettingsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SiteSettingsJson>() {
    /**
     * The order of these keys sets the indexes that selectName returns: 0 is access_photo and 3 is
     * timezone.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_photo",
        "has_unified_dpa",
        "modules",
        "timezone"
    )

    /**
     * The last argument only names the property in Moshi's error text when no adapter fits the
     * type.
     */
    private val accessPhotoAdapter: JsonAdapter<AccessPhoto?> = moshi.adapter(
        AccessPhoto::class.java,
        emptySet(),
        "accessPhoto"
    )

    /**
     * javaObjectType asks for the boxed Boolean, so the nested adapter can yield null instead of a
     * primitive.
     */
    private val hasUnifiedDpaAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "has_unified_dpa"
    )

    /**
     * Builds the List<Module> type at run time, because a class literal cannot carry the element
     * type.
     */
    private val modulesAdapter: JsonAdapter<List<Module>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Module::class.java),
        emptySet(),
        "modules"
    )

    private val timezoneAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "timezone"
    )

    /**
     * A missing key and an explicit JSON null both leave a field null. Unlike the request
     * adapters, nothing here throws for a missing value.
     */
    override fun fromJson(reader: JsonReader): SiteSettingsJson {
        var accessPhoto: AccessPhoto? = null
        var hasUnifiedDpa: Boolean? = null
        var modules: List<Module>? = null
        var timezone: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key that is not in the options table.
            when (reader.selectName(options)) {
                0 -> accessPhoto = accessPhotoAdapter.fromJson(reader)
                1 -> hasUnifiedDpa = hasUnifiedDpaAdapter.fromJson(reader)
                2 -> modules = modulesAdapter.fromJson(reader)
                3 -> timezone = timezoneAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values instead of causing an
                    // error. A repeated known key overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return SiteSettingsJson(
            accessPhoto = accessPhoto,
            has_unified_dpa = hasUnifiedDpa,
            modules = modules,
            timezone = timezone
        )
    }

    /**
     * Null is rejected at once; callers that may pass null must use the nullSafe wrapper named in
     * the message.
     */
    override fun toJson(writer: JsonWriter, value: SiteSettingsJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_photo")
        accessPhotoAdapter.toJson(writer, value.accessPhoto)
        writer.name("has_unified_dpa")
        hasUnifiedDpaAdapter.toJson(writer, value.has_unified_dpa)
        writer.name("modules")
        modulesAdapter.toJson(writer, value.modules)
        writer.name("timezone")
        timezoneAdapter.toJson(writer, value.timezone)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("SiteSettingsJson")
        append(')')
    }
}
