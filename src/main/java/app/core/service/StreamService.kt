package app.core.service

import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import ds.f_2
import ds.t_2

interface StreamService {
    /**
     * Unlike the per-type services, filterType defaults to null here rather than to a fixed type.
     */
    @f_2("stream")
    fun getList(
        @t_2("offset") offset: Int = 0,
        @t_2("limit") limit: Int = 10,
        @t_2("filter_type") filterType: String? = null
    ): bs.a_2<GetStreamListResponseJson>
}
