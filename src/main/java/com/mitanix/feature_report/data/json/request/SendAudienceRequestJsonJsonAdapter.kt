/*
 * Reads and writes SendAudienceRequestJson as a JSON object with one optional key, audiences.
 * fromJson records in a bit mask whether that key was present. When it was, fromJson calls the
 * plain constructor. Otherwise it calls the Kotlin default-arguments constructor through
 * reflection, so the class's default applies. That constructor is looked up once and kept in
 * constructorCache.
 */
package com.mitanix.feature_report.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SendAudienceRequestJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<SendAudienceRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("audiences")

  private val audiencesAdapter: JsonAdapter<List<Audience>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Audience::class.java),
      emptySet(), "audiences")

  /**
   * Volatile, so a constructor stored by one thread is seen by others; two threads that race only
   * repeat the lookup and store equivalent constructors.
   */
  @Volatile
  private var constructorCache: Constructor<SendAudienceRequestJson>? = null

  override fun fromJson(reader: JsonReader): SendAudienceRequestJson {
    var audiences: List<Audience>? = null
    // All bits set means every parameter still takes its default; clearing bit 0 marks audiences
    // as supplied.
    var mask = -1
    reader.beginObject()
    @Suppress("LABEL_NAME_CLASH")
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is accepted here and still counts as supplied.
          audiences = audiencesAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // Example: {"audiences":[]} clears bit 0, so mask equals 0xfffffffe and the direct call runs.
    // {} leaves mask at -1, so the else branch passes -1 and the set bit 0 makes the constructor
    // use the null default.
    return if (mask == 0xfffffffe.toInt()) {
      SendAudienceRequestJson(
          audiences = audiences
      )
    } else {
      val localConstructor: Constructor<SendAudienceRequestJson> =
          this.constructorCache ?: SendAudienceRequestJson::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorCache = it
          }
      localConstructor.newInstance(
          audiences,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SendAudienceRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("audiences")
    audiencesAdapter.toJson(writer, value_.audiences)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("SendAudienceRequestJson").append(')')
    }
}
