/*
 * Holds one guardrail entry from JSON: a required id, a raw type string and an optional name.
 */
package com.mitanix.component_destination.data.json.response

import androidx.annotation.Keep
import app.util.findEnumConstant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Keep
data class DestinationGuardrail(
	@Json(name = "id")
	val id: String,

	@Json(name = "type")
	val _type: String?,

	@Json(name = "name")
	val name: String?
) : Serializable {

	/**
	 * Set once at construction from _type, not recomputed on each read.
	 */
	val guardrailType: GuardrailType? = GuardrailType::class.findEnumConstant(_type, null)

}
