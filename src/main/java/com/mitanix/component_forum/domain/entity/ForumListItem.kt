package com.mitanix.component_forum.domain.entity

import android.content.Context
import com.mitanix.component_forum.R

/**
 * List item for the forum list, wrapping a [ForumItem] of a given [ForumItemType].
 */
class ForumListItem(
    val itemId: Long?,
    val itemType: ForumItemType?,
    var forumItem: ForumItem?,
) {

    /**
     * Display text: main text, followed by the counts for market, post and news items
     */
    fun getDisplayText(context: Context): String {
        // Only MARKET, POST and NEWS get counts; a null or other type yields an empty string.
        // These branches throw if forumItem is null.
        return when (itemType) {
            ForumItemType.MARKET,
            ForumItemType.POST,
            ForumItemType.NEWS -> {
                // Format: main text | count info
                val mainText = forumItem!!.text(context)
                val countsText = buildCountsText(context)
                "$mainText | $countsText"
            }

            ForumItemType.SPECIAL_OFFER -> {
                // Format: main text only
                forumItem!!.text(context)
            }

            else -> ""
        }
    }

    /**
     * A null forumItem or count shows as 0. The secondary count is added only when above 0: count
     * 3 with secondary 0 gives the main count alone.
     */
    private fun buildCountsText(context: Context): String {
        val mainCount =
            context.getString(R.string.forum_count_format, forumItem?.count ?: 0)
        val secondaryCount = forumItem?.secondaryCount
        return if (secondaryCount != null && secondaryCount > 0) {
            // Format: main count followed by the secondary count
            "$mainCount ${
                context.getString(
                    R.string.forum_secondary_count_format,
                    forumItem?.secondaryCount
                )
            }"
        } else {
            mainCount
        }
    }

    /**
     * Icon logic
     */
    fun getIconResId(): Int? {
        return when (itemType) {
            // Icons appear only for featured MARKET or on-sale SPECIAL_OFFER items; a null
            // forumItem gives no icon.
            ForumItemType.MARKET -> if (forumItem?.isFeatured == true) R.drawable.ic_forum_featured else null
            ForumItemType.SPECIAL_OFFER -> if (forumItem?.isOnSale == true) R.drawable.ic_forum_sale else null
            else -> null
        }
    }

    /**
     * Label logic (e.g. "Featured", "Sale", or fallback to Type Name)
     */
    fun getLabelResId(): Int? {
        // A null itemType and no specific label returns null.
        val specificLabel = when (itemType) {
            ForumItemType.MARKET -> if (forumItem?.isFeatured == true) R.string.forum_featured_label /* featured */ else null
            ForumItemType.SPECIAL_OFFER -> if (forumItem?.isOnSale == true) R.string.forum_sale_label /* sale */ else null
            else -> null
        }

        // If no specific label (Featured/Sale), fall back to the item type's name
        return specificLabel ?: this.itemType?.typeNameResId
    }

    override fun toString(): String =
        "ForumListItem(itemId=$itemId, itemType=$itemType, forumItem=$forumItem)"

    /**
     * Uses the same three fields as equals, with null hashing to 0. Reassigning forumItem changes
     * the hash, so an item used as a hash key can no longer be found.
     */
    override fun hashCode(): Int {
        var result = itemId?.hashCode() ?: 0
        result = 31 * result + (itemType?.hashCode() ?: 0)
        result = 31 * result + (forumItem?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForumListItem) return false
        if (itemId != other.itemId) return false
        if (itemType != other.itemType) return false
        if (forumItem != other.forumItem) return false
        return true
    }
}
