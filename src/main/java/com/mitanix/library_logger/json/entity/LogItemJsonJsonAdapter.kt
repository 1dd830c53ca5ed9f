/*
 * Converts LogItemJson to and from a JSON object by hand with Moshi's streaming reader and writer.
 * Reading matches each key against a fixed option table. It hands each value to a shared string
 * adapter or to a string-to-string map adapter, and holds the results in nullable locals until the
 * object closes. Only then does it check that all six fields arrived. Writing emits the six keys
 * in the same fixed order. Unknown keys are skipped, not rejected.
 */
package com.mitanix.library_logger.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class LogItemJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LogItemJson>() {

    /**
     * Positions here are what selectName returns, so reordering them would require reordering the
     * when branches in fromJson (0 is user_id, 5 is extras).
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "user_id", "subcomponent", "timestamp", "level", "message", "extras"
    )

    /**
     * One string adapter serves all five string fields; the name passed is only a label.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "user_id")
    private val mapAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "extras")

    override fun fromJson(reader: JsonReader): LogItemJson {
        var userId: String? = null
        var subcomponent: String? = null
        var timestamp: String? = null
        var level: String? = null
        var message: String? = null
        var extras: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A known key holding JSON null fails immediately, while an absent key only fails
            // after endObject below.
            when (reader.selectName(options)) {
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id", "user_id", reader)
                1 -> subcomponent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subcomponent", "subcomponent", reader)
                2 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                3 -> level = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
                4 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                5 -> extras = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extras", "extras", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Checks run in field order, so an object lacking both user_id and level reports user_id.
        val user = userId ?: throw Util.missingProperty("user_id", "user_id", reader)
        val sub = subcomponent ?: throw Util.missingProperty("subcomponent", "subcomponent", reader)
        val time = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        val lvl = level ?: throw Util.missingProperty("level", "level", reader)
        val msg = message ?: throw Util.missingProperty("message", "message", reader)
        val ext = extras ?: throw Util.missingProperty("extras", "extras", reader)

        return LogItemJson(user, sub, time, lvl, msg, ext)
    }

    override fun toJson(writer: JsonWriter, value_: LogItemJson?) {
        // A null value is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.user_id)
        writer.name("subcomponent")
        stringAdapter.toJson(writer, value_.subcomponent)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("level")
        stringAdapter.toJson(writer, value_.level)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("extras")
        mapAdapter.toJson(writer, value_.extras)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"LogItemJson"})"
}
