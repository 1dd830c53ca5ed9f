/*
 * Models a response body whose contacts list may be missing or null, and keeps null in either
 * case.
 */
package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_about.data.json.entity.ContactJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetContactsResponseJson(
  val contacts: List<ContactJson>?
)
