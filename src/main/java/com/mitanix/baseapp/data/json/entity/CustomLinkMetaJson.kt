package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import reflect.KeyBuffer

/**
 * All four properties default to null, so any of the keys may be absent.
 */
@KeyBuffer(generateAdapter = true)
@Keep
data class CustomLinkMetaJson(
    val android: CustomLinkMetaAndroidLinkJson? = null,
    val browser_type: String? = null,
    val external_link: String? = null,
    val external_link_template: String? = null,
)
