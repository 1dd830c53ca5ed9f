package com.mitanix.component_access.data.json.entity

import androidx.annotation.Keep
import annotations.JsonModel

/**
 * name is nullable, so an empty JSON object yields a Module with name null.
 */
@JsonModel(generateAdapter = true)
@Keep
data class Module(
    val name: String?
)
