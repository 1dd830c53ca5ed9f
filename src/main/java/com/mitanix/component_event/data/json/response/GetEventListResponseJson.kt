package com.mitanix.component_event.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_event.data.json.entity.EventJson
import modelannotation.JsonModel

/**
 * Both fields are required. An empty events list is valid, but a missing or null one is not.
 */
@Keep
@JsonModel(generateAdapter = true)
data class GetEventListResponseJson(
    val paging: PagingJson,
    val events: List<EventJson>
)
