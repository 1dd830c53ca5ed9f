/*
 * Reads and writes GetDashboardResponseJson as an object with a single required "dashboard" key,
 * passing the value to the Moshi adapter for DashboardJson. Other keys are skipped, and fromJson
 * throws rather than return a partial result.
 */
package com.mitanix.feature_dashboard.data.json.response

import com.mitanix.feature_dashboard.data.json.entity.DashboardJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetDashboardResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetDashboardResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dashboard")

  private val dashboardAdapter: JsonAdapter<DashboardJson?> =
      moshi.adapter(DashboardJson::class.java, emptySet(), "dashboard")

  override fun fromJson(reader: JsonReader): GetDashboardResponseJson {
    var dashboard: DashboardJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The inner adapter is typed as nullable, so a JSON null is caught here and reported as an
        // unexpected null.
        0 -> dashboard = dashboardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dashboard",
            "dashboard", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetDashboardResponseJson(
        dashboard = dashboard ?: throw Util.missingProperty("dashboard", "dashboard", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetDashboardResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dashboard")
    dashboardAdapter.toJson(writer, value_.dashboard)
    writer.endObject()
  }

  /**
   * 46 is 21 for the prefix, 24 for the class name and 1 for the paren.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GetDashboardResponseJson").append(')') }
}
