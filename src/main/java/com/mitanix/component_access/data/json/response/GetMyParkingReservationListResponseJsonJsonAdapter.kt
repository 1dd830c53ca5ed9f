/*
 * Converts GetMyParkingReservationListResponseJson to and from a JSON object whose
 * parkingReservation key holds an array of ParkingSpotJson. The JSON key is camelCase and
 * identical to the property name. The list is optional, so input without the key yields a response
 * with a null list.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.ParkingSpotJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetMyParkingReservationListResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetMyParkingReservationListResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("parkingReservation")

  private val parkingReservationAdapter: JsonAdapter<List<ParkingSpotJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ParkingSpotJson::class.java),
      emptySet(), "parkingReservation")

  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("GetMyParkingReservationListResponseJson").append(')')
       }

  public override fun fromJson(reader: JsonReader): GetMyParkingReservationListResponseJson {
    var parkingReservation: List<ParkingSpotJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated parkingReservation key overwrites the earlier list; only the last one reaches
        // the response.
        0 -> parkingReservation = parkingReservationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetMyParkingReservationListResponseJson(parkingReservation)
  }

  public override fun toJson(writer: JsonWriter, value_: GetMyParkingReservationListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("parkingReservation")
    // Each ParkingSpotJson is written by the list adapter's element adapter; a null list is
    // written or dropped according to the writer's serializeNulls setting.
    parkingReservationAdapter.toJson(writer, value_.parkingReservation)
    writer.endObject()
  }
}
