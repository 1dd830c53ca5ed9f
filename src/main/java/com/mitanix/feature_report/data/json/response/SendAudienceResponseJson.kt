/*
 * Holds the optional fields of a send-audience response; each defaults to null, so any key may be
 * absent from the JSON.
 */
package com.mitanix.feature_report.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.NewLocationJson
import com.mitanix.baseapp.data.json.entity.SiteJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SendAudienceResponseJson(
    val companies: List<Any>? = null,
    val location: NewLocationJson? = null,
    val owner_company_id: String? = null,
    val site: SiteJson? = null
)
