/*
 * Converts SendAudienceResponseJson to and from JSON, handing each of the four fields to a
 * nullable adapter obtained from Moshi at construction. Reading records in a bit mask which keys
 * appeared. It builds the object directly when all four did, or else through the default-argument
 * constructor, which is found by reflection and cached. Writing emits the four names in a fixed
 * order.
 */
package com.mitanix.feature_report.data.json.response

import com.mitanix.baseapp.data.json.entity.NewLocationJson
import com.mitanix.baseapp.data.json.entity.SiteJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SendAudienceResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SendAudienceResponseJson>() {
  /**
   * Order matters: selectName returns the position in this list, and fromJson branches 0 to 3 rely
   * on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("companies", "location", "owner_company_id", "site")

  /**
   * Companies has no declared element type, so each element comes back as whatever Moshi's Object
   * adapter makes of that JSON value.
   */
  private val nullableListOfAnyAdapter: JsonAdapter<List<Any>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Any::class.java), emptySet(), "companies")

  private val nullableNewLocationJsonAdapter: JsonAdapter<NewLocationJson?> = moshi.adapter(
      NewLocationJson::class.java, emptySet(), "location")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "owner_company_id")

  private val nullableSiteJsonAdapter: JsonAdapter<SiteJson?> = moshi.adapter(SiteJson::class.java,
      emptySet(), "site")

  @Volatile
  private var constructorRef: Constructor<SendAudienceResponseJson>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(")
      append("SendAudienceResponseJson")
      append(')')
  }

  override fun toJson(writer: JsonWriter, value_: SendAudienceResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("companies")
    nullableListOfAnyAdapter.toJson(writer, value_.companies)
    writer.name("location")
    nullableNewLocationJsonAdapter.toJson(writer, value_.location)
    writer.name("owner_company_id")
    nullableStringAdapter.toJson(writer, value_.owner_company_id)
    writer.name("site")
    nullableSiteJsonAdapter.toJson(writer, value_.site)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): SendAudienceResponseJson {
    var companies: List<Any>? = null
    var location: NewLocationJson? = null
    var ownerCompanyId: String? = null
    var site: SiteJson? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          companies = nullableListOfAnyAdapter.fromJson(reader)
          // A key present with a JSON null still clears its bit, just as a real value would.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          location = nullableNewLocationJsonAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          ownerCompanyId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          site = nullableSiteJsonAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 1, 2, 4 and 8 cleared is -16, so this holds only when all four keys appeared;
    // with only site missing, the mask is -8 instead.
    if (mask0 == -16) {
      return SendAudienceResponseJson(
          companies = companies,
          location = location,
          owner_company_id = ownerCompanyId,
          site = site
      )
    }
    // Some properties were absent: go through the synthetic constructor that applies the defaults
    val localConstructor: Constructor<SendAudienceResponseJson> = this.constructorRef
        ?: SendAudienceResponseJson::class.java.getDeclaredConstructor(
            List::class.java,
            NewLocationJson::class.java,
            String::class.java,
            SiteJson::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // The trailing null fills the marker parameter; each bit still set in mask0 makes the
    // constructor use that property's default.
    return localConstructor.newInstance(companies, location, ownerCompanyId, site, mask0, null)
  }
}
