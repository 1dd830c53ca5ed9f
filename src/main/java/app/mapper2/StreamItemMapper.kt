/*
 * Wraps a stream entry into a ForumListItem. It builds the full ForumItem with ForumItemMapper's
 * per-type builders and copies that item's id and type into the list item alongside it.
 */
package app.mapper2

import app.converter.Transformer
import com.mitanix.component_forum.data.json.entity.StreamItemJson
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListItem

object StreamItemMapper : Transformer<StreamItemJson, ForumListItem> {

    override fun toEntity(json: StreamItemJson) = toStreamItem(json)


    /**
     * Uses the same precedence as ForumItemMapper.toForumItem (market, post, news, then offer),
     * and an entry with none throws. itemId is read from the mapped item, so it equals the JSON
     * id, and itemType is set here to match the builder that was called.
     */
    fun toStreamItem(json: StreamItemJson) = json.run {
        when {
            forum_market != null -> {
                val marketItem = ForumItemMapper.toMarketItem(forum_market)
                ForumListItem(
                        itemId = marketItem.id, itemType = ForumItemType.MARKET, forumItem = marketItem
                )
            }
            forum_post != null -> {
                val postItem = ForumItemMapper.toPostItem(forum_post)
                ForumListItem(
                        itemId = postItem.id, itemType = ForumItemType.POST, forumItem = postItem
                )
            }
            news != null -> {
                val newsItem = ForumItemMapper.toNewsItem(news)
                ForumListItem(
                        itemId = newsItem.id, itemType = ForumItemType.NEWS, forumItem = newsItem
                )
            }
            offer != null -> {
                val offerItem = ForumItemMapper.toSpecialOfferItem(offer)
                ForumListItem(
                        itemId = offerItem.id, itemType = ForumItemType.SPECIAL_OFFER, forumItem = offerItem
                )
            }
            else -> throw Exception()
        }
    }

    override fun toJson(entity: ForumListItem): StreamItemJson = TODO()
}
