/*
 * Converts between JSON objects and PollJson with Moshi. fromJson reads fifteen known names in any
 * order and skips any other name. answers is read as a list of PollAnswerJson through Moshi's
 * adapter for that list type. After the object ends, a bitmask of which defaulted properties were
 * present decides between the plain constructor and a cached reflective defaults constructor. id
 * is the only property that must be present and non-null. toJson writes all fifteen names in
 * declaration order.
 */
package com.mitanix.component_poll.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PollJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PollJson>() {
  /**
   * The index of each name here must match the when branches in fromJson, for example 4 is id and
   * 9 is options. Unknown names give -1 and are skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("answers", "answers_total", "can_modify", "company", "id", "is_expired", "is_valid", "is_voted", "keep_results_for_myself", "options", "question", "total_polls_by_question", "valid_from", "valid_to", "vote_date")

  /**
   * Each list element is decoded by whatever adapter Moshi supplies for PollAnswerJson, so its
   * required id and question_id are checked per answer.
   */
  private val nullableListOfPollAnswerJsonAdapter: JsonAdapter<List<PollAnswerJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PollAnswerJson::class.java), emptySet(), "answers")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "answers_total")

  /**
   * One nullable Boolean adapter serves all five flags: can_modify, is_expired, is_valid, is_voted
   * and keep_results_for_myself.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "can_modify")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "company")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Filled on the first call that needs the defaults path and reused afterwards. A race between
   * threads only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PollJson>? = null

  /**
   * The capacity of 30 is the exact length of the string this builds.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("PollJson").append(')')
  }

  override fun fromJson(reader: JsonReader): PollJson {
    var answers: List<PollAnswerJson>? = null
    var answers_total: Int? = null
    var can_modify: Boolean? = null
    var company: String? = null
    var id: Long? = null
    var is_expired: Boolean? = null
    var is_valid: Boolean? = null
    var is_voted: Boolean? = null
    var keep_results_for_myself: Boolean? = null
    var options: String? = null
    var question: String? = null
    var total_polls_by_question: Int? = null
    var valid_from: String? = null
    var valid_to: String? = null
    var vote_date: String? = null
    // Fourteen of the fifteen parameters have defaults, and each one that is present clears its
    // bit, even when its JSON value is null. Bit 4 belongs to id, which has no default, so that
    // bit stays set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          answers = nullableListOfPollAnswerJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          answers_total = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          can_modify = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          company = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        // id clears no bit. A JSON null throws here, while an absent id throws missingProperty
        // only after the object ends.
        4 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        5 -> {
          is_expired = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          is_valid = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          is_voted = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          keep_results_for_myself = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 8).inv()
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          options = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 9).inv()
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          question = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 10).inv()
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          total_polls_by_question = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 11).inv()
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          valid_from = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 12).inv()
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          valid_to = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 13).inv()
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          vote_date = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 14).inv()
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffff8010 is -1 with bits 0 through 14 cleared except bit 4, so it matches only when every
    // defaulted name was present. Example: {"id":1,"question":"Q?"} clears only bit 10, giving
    // 0xfffffbff, so this takes the reflective path.
    if (mask0 == 0xffff8010.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PollJson(
          answers = answers,
          answers_total = answers_total,
          can_modify = can_modify,
          company = company,
          id = id ?: throw Util.missingProperty("id", "id", reader),
          is_expired = is_expired,
          is_valid = is_valid,
          is_voted = is_voted,
          keep_results_for_myself = keep_results_for_myself,
          options = options,
          question = question,
          total_polls_by_question = total_polls_by_question,
          valid_from = valid_from,
          valid_to = valid_to,
          vote_date = vote_date
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<PollJson> = this.constructorRef ?: PollJson::class.java.getDeclaredConstructor(List::class.java, Int::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, Long::class.javaPrimitiveType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 and a null marker follow the fifteen properties, matching the parameter list looked
      // up above. Every default in PollJson is null, so an absent property ends up null here, just
      // as it would on the direct path.
      return localConstructor.newInstance(
          answers,
          answers_total,
          can_modify,
          company,
          id ?: throw Util.missingProperty("id", "id", reader),
          is_expired,
          is_valid,
          is_voted,
          keep_results_for_myself,
          options,
          question,
          total_polls_by_question,
          valid_from,
          valid_to,
          vote_date,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Throws on a null value unless the adapter is wrapped with nullSafe(). Every property is
   * written, and the writer's serializeNulls setting decides whether null ones appear.
   */
  override fun toJson(writer: JsonWriter, value_: PollJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("answers")
    nullableListOfPollAnswerJsonAdapter.toJson(writer, value_.answers)
    writer.name("answers_total")
    nullableIntAdapter.toJson(writer, value_.answers_total)
    writer.name("can_modify")
    nullableBooleanAdapter.toJson(writer, value_.can_modify)
    writer.name("company")
    nullableStringAdapter.toJson(writer, value_.company)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("is_expired")
    nullableBooleanAdapter.toJson(writer, value_.is_expired)
    writer.name("is_valid")
    nullableBooleanAdapter.toJson(writer, value_.is_valid)
    writer.name("is_voted")
    nullableBooleanAdapter.toJson(writer, value_.is_voted)
    writer.name("keep_results_for_myself")
    nullableBooleanAdapter.toJson(writer, value_.keep_results_for_myself)
    writer.name("options")
    nullableStringAdapter.toJson(writer, value_.options)
    writer.name("question")
    nullableStringAdapter.toJson(writer, value_.question)
    writer.name("total_polls_by_question")
    nullableIntAdapter.toJson(writer, value_.total_polls_by_question)
    writer.name("valid_from")
    nullableStringAdapter.toJson(writer, value_.valid_from)
    writer.name("valid_to")
    nullableStringAdapter.toJson(writer, value_.valid_to)
    writer.name("vote_date")
    nullableStringAdapter.toJson(writer, value_.vote_date)
    writer.endObject()
  }
}
