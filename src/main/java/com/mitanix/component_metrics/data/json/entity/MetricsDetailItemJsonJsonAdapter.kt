/*
 * Reads and writes MetricsDetailItemJson with Moshi. fromJson reads id as a required Long and the
 * eight other fields, all with defaults, and tracks in mask0 which of those were named; it then
 * uses the plain constructor when all eight were present and MetricsDetailItemJson's defaults
 * constructor otherwise. toJson writes all nine fields in declaration order.
 */
package com.mitanix.component_metrics.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MetricsDetailItemJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MetricsDetailItemJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "overline", "underline", "text", "gallery", "url", "app_store", "google_play")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * A nullable list adapter for gallery; each element is read with the adapter Moshi resolves for
   * ImageJson.
   */
  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "gallery")

  @Volatile
  private var constructorRef: Constructor<MetricsDetailItemJson>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MetricsDetailItemJson").append(')')
  }

  override fun fromJson(reader: JsonReader): MetricsDetailItemJson {
    var id: Long? = null
    var name: String? = null
    var overline: String? = null
    var underline: String? = null
    var text: String? = null
    var gallery: List<ImageJson>? = null
    var url: String? = null
    var app_store: String? = null
    var google_play: String? = null
    // Bit n of mask0 stands for parameter n, from bit 1 for name to bit 8 for google_play; all
    // bits start set and each case below clears its own. Bit 0 belongs to id, which has no
    // default, so nothing clears it.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An id given as JSON null fails here with unexpectedNull, and an absent id fails with
        // missingProperty in whichever branch builds the object.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          overline = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          underline = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          text = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          gallery = nullableListOfImageJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          url = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          app_store = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          google_play = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 8).inv()
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe01 has bits 1 to 8 cleared and bit 0 still set, so all eight defaulted fields were
    // named. For {"id":7,"name":"A","url":"u"} only bits 1 and 6 are cleared, mask0 is 0xffffffbd,
    // and the defaults branch runs.
    if (mask0 == 0xfffffe01.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MetricsDetailItemJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name,
          overline = overline,
          underline = underline,
          text = text,
          gallery = gallery,
          url = url,
          app_store = app_store,
          google_play = google_play
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<MetricsDetailItemJson> = this.constructorRef ?: MetricsDetailItemJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The set bits of mask0 tell the constructor which parameters take their defaults; in the
      // example above, overline, underline, text, gallery, app_store and google_play get null. The
      // marker argument is passed as null.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          overline,
          underline,
          text,
          gallery,
          url,
          app_store,
          google_play,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MetricsDetailItemJson?) {
    if (value_ == null) {
      // Writing a null item throws; nullSafe() around this adapter writes JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("overline")
    nullableStringAdapter.toJson(writer, value_.overline)
    writer.name("underline")
    nullableStringAdapter.toJson(writer, value_.underline)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("gallery")
    // A null gallery and any other unset field go to the writer as null; whether they show in the
    // output follows the writer's serializeNulls setting.
    nullableListOfImageJsonAdapter.toJson(writer, value_.gallery)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("app_store")
    nullableStringAdapter.toJson(writer, value_.app_store)
    writer.name("google_play")
    nullableStringAdapter.toJson(writer, value_.google_play)
    writer.endObject()
  }
}
