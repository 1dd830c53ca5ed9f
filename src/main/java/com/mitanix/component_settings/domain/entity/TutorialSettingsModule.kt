package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * The tutorial features that the building shows, in the order of the settings.
 */
@JsonClass(generateAdapter = true)
data class TutorialSettingsModule(
    val features: List<TutorialFeature>
)
