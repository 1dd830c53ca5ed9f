package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import reflect.KeyBuffer

/**
 * Both fields are non-null, so every provider instance has uuid and name.
 */
@KeyBuffer(generateAdapter = true)
@Keep
data class CardProviderJson(
    val uuid: String,
    val name: String
)
