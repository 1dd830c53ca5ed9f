/*
 * Wraps a non-null list of CardProviderJson under the key data; its adapter rejects a missing or
 * null list.
 */
package com.mitanix.baseapp.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.CardProviderJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetCardProvidersResponseJson(
    val data: List<CardProviderJson>
)
