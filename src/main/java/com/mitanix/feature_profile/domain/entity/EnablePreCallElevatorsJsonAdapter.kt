/*
 * Converts EnablePreCallElevators to and from a JSON object whose only known key is
 * precall_elevators. fromJson skips other names, keeps the last value seen for the key and builds
 * the entity after closing the object; toJson writes that single key back.
 */
package com.mitanix.feature_profile.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnablePreCallElevatorsJsonAdapter(moshi: Moshi) : JsonAdapter<EnablePreCallElevators>() {
    /**
     * selectName returns 0 for precall_elevators and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("precall_elevators")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "precall_elevators")

    override fun toString(): String = "GeneratedJsonAdapter(" + "EnablePreCallElevators" + ")"

    override fun fromJson(reader: JsonReader): EnablePreCallElevators {
        var precall_elevators: Boolean? = null
        // Runs once; break@sr exits right after endObject.
        sr@ while (true) {
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        // An explicit null fails here; a missing key fails later, at construction
                        // below.
                        precall_elevators =
                            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("precall_elevators",
                                "precall_elevators", reader)
                    }
                    -1 -> {
                        // Unknown name, skip it and its value
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            break@sr
        }
        // Example: {} reaches here with the local still null and throws missingProperty;
        // {"precall_elevators":true,"x":1} gives true.
        return EnablePreCallElevators(
            precall_elevators = precall_elevators ?: throw Util.missingProperty("precall_elevators", "precall_elevators",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EnablePreCallElevators?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("precall_elevators")
        booleanAdapter.toJson(writer, value_.precall_elevators)
        writer.endObject()
    }
}
