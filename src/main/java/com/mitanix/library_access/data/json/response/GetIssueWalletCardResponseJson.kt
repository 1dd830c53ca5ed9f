/*
 * Holds the single required string token parsed from a response body.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetIssueWalletCardResponseJson(
	val token: String
)
