package com.mitanix.component_forum.domain.entity

import analytics.AnalyticsAction
import analytics.AnalyticsStatus
import com.squareup.moshi.JsonClass
import resources.ForumStrings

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
        typeNameResId = ForumStrings.forumAll,
        analyticsContext = AnalyticsAction.ForumAll,
        screenName = AnalyticsStatus.ForumAll
    ),
    NEWS(
        typeNameResId = ForumStrings.news,
        analyticsContext = AnalyticsAction.News,
        screenName = AnalyticsStatus.News
    ),
    SPECIAL_OFFER(
        typeNameResId = ForumStrings.specialOffer,
        analyticsContext = AnalyticsAction.SpecialOffer,
        screenName = AnalyticsStatus.SpecialOffer
    ),
    POST(
        typeNameResId = ForumStrings.post,
        analyticsContext = AnalyticsAction.Post,
        screenName = AnalyticsStatus.Post
    ),
    MARKET(
        typeNameResId = ForumStrings.market,
        analyticsContext = AnalyticsAction.Market,
        screenName = AnalyticsStatus.Market
    )
}
