package app.core.service

import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import com.mitanix.component_forum.data.json.response.RedeemSpecialOfferResponseJson
import ds.f_2
import ds.o_2
import ds.s_2
import ds.t_2

/**
 * Only reads and uses offers; there are no create, edit or delete calls.
 */
interface OfferService {
    // GET forum offer detail by id
    @f_2("offers/{id}")
    fun getOffer(
        @s_2("id") id: Long,
    ): bs.a_2<GetForumItemResponseJson>

    /**
     * Stream filtered to "offer" by default, with offset 0 and limit 10.
     */
    @f_2("stream")
    fun getList(
        @t_2("offset") offset: Int = 0,
        @t_2("limit") limit: Int = 10,
        @t_2("filter_type") filterType: String = "offer"
    ): bs.a_2<GetStreamListResponseJson>

    // POST use offer
    @o_2("offers/{id}/use")
    fun useOffer(
        @s_2("id") id: Long
    ): bs.a_2<RedeemSpecialOfferResponseJson>
}
