/*
 * Converts between JSON objects and PollAnswerJson with Moshi. fromJson reads the five known names
 * in any order through per-type adapters and skips any other name. It then builds the object with
 * the plain constructor if all three defaulted properties were present, or else through the cached
 * defaults constructor, steered by a bitmask. toJson writes all five names in a fixed order. id
 * and question_id must be present and non-null; is_voted may be absent but not null.
 */
package com.mitanix.component_poll.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PollAnswerJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PollAnswerJson>() {
  /**
   * The order of names here fixes the indices that selectName returns and that fromJson's when
   * branches match: 0 answer, 1 id, 2 question_id, 3 total_polls_by_answer, 4 is_voted. A name
   * that is not in the list gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("answer", "id", "question_id", "total_polls_by_answer", "is_voted")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "answer")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "total_polls_by_answer")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "is_voted")

  @Volatile
  private var constructorRef: Constructor<PollAnswerJson>? = null

  /**
   * The capacity of 36 is the exact length of the string this builds.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PollAnswerJson").append(')')
  }

  override fun fromJson(reader: JsonReader): PollAnswerJson {
    var answer: String? = null
    var id: Long? = null
    var question_id: Long? = null
    var total_polls_by_answer: Int? = null
    var is_voted: Boolean? = false // the default the synthetic constructor gets when the answer omits it
    // Bit n of mask0 stays set while defaulted parameter n is absent. The defaulted parameters are
    // 0, 3 and 4; the bits for id and question_id are never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          answer = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // A JSON null for id throws here at once, while an absent id throws only after endObject.
        1 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> question_id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("question_id", "question_id", reader)
        3 -> {
          total_polls_by_answer = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          is_voted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_voted", "is_voted", reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe6 is -1 with bits 0, 3 and 4 cleared, so it matches only when all three defaulted
    // names were read. Example: {"id":5,"question_id":7,"answer":"Yes"} leaves mask0 at
    // 0xfffffffe, so this takes the defaults path and gets total_polls_by_answer null and is_voted
    // false.
    if (mask0 == 0xffffffe6.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PollAnswerJson(
          answer = answer,
          id = id ?: throw Util.missingProperty("id", "id", reader),
          question_id = question_id ?: throw Util.missingProperty("question_id", "question_id", reader),
          total_polls_by_answer = total_polls_by_answer,
          is_voted = is_voted as Boolean
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<PollAnswerJson> = this.constructorRef ?: PollAnswerJson::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaObjectType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bits still set in mask0 tell the constructor to use its own defaults for those parameters.
      // is_voted is passed even when it was absent, as its initial false, because its slot is the
      // primitive Boolean and cannot take null.
      return localConstructor.newInstance(
          answer,
          id ?: throw Util.missingProperty("id", "id", reader),
          question_id ?: throw Util.missingProperty("question_id", "question_id", reader),
          total_polls_by_answer,
          is_voted,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every property, nulls included; whether a null's name reaches the output depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: PollAnswerJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("answer")
    nullableStringAdapter.toJson(writer, value_.answer)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("question_id")
    longAdapter.toJson(writer, value_.question_id)
    writer.name("total_polls_by_answer")
    nullableIntAdapter.toJson(writer, value_.total_polls_by_answer)
    writer.name("is_voted")
    booleanAdapter.toJson(writer, value_.is_voted)
    writer.endObject()
  }
}
