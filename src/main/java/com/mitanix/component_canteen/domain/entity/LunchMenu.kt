package com.mitanix.component_canteen.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import java.io.Serializable
import reflect.b_2

@b_2(generateAdapter = true)
data class LunchMenu(
    val id: Long,
    val name: String?,
    val price: Double?,
    var images: List<Image>?,
    val annotation: String?
) : Serializable
