package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

/**
 * A special offer of a place of the building. Only id is required. redeem_code is the code shown
 * once the offer has been used (is_used).
 */
@Keep
@JsonClass(generateAdapter = true)
data class SpecialOfferJson(
    val id: Long,
    val uuid: String? = null,
    val name: String? = null,
    val description: String? = null,
    val date: String? = null,
    val place_name: String? = null,
    val url: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val facebook: String? = null,
    val is_used: Boolean? = null,
    val redeem_code: String? = null,
    val author: UserJson? = null,
    val author_name: String? = null,
    val images: List<ImageJson>? = null
)
