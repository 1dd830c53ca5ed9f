/*
 * Converts between JSON objects and ContentBlockJson with Moshi's streaming reader and writer,
 * using delegate adapters fetched once from the given Moshi in the constructor. fromJson matches
 * each key to an index in a fixed name list and keeps the values in locals. It builds the object
 * only after the closing brace, requiring id and dashboard while every other property may be null
 * or absent. toJson writes all thirteen names in that list's order.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@OptIn(ExperimentalStdlibApi::class)
internal class ContentBlockJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContentBlockJson>() {
    /**
     * selectName returns a name's position in this list, so the when branches in fromJson depend
     * on this order. Moving or inserting a name shifts every later index and sends values into the
     * wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "title",
        "category", "perex", "body", "phone_number", "website", "email", "facebook", "dashboard",
        "photos", "attachments")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    /**
     * One nullable adapter serves all nine optional text properties from uuid to facebook, because
     * they share one type. A JSON null for any of them is stored as null rather than rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    /**
     * This uses the same String class as stringAdapter but is typed non-null, which is why the
     * dashboard read below has its own null check.
     */
    private val dashboardAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "dashboard")

    /**
     * The list type is built with Types.newParameterizedType, so each element goes through Moshi's
     * adapter for ImageJson. The attachments adapter below works the same way.
     */
    private val photosAdapter: JsonAdapter<List<ImageJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java),
        emptySet(), "photos")

    private val attachmentsAdapter: JsonAdapter<List<ContentBlockAttachmentJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ContentBlockAttachmentJson::class.java), emptySet(), "attachments")

    /**
     * The capacity 38 is the exact length of the result: 21 for the prefix with its opening
     * parenthesis, 16 for ContentBlockJson and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("ContentBlockJson").append(')') }

    override fun fromJson(reader: JsonReader): ContentBlockJson {
        // Every local starts as null, so after the loop a null id or dashboard means the key never
        // appeared. A repeated key overwrites the earlier value.
        var id: Long? = null
        var uuid: String? = null
        var title: String? = null
        var category: String? = null
        var perex: String? = null
        var body: String? = null
        var phoneNumber: String? = null
        var website: String? = null
        var email: String? = null
        var facebook: String? = null
        var dashboard: String? = null
        var photos: List<ImageJson>? = null
        var attachments: List<ContentBlockAttachmentJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit null id fails here via unexpectedNull. A missing id fails only
                    // after the loop, via missingProperty.
                    id = this.idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }
                1 -> {
                    uuid = this.stringAdapter.fromJson(reader)
                }
                2 -> {
                    title = this.stringAdapter.fromJson(reader)
                }
                3 -> {
                    category = this.stringAdapter.fromJson(reader)
                }
                4 -> {
                    perex = this.stringAdapter.fromJson(reader)
                }
                5 -> {
                    body = this.stringAdapter.fromJson(reader)
                }
                6 -> {
                    phoneNumber = this.stringAdapter.fromJson(reader)
                }
                7 -> {
                    website = this.stringAdapter.fromJson(reader)
                }
                8 -> {
                    email = this.stringAdapter.fromJson(reader)
                }
                9 -> {
                    facebook = this.stringAdapter.fromJson(reader)
                }
                10 -> {
                    dashboard = this.dashboardAdapter.fromJson(reader) ?:
                            throw unexpectedNull("dashboard", "dashboard", reader)
                }
                11 -> {
                    photos = this.photosAdapter.fromJson(reader)
                }
                12 -> {
                    attachments = this.attachmentsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys make selectName return -1. Both the name and its whole value,
                    // including nested objects or arrays, are skipped so that the reader stays on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An input without an id or dashboard key throws here. Optional properties simply stay
        // null.
        return ContentBlockJson(
            id = id ?: throw missingProperty("id", "id", reader),
            uuid = uuid,
	    title = title,
	    category = category,
	    perex = perex,
	    body = body,			    
            phone_number = phoneNumber,
            website = website,
            email = email,
            facebook = facebook,
            dashboard = dashboard ?: throw missingProperty("dashboard", "dashboard", reader),
            photos = photos,
            attachments = attachments,
        )
    }

    /**
     * Null optional properties are still passed to their adapters after their names. Whether a
     * null then appears in the output follows the writer's null setting.
     */
    override fun toJson(writer: JsonWriter, `value_`: ContentBlockJson?) {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, `value_`.id)
        writer.name("uuid")
        this.stringAdapter.toJson(writer, `value_`.uuid)
        writer.name("title")
        this.stringAdapter.toJson(writer, `value_`.title)
        writer.name("category")
        this.stringAdapter.toJson(writer, `value_`.category)
        writer.name("perex")
        this.stringAdapter.toJson(writer, `value_`.perex)
        writer.name("body")
        this.stringAdapter.toJson(writer, `value_`.body)
        writer.name("phone_number")
        this.stringAdapter.toJson(writer, `value_`.phone_number)
        writer.name("website")
        this.stringAdapter.toJson(writer, `value_`.website)
        writer.name("email")
        this.stringAdapter.toJson(writer, `value_`.email)
        writer.name("facebook")
        this.stringAdapter.toJson(writer, `value_`.facebook)
        writer.name("dashboard")
        this.dashboardAdapter.toJson(writer, `value_`.dashboard)
        writer.name("photos")
        this.photosAdapter.toJson(writer, `value_`.photos)
        writer.name("attachments")
        this.attachmentsAdapter.toJson(writer, `value_`.attachments)
        writer.endObject()
    }
}
