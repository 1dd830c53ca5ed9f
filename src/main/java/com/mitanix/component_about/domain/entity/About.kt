/*
 * Groups building, architect, gallery and facts data; every part is optional and defaults to null.
 */
package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image

data class About(
    val building: AboutBuilding? = null,
    val architect: AboutArchitect? = null,
    val gallery: List<Image>? = null,
    val facts: List<AboutFact>? = null,
)
