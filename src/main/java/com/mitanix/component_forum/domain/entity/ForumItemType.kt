package com.mitanix.component_forum.domain.entity

import com.mitanix.component_forum.R

/**
 * The kinds of forum items. apiCode is the item's path segment in the API (as in
 * "{apiCode}/{id}/comments").
 */
enum class ForumItemType(val apiCode: String, val typeNameResId: Int, val iconDrawableResId: Int) {
    MARKET("forum_markets", R.string.forum_market, R.drawable.ic_forum_market),
    POST("forum_posts", R.string.forum_post, R.drawable.ic_forum_post),
    NEWS("news", R.string.forum_news, R.drawable.ic_forum_news),
    SPECIAL_OFFER("offers", R.string.forum_special_offer, R.drawable.ic_forum_special_offer);

    /** The forum list of this kind of item (the list types bear the same names). */
    val forumListType: ForumListType get() = ForumListType.valueOf(name)
}
