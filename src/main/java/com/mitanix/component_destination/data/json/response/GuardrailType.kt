package com.mitanix.component_destination.data.json.response

import com.mitanix.component_destination.R

/**
 * The group of a guardrail, matched by name from its JSON type; a type the app does not know
 * falls into other.
 */
enum class GuardrailType(val titleResId: Int, val iconResId: Int, val colorResId: Int) {
    other(R.string.destination_guardrail_other, R.drawable.ic_guardrail_other, R.color.destination_guardrail_other)
}
