/*
 * Six enum constants, each with a lowercase featureName string; none passes videoResId, so it
 * stays null for all.
 */
package com.mitanix.feature_tutorial.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class FeatureType(
    val featureName: String,
    val videoResId: Int? = null,
) {

    ACCESS("access"),
    EVENTS("events"),
    MEETING("meeting"),
    SHARING("sharing"),
    COMMUNITY("community"),
    INVITATIONS("invitations")

}
