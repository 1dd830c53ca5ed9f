/*
 * Holds one page of companies and its paging data; both properties are non-null, so a body lacking
 * either cannot be read into this type.
 */
package com.mitanix.component_neighbours.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
internal data class GetNeighboursCompaniesListResponseJson(
    val paging: PagingJson,
    val companies: List<CompanyJson>,
)
