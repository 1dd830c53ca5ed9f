/*
 * Per-company card counts read from JSON: physical and virtual cards that are assigned, available
 * and delegated, plus company identifiers. Every field falls back to null when its key is absent.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonClass
import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
data class AvailableCardsJson(
    val assigned_physical: Int? = null,
    val assigned_virtual: Int? = null,
    val available_physical: Int? = null,
    val available_virtual: Int? = null,
    val company_name: String? = null,
    val company_uuid: String? = null,
    val delegated_physical: Int? = null,
    val delegated_virtual: Int? = null,
    val external_company_id: Int? = null
)
