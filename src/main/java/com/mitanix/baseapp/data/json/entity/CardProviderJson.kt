/*
 * Moshi model of a card provider whose uuid and name are both non-null.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CardProviderJson(
    val uuid: String,
    val name: String
)
