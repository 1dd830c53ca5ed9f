/*
 * Holds the Android external and store links nested under a custom link's meta; both are optional.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CustomLinkMetaAndroidLinkJson(
    val external_link: String? = null,
    val store_link: String? = null,
)
