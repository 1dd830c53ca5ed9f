/*
 * Converts CreateReportResponseJson to and from a JSON object with one required "report" key, and
 * hands the Report itself to the adapter Moshi supplies for that type. Reading skips unknown keys
 * and fails on a missing or null report. Writing rejects a null value.
 */
package com.mitanix.feature_report.data.json.response

import com.mitanix.feature_report.domain.entity.Report
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateReportResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateReportResponseJson>() {
  /**
   * selectName returns the position in this list, so branch 0 in fromJson means "report".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("report")

  private val reportAdapter: JsonAdapter<Report> = moshi.adapter(
      Report::class.java, emptySet(),
    "report")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(")
      append("CreateReportResponseJson")
      append(')')
  }

  override fun toJson(writer: JsonWriter, value_: CreateReportResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("report")
    reportAdapter.toJson(writer, value_.report)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): CreateReportResponseJson {
    var report: Report? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here, and if the key repeats, the last value wins.
        0 -> report = reportAdapter.fromJson(reader) ?: throw Util.unexpectedNull("report", "report", reader)
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Report is still null here only when the key never appeared, so this throws for a missing
    // key.
    return CreateReportResponseJson(
        report = report ?: throw Util.missingProperty("report", "report", reader)
    )
  }
}
