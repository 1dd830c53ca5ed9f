package com.mitanix.component_forum.domain.entity

import analytics.AnalyticsAction
import analytics.AnalyticsStatus
import com.mitanix.component_forum.R
import com.squareup.moshi.JsonClass

/**
 * No adapter is generated, so JSON maps to these constants by name.
 */
@JsonClass(generateAdapter = false)
enum class ForumListType(
    val typeNameResId: Int? = null,
    val analyticsContext: AnalyticsAction? = null,
    val screenName: AnalyticsStatus? = null
) {
    /**
     * DASHBOARD leaves typeNameResId, analyticsContext and screenName null. Callers reading them
     * must handle null for this constant.
     */
    DASHBOARD,
    FORUM_ALL(
        typeNameResId = R.string.forum_all,
        analyticsContext = AnalyticsAction.ForumAll,
        screenName = AnalyticsStatus.ForumAll
    ),
    NEWS(
        typeNameResId = R.string.forum_news,
        analyticsContext = AnalyticsAction.News,
        screenName = AnalyticsStatus.News
    ),
    SPECIAL_OFFER(
        typeNameResId = R.string.forum_special_offer,
        analyticsContext = AnalyticsAction.SpecialOffer,
        screenName = AnalyticsStatus.SpecialOffer
    ),
    POST(
        typeNameResId = R.string.forum_post,
        analyticsContext = AnalyticsAction.Post,
        screenName = AnalyticsStatus.Post
    ),
    MARKET(
        typeNameResId = R.string.forum_market,
        analyticsContext = AnalyticsAction.Market,
        screenName = AnalyticsStatus.Market
    )
}
