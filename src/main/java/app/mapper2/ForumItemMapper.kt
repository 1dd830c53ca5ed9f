/*
 * Builds a ForumItem from whichever of four payloads a forum item response holds: market, post,
 * news or special offer. toForumItem picks the first non-null field and hands it to a per-type
 * builder. Each builder fills its type-specific fields, then attaches images that point back to
 * the item's own id. StreamItemMapper reuses these builders for stream entries.
 */
package app.mapper2

import app.converter.Transformer
import app.mapper.ImageMapper
import app.mapper.UserMapper
import app.util2.parseDateTime2
import app.util2.parseDateTimeBasic
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.NewsJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.domain.entity.ForumImage
import com.mitanix.component_forum.domain.entity.ForumItem
import com.mitanix.component_forum.domain.entity.ForumItemType

object ForumItemMapper : Transformer<GetForumItemResponseJson, ForumItem> {

    override fun toEntity(json: GetForumItemResponseJson) = toForumItem(json)


    /**
     * Each image gets 0 as its first argument and forumItemId, possibly null, as its
     * back-reference. The list's order is kept.
     */
    private fun toImages(list: List<ImageJson>, forumItemId: Long?) = list.map { item ->
        ForumImage(
                0,
                forumItem = forumItemId,
                image = item.let(ImageMapper::toDomain)
        )
    }

    /**
     * Fields are checked in a fixed order, so a response carrying several payloads resolves market
     * over post, post over news, and news over offer. A response with none throws a plain
     * Exception.
     */
    fun toForumItem(json: GetForumItemResponseJson) = json.run {
        when {
            forum_market != null -> toMarketItem(forum_market)
            forum_post != null -> toPostItem(forum_post)
            news != null -> toNewsItem(news)
            offer != null -> toSpecialOfferItem(offer)
            else -> throw Exception()
        }
    }

    /**
     * Market is the only type that maps is_ended into ended.
     */
    fun toMarketItem(json: MarketJson) = json.run {
        ForumItem(
                0,
                uuid = uuid,
                type = ForumItemType.MARKET,
                id = id,
                name = name,
                content = content,
                date = date?.let(::parseDateTime2),
                commentsNew = comments_new,
                commentsTotal = comments_total,
                author = author?.let(UserMapper::toUser),
                ended = is_ended
        ).run {
            // Images are added with copy after construction so toImages can use the mapped item's
            // id. A null images list leaves the field as the constructor set it rather than an
            // empty list.
            copy(images = json.images?.let { toImages(it, id) })
        }
    }

    /**
     * News puts description, not content, into content and has no author object. A non-null
     * author_name becomes a user with id -1 built from that name alone.
     */
    fun toNewsItem(json: NewsJson) = json.run {
        ForumItem(
                0,
                uuid = uuid,
                type = ForumItemType.NEWS,
                id = id,
                name = name,
                content = description,
                date = date?.let {
                    // News dates try parseDateTimeBasic first and fall back to parseDateTime2; if
                    // the fallback also fails, its exception propagates.
                    try {
                        parseDateTimeBasic(it)
                    } catch (exception: Exception) {
                        parseDateTime2(it)
                    }
                },
                commentsNew = comments_new,
                commentsTotal = comments_total,
                author = author_name?.let { UserMapper.toUser(UserJson(-1, name = it)) }
        ).run {
            copy(images = json.images?.let { toImages(it, id) })
        }
    }

    /**
     * Posts, like markets, parse dates only with parseDateTime2, with no fallback format.
     */
    fun toPostItem(json: PostJson) = json.run {
        ForumItem(
                0,
                uuid = uuid,
                type = ForumItemType.POST,
                id = id,
                name = name,
                content = content,
                date = date?.let(::parseDateTime2),
                commentsNew = comments_new,
                commentsTotal = comments_total,
                author = author?.let(UserMapper::toUser)
        ).run {
            copy(images = json.images?.let { toImages(it, id) })
        }
    }

    /**
     * Offers keep both the author object and author_name, and map url, email, phone and facebook
     * into the place fields. The date uses the same two-step parse as news.
     */
    fun toSpecialOfferItem(json: SpecialOfferJson) = json.run {
        ForumItem(
                0,
                uuid = uuid,
                type = ForumItemType.SPECIAL_OFFER,
                id = id,
                name = name,
                content = description,
                date = date?.let {
                    try {
                        parseDateTimeBasic(it)
                    } catch (exception: Exception) {
                        parseDateTime2(it)
                    }
                },
                placeName = place_name,
                placeWebsite = url,
                placeEmail = email,
                placePhoneNumber = phone,
                placeFacebookNumber = facebook,
                used = is_used,
                redeemCode = redeem_code,
                author = author?.let(UserMapper::toUser),
                authorName = author_name
        ).run {
            copy(images = json.images?.let { toImages(it, id) })
        }
    }

    override fun toJson(entity: ForumItem): GetForumItemResponseJson = TODO()
}
