/*
 * Holds a required success flag and an invitation_code string that may be absent or null.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetIssueVirtualCardResponseJson(
    val success: Boolean,
    @Json(name = "invitation_code")
    val invitationCode: String?
)
