package com.mitanix.component_access.data.json.entity

import androidx.annotation.Keep
import annotations.JsonModel

/**
 * Both properties are non-null, so the adapter rejects JSON that lacks either key or holds null
 * for it.
 */
@JsonModel(generateAdapter = true)
@Keep
data class DestinationSystemJson(
    val connection_identifier: String,
    val id: String
)
