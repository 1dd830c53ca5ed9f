package com.mitanix.baseapp.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonClass

/** A page of the building's companies; paging may be absent. */
@Keep
@JsonClass(generateAdapter = true)
data class GetCompanyListResponseJson(
    val paging: PagingJson? = null,
    val companies: List<CompanyJson>
)
