/*
 * Holds the parsed response body whose only field, read from the JSON key "company-setting", may
 * be absent or null.
 */
package com.mitanix.component_invite.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_invite.data.json.entity.CompanySettingsAllAsVipsJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetCompanySettingsAllAsVipsResponseJson(
    @Json(name = "company-setting")
    val company_setting: CompanySettingsAllAsVipsJson?
)
