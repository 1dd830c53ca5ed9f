package app.core.service

import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import ds.f_2
import ds.s_2
import ds.t_2

interface NewsService {
    /**
     * Returns the same GetForumItemResponseJson model as markets, posts and offers.
     */
    @f_2("news/{newsId}")
    fun getNews(
        @s_2("newsId") newsId: Long,
    ): bs.a_2<GetForumItemResponseJson>

    /**
     * Stream filtered to "news" by default.
     */
    @f_2("stream")
    fun getList(
        @t_2("offset") offset: Int = 0,
        @t_2("limit") limit: Int = 10,
        @t_2("filter_type") filterType: String = "news"
    ): bs.a_2<GetStreamListResponseJson>
}
