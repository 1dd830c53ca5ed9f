/*
 * Architect data in which only the image may be null.
 */
package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image

data class AboutArchitect(
    val name: String,
    val company: String,
    val image: Image?,
    val quote: String,
)
