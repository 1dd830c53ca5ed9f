/*
 * Lists the kinds of forum list, each optionally tied to a title string resource and to analytics
 * context and screen objects. DASHBOARD carries none of these, so all three properties are
 * nullable. The two sealed hierarchies give each analytics object a fixed string.
 */
package com.mitanix.component_forum.domain.entity

import app.analytics.AnalyticsContext
import app.analytics.AnalyticsScreen
import com.mitanix.component_forum.R
import com.squareup.moshi.JsonClass

/**
 * With no generated adapter, Moshi reads and writes these constants by their names.
 */
@JsonClass(generateAdapter = false)
enum class ForumListType(
    val typeNameResId: Int? = null,
    val analyticsContext: AnalyticsContext? = null,
    val screenName: AnalyticsScreen? = null
) {
    /**
     * Every property is null for DASHBOARD, so callers must handle the missing title and analytics
     * values.
     */
    DASHBOARD,
    FORUM_ALL(
        typeNameResId = R.string.forum_all,
        analyticsContext = ForumAnalyticsContext.ForumAll,
        screenName = ForumAnalyticsScreen.ForumAll
    ),
    NEWS(
        typeNameResId = R.string.forum_news,
        analyticsContext = ForumAnalyticsContext.News,
        screenName = ForumAnalyticsScreen.News
    ),
    SPECIAL_OFFER(
        typeNameResId = R.string.forum_special_offer,
        analyticsContext = ForumAnalyticsContext.SpecialOffer,
        screenName = ForumAnalyticsScreen.SpecialOffer
    ),
    POST(
        typeNameResId = R.string.forum_post,
        analyticsContext = ForumAnalyticsContext.Post,
        screenName = ForumAnalyticsScreen.Post
    ),
    MARKET(
        typeNameResId = R.string.forum_market,
        analyticsContext = ForumAnalyticsContext.Market,
        screenName = ForumAnalyticsScreen.Market
    )
}

/**
 * The analytics context of a forum list.
 */
sealed class ForumAnalyticsContext(override val context: String) : AnalyticsContext {
    /**
     * These strings are the values reported as the context; changing one changes what analytics
     * receives.
     */
    data object ForumAll : ForumAnalyticsContext("forum_all")
    data object News : ForumAnalyticsContext("news")
    data object SpecialOffer : ForumAnalyticsContext("special_offer")
    data object Post : ForumAnalyticsContext("post")
    data object Market : ForumAnalyticsContext("market")
}

/**
 * The analytics screen of a forum list.
 */
sealed class ForumAnalyticsScreen(override val screenName: String) : AnalyticsScreen {
    /**
     * Screen names use a capitalised form, unlike the lowercase context strings.
     */
    data object ForumAll : ForumAnalyticsScreen("ForumAll")
    data object News : ForumAnalyticsScreen("News")
    data object SpecialOffer : ForumAnalyticsScreen("SpecialOffer")
    data object Post : ForumAnalyticsScreen("Post")
    data object Market : ForumAnalyticsScreen("Market")
}
