package app.core.service

import com.mitanix.component_forum.data.json.request.CreateForumItemRequestJson
import com.mitanix.component_forum.data.json.request.EditForumMarketRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumMarketResponseJson
import com.mitanix.component_forum.data.json.response.EditForumMarketResponseJson
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import com.mitanix.component_forum.data.json.response.MarkMarketAsEndedResponseJson
import ds.f_2
import ds.o_2
import ds.p_2
import ds.s_2
import ds.t_2

// Get market detail
// Get list market
// Delete market
// Create market
// Edit market
// Mark market ended

interface MarketService {
    // GET forum market detail by id
    @f_2("forum_markets/{id}")
    fun getForumMarket(
        @s_2("id") id: Long,
    ): bs.a_2<GetForumItemResponseJson>

    /**
     * Same stream path as the other services' getList. The default filter_type "forum_market"
     * keeps the result to markets. offset and limit default to 0 and 10.
     */
    @f_2("stream")
    fun getList(
        @t_2("offset") offset: Int = 0,
        @t_2("limit") limit: Int = 10,
        @t_2("filter_type") filterType: String = "forum_market"
    ): bs.a_2<GetStreamListResponseJson>

    // DELETE forum market by id
    @ds.b_2("forum_markets/{id}")
    fun deleteForumMarket(
        @s_2("id") id: Long,
    ): bs.a_2<Any>

    // POST create forum market
    @o_2("forum_markets")
    fun createForumMarket(
        @ds.a_2 body: CreateForumItemRequestJson
    ): bs.a_2<CreateForumMarketResponseJson>

    /**
     * Takes the market id both in the path and with an EditForumMarketRequestJson body. Create
     * takes no id and uses CreateForumItemRequestJson instead.
     */
    @p_2("forum_markets/{id}")
    fun editForumMarket(
        @s_2("id") id: Long,
        @ds.a_2 body: EditForumMarketRequestJson
    ): bs.a_2<EditForumMarketResponseJson>

    /**
     * Ending a market has its own {id}/end path with no body, separate from editForumMarket.
     */
    @o_2("forum_markets/{id}/end")
    fun endForumMarket(
        @s_2("id") id: Long
    ): bs.a_2<MarkMarketAsEndedResponseJson>
}
