/*
 * Holds a custom link's meta: nested Android links, a browser type, and an external link with its
 * template, all optional and null by default.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CustomLinkMetaJson(
    val android: CustomLinkMetaAndroidLinkJson? = null,
    val browser_type: String? = null,
    val external_link: String? = null,
    val external_link_template: String? = null,
)
