package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import reflect.KeyBuffer

/**
 * Every field is optional, so an empty object decodes to all nulls.
 */
@KeyBuffer(generateAdapter = true)
@Keep
data class AddressJson(
    val street: String?,
    val descnumber: String?,
    val orientnumber: String?,
    val city: String?,
    val zip: String?,
    val country: String?
)
