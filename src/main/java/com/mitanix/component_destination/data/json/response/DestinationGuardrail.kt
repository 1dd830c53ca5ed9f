package com.mitanix.component_destination.data.json.response

import androidx.annotation.Keep
import reflect.a_2
import reflect.b_2
import java.io.Serializable
import util.findEnumConstant

@b_2(generateAdapter = true)
@Keep
data class DestinationGuardrail(
	@a_2(name = "id")
	val id: String,

	@a_2(name = "type")
	val _type: String?,

	@a_2(name = "name")
	val name: String?
) : Serializable {

	val guardrailType: GuardrailType? = GuardrailType::class.findEnumConstant(_type, null)

}
