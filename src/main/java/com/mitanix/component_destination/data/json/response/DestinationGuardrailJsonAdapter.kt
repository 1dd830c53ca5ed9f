/*
 * Moshi adapter for DestinationGuardrail with the keys id, type and name. Reading loops over the
 * names through the options table and skips unknown keys. id is the only required value and is
 * checked twice: once for an explicit JSON null, and once for absence when the object is built.
 * One String adapter handles both type and name.
 */
package com.mitanix.component_destination.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DestinationGuardrailJsonAdapter(moshi: Moshi) : JsonAdapter<DestinationGuardrail>() {
  /**
   * Indices from selectName: 0 for id, 1 for type, 2 for name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "name")

  private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "")

  private val typeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_type")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DestinationGuardrail").append(')') }

  public override fun toJson(writer: JsonWriter, value_: DestinationGuardrail?) {
     // A null value is rejected outright; writing a nullable value needs nullSafe().
     if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
     writer.name("")
    idAdapter.toJson(writer, value_.id)

     writer.name("type")
    typeAdapter.toJson(writer, value_._type)

     writer.name("name")
    typeAdapter.toJson(writer, value_.name)

    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): DestinationGuardrail? {
    reader.beginObject()

    var id: String? = null
    var _type: String? = null
    var name: String? = null

     while (reader.hasNext()) {
      when (reader.selectName(options)) {
         0 -> {
           id = idAdapter.fromJson(reader)
          // An explicit null for id fails here, while a missing id fails only after the loop.
          if (id == null) {
            throw Util.unexpectedNull("", "", reader)
          }
         }
         1 -> {
           _type = typeAdapter.fromJson(reader)
         }
         2 -> {
           name = typeAdapter.fromJson(reader)
         }
         -1 -> {
           // Unknown name, skip it.
           reader.skipName()
           reader.skipValue()
         }
       }
     }

    reader.endObject()
    // type and name may be absent and then stay null.
    return DestinationGuardrail(
        id = id ?: throw Util.missingProperty("", "", reader),
        _type = _type,
        name = name
    )
  }
}
