package com.mitanix.component_destination.domain.entity

import com.mitanix.component_destination.R

/**
 * A destination's travel or medical risk level, matched by name from its JSON value; colorResId
 * colours its card.
 */
enum class RiskType(val colorResId: Int) {
    low(R.color.destination_risk_low),
    medium(R.color.destination_risk_medium),
    high(R.color.destination_risk_high),
    extreme(R.color.destination_risk_extreme)
}
