/*
 * A single fact with nullable texts and a required icon type.
 */
package com.mitanix.component_about.domain.entity

data class AboutFact (
    val name: String?,
    val unit: String?,
    val value: String?,
    val icon: AboutFactIconType
) {
    /**
     * Nulls print literally: value "12" with unit null gives "12 null".
     */
    val displayValue get() = "$value $unit"
}
