/*
 * Wraps a single required BinaryKeyJson object read from a response's data key.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetSaltoBinaryKeyResponseJson(
	val data: BinaryKeyJson
)
