/*
 * Converts ReservationProductJson to and from JSON objects using Moshi's streaming reader and
 * writer. The constructor resolves one delegate adapter per value type from the Moshi instance,
 * and both directions reuse those delegates. fromJson matches each key to its position in the
 * options table, keeps values in local variables and builds the data class only after the closing
 * brace. toJson writes every key in a fixed order. Only id is enforced: a null or missing id
 * throws, while every other key may be absent or null.
 */
package com.mitanix.component_reservation.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReservationProductJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationProductJson>() {
  /**
   * selectName returns a name's index in this list, so the numbered branches in fromJson depend on
   * this exact order. Inserting or reordering a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "images", "location",
      "max_reservation_before", "name", "next_available_frame", "status", "week_status", "type",
      "count", "time_from", "time_to", "company", "is_additional_info_required",
      "additional_info_question", "is_sensitive", "fields", "annotation", "is_bookable",
      "protection_length")

  /**
   * The last argument names the property in lookup error messages. This adapter yields a non-null
   * Long, but an explicit JSON null still comes back as null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Builds the element type List<ImageJson>, so Moshi supplies a collection adapter that passes
   * each element to ImageJson's adapter.
   */
  private val imagesAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ImageJson::class.java), emptySet(), "images")

  /**
   * One adapter is shared by every String property. The "location" label only names the first
   * user.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "location")

  /**
   * javaObjectType selects the boxed Integer, so JSON null can be read as a Kotlin null. Both
   * max_reservation_before and count use this adapter.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "max_reservation_before")

  private val frameAdapter: JsonAdapter<ReservationFrameJson?> =
      moshi.adapter(ReservationFrameJson::class.java, emptySet(), "next_available_frame")

  private val companyAdapter: JsonAdapter<ReservationCompanyJson?> =
      moshi.adapter(ReservationCompanyJson::class.java, emptySet(), "company")

  /**
   * Boxed Boolean, shared by the three flag properties so that each flag can hold null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "is_additional_info_required")

  private val fieldsAdapter: JsonAdapter<List<ReservationAddOnFieldJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReservationAddOnFieldJson::class.java),
      emptySet(), "fields")

  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "protection_length")

  /**
   * The capacity of 44 equals the exact length of the finished text: 21 + 22 + 1 characters.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ReservationProductJson").append(')') }

  /**
   * Every local starts as null so that a missing key can be told apart later. If a key appears
   * twice, the later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): ReservationProductJson {
    var id: Long? = null
    var images: List<ImageJson>? = null
    var location: String? = null
    var maxReservationBefore: Int? = null
    var name: String? = null
    var nextAvailableFrame: ReservationFrameJson? = null
    var status: String? = null
    var weekStatus: String? = null
    var type: String? = null
    var count: Int? = null
    var timeFrom: String? = null
    var timeTo: String? = null
    var company: ReservationCompanyJson? = null
    var isAdditionalInfoRequired: Boolean? = null
    var additionalInfoQuestion: String? = null
    var isSensitive: Boolean? = null
    var fields: List<ReservationAddOnFieldJson>? = null
    var annotation: String? = null
    var isBookable: Boolean? = null
    var protectionLength: Float? = null
    // Throws unless the reader is positioned at the start of an object.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unlike the other keys, an explicit "id": null fails immediately, and the error names the
        // reader's path.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)

        1 -> images = imagesAdapter.fromJson(reader)

        2 -> location = stringAdapter.fromJson(reader)

        3 -> maxReservationBefore = integerAdapter.fromJson(reader)

        4 -> name = stringAdapter.fromJson(reader)

        5 -> nextAvailableFrame = frameAdapter.fromJson(reader)

        6 -> status = stringAdapter.fromJson(reader)

        7 -> weekStatus = stringAdapter.fromJson(reader)

        8 -> type = stringAdapter.fromJson(reader)

        9 -> count = integerAdapter.fromJson(reader)

        10 -> timeFrom = stringAdapter.fromJson(reader)

        11 -> timeTo = stringAdapter.fromJson(reader)

        12 -> company = companyAdapter.fromJson(reader)

        13 -> isAdditionalInfoRequired = booleanAdapter.fromJson(reader)

        14 -> additionalInfoQuestion = stringAdapter.fromJson(reader)

        15 -> isSensitive = booleanAdapter.fromJson(reader)

        16 -> fields = fieldsAdapter.fromJson(reader)

        17 -> annotation = stringAdapter.fromJson(reader)

        18 -> isBookable = booleanAdapter.fromJson(reader)

        19 -> protectionLength = floatAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the unknown key and its whole value, including nested objects, so the loop
          // resumes at the next key. For example, {"id":1,"x":{"a":2}} yields only id = 1.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, leaving the reader after this object for the caller.
    reader.endObject()
    // A payload with no id key at all throws here. Every other absent key is passed through as
    // null.
    return ReservationProductJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        images = images,
        location = location,
        max_reservation_before = maxReservationBefore,
        name = name,
        next_available_frame = nextAvailableFrame,
        status = status,
        week_status = weekStatus,
        type = type,
        count = count,
        time_from = timeFrom,
        time_to = timeTo,
        company = company,
        is_additional_info_required = isAdditionalInfoRequired,
        additional_info_question = additionalInfoQuestion,
        is_sensitive = isSensitive,
        fields = fields,
        annotation = annotation,
        is_bookable = isBookable,
        protection_length = protectionLength
    )
  }

  /**
   * A null value is rejected outright. The error message directs callers to the nullSafe wrapper
   * for nullable values.
   */
  override fun toJson(writer: JsonWriter, value_: ReservationProductJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null. Whether those null entries appear in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("location")
    stringAdapter.toJson(writer, value_.location)
    writer.name("max_reservation_before")
    integerAdapter.toJson(writer, value_.max_reservation_before)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("next_available_frame")
    frameAdapter.toJson(writer, value_.next_available_frame)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("week_status")
    stringAdapter.toJson(writer, value_.week_status)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("count")
    integerAdapter.toJson(writer, value_.count)
    writer.name("time_from")
    stringAdapter.toJson(writer, value_.time_from)
    writer.name("time_to")
    stringAdapter.toJson(writer, value_.time_to)
    writer.name("company")
    companyAdapter.toJson(writer, value_.company)
    writer.name("is_additional_info_required")
    booleanAdapter.toJson(writer, value_.is_additional_info_required)
    writer.name("additional_info_question")
    stringAdapter.toJson(writer, value_.additional_info_question)
    writer.name("is_sensitive")
    booleanAdapter.toJson(writer, value_.is_sensitive)
    writer.name("fields")
    fieldsAdapter.toJson(writer, value_.fields)
    writer.name("annotation")
    stringAdapter.toJson(writer, value_.annotation)
    writer.name("is_bookable")
    booleanAdapter.toJson(writer, value_.is_bookable)
    writer.name("protection_length")
    floatAdapter.toJson(writer, value_.protection_length)
    // Closes the object; the key order written above matches the order of the options table.
    writer.endObject()
  }
}
