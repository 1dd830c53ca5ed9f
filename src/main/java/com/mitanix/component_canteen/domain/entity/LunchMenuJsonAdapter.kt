/*
 * Converts LunchMenu to and from JSON with Moshi. fromJson reads the object key by key, matches
 * each name against options and hands each value to a per-type adapter built once from the Moshi
 * instance. It builds the entity after the object closes. toJson writes the same five keys in the
 * same order.
 */
package com.mitanix.component_canteen.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class LunchMenuJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LunchMenu>() {
  /**
   * selectName returns the index of a key in this list, so the numbered branches in fromJson
   * depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "price", "images",
      "annotation")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

  /**
   * Shared by name and annotation, since both are nullable strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
      "price")

  private val imagesAdapter: JsonAdapter<List<Image>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Image::class.java), emptySet(), "images")

  public override fun fromJson(reader: JsonReader): LunchMenu {
    // Each field starts null so that a key missing from the JSON can be detected; only id is
    // rejected when it stays null.
    var id: Long? = null
    var name: String? = null
    var price: Double? = null
    var images: List<Image>? = null
    var annotation: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader positioned on the next key.
          reader.skipValue()
        }
        // An explicit JSON null for id fails here with an unexpected-null error, whereas an absent
        // id fails later in the constructor call with a missing-property error.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> price = doubleAdapter.fromJson(reader)
        3 -> images = imagesAdapter.fromJson(reader)
        4 -> annotation = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return LunchMenu(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      name = name,
      price = price,
      images = images,
      annotation = annotation,
    )
  }

  public override fun toJson(writer: JsonWriter, value: LunchMenu?) {
    if (value == null) {
      // Null input is refused rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("price")
    doubleAdapter.toJson(writer, value.price)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("annotation")
    stringAdapter.toJson(writer, value.annotation)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LunchMenu").append(')')
  }
}
