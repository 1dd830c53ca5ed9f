/*
 * Pairs an invitation list, which may be null or absent, with paging data that parsing requires.
 */
package com.mitanix.component_invite.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_invite.data.json.entity.InvitationJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetInvitationsResponseJson(
    val data: List<InvitationJson>?,
    val paging: PagingJson
)
