/*
 * Holds the decoded body of a public-transport response: a list of transport entries under one
 * non-null field.
 */
package com.mitanix.component_transport.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.mitanix.component_transport.data.json.entity.PublicTransportJson

@Keep
@JsonClass(generateAdapter = true)
data class GetPublicTransportResponseJson(
    val transports: List<PublicTransportJson>
)
