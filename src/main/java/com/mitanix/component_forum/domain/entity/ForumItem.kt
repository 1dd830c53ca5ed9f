package com.mitanix.component_forum.domain.entity

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View
import app.util2.formatDatePart
import com.mitanix.baseapp.domain.entity.User
import org.joda.time.DateTime

/**
 * A market, post, news or special offer of the forum. localId is 0 for an item that is not kept
 * on the device; id is the server's id. The place* fields, used and redeemCode belong to special
 * offers, ended to markets.
 */
data class ForumItem(
    val localId: Long,
    val uuid: String? = null,
    val type: ForumItemType? = null,
    val id: Long? = null,
    val name: String? = null,
    val content: String? = null,
    val date: DateTime? = null,
    val commentsNew: Int? = null,
    val commentsTotal: Int? = null,
    val author: User? = null,
    val ended: Boolean? = null,
    val images: List<ForumImage>? = null,
    val placeName: String? = null,
    val placeWebsite: String? = null,
    val placeEmail: String? = null,
    val placePhoneNumber: String? = null,
    val placeFacebookNumber: String? = null,
    val used: Boolean? = null,
    val redeemCode: String? = null,
    val authorName: String? = null,
    val isFeatured: Boolean? = null,
    val isOnSale: Boolean? = null
) {
    val title: String? get() = name

    /** The comment count shown in lists. */
    val count: Int? get() = commentsTotal

    /** The unread comment count shown beside it. */
    val secondaryCount: Int? get() = commentsNew

    /**
     * The list's line under the title: the item's date, as the app formats dates.
     */
    @Suppress("UNUSED_PARAMETER")
    fun text(context: Context): String = date?.formatDatePart().orEmpty()

    /**
     * The detail's line under the title: the author's name, which calls [onAuthorClick] when
     * tapped, and the item's date.
     */
    fun renderText(context: Context, onAuthorClick: () -> Unit): CharSequence = SpannableStringBuilder().apply {
        (author?.displayName ?: authorName)?.let { name ->
            append(name, object : ClickableSpan() { override fun onClick(widget: View) = onAuthorClick() }, 0)
            append(" · ")
        }
        append(text(context))
    }
}
