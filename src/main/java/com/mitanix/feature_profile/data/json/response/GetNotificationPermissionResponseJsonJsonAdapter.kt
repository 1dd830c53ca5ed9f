/*
 * Reads and writes GetNotificationPermissionResponseJson using a list adapter obtained from Moshi
 * for List<NotificationPermissionJson>. Unlike the other response adapters, reading never throws
 * for this field: a missing key and a JSON null both leave notifications null. Unknown keys are
 * skipped.
 */
package com.mitanix.feature_profile.data.json.response

import com.mitanix.feature_profile.data.json.entity.NotificationPermissionJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetNotificationPermissionResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetNotificationPermissionResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("notifications")

    /**
     * Types.newParameterizedType keeps the element type, so each list element is decoded as
     * NotificationPermissionJson.
     */
    private val notificationsAdapter: JsonAdapter<List<NotificationPermissionJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        NotificationPermissionJson::class.java), emptySet(), "notifications")

    /**
     * Capacity 59 is 21 prefix characters, 37 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("GetNotificationPermissionResponseJson").append(')')
    }

    override fun fromJson(reader: JsonReader): GetNotificationPermissionResponseJson {
        var notifications: List<NotificationPermissionJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, and a repeated key overwrites the earlier list.
                0 -> notifications = notificationsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetNotificationPermissionResponseJson(
            notifications = notifications
        )
    }

    override fun toJson(writer: JsonWriter, value: GetNotificationPermissionResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("notifications")
        // value.notifications may be null, and it is passed to the list adapter unchanged.
        notificationsAdapter.toJson(writer, value.notifications)
        writer.endObject()
    }
}
