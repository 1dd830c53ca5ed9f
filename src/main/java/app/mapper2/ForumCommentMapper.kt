/*
 * Converts forum comment JSON into the ForumComment domain object and back through the Transformer
 * interface. toEntity and toJson only delegate to the named functions, and the reverse direction
 * carries just the id and content.
 */
package app.mapper2

import app.converter.Transformer
import app.mapper.UserMapper
import app.util.findEnumConstant
import app.util2.parseDateTime2
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.mitanix.component_forum.domain.entity.ForumComment

object ForumCommentMapper : Transformer<ForumCommentJson, ForumComment> {

    override fun toEntity(json: ForumCommentJson) = toForumComment(json)

    override fun toJson(entity: ForumComment) = toForumCommentJson(entity)

    /**
     * A missing id becomes 0. authorIsDeleted is true only when the status lookup yields
     * FORBIDDEN. UNKNOWN_USER is the fallback passed for a missing author or status, so that case
     * gives false.
     */
    fun toForumComment(json: ForumCommentJson) = ForumComment(
            id = json.id ?: 0,
            content = json.content,
            date = json.date?.let(::parseDateTime2),
            author = json.author?.let(UserMapper::toUser),
            authorIsDeleted = UserStatusJson::class.findEnumConstant(json.author?.status, UserStatusJson.UNKNOWN_USER) == UserStatusJson.FORBIDDEN,
            isMy = json.is_my
    )

    /**
     * Only id and content are written back; date, author and the flags are dropped.
     */
    fun toForumCommentJson(entity: ForumComment) = ForumCommentJson(
            id = entity.id,
            content = entity.content
    )
}
