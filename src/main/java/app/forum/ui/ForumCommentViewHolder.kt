/*
 * Shows one forum comment row. create inflates the comment layout and hands the author-click
 * callback to the holder, and bind fills the name, avatar, date and content from the item's
 * comment. The display name and the avatar are chosen together, one branch per author state, and
 * the same click guard is attached to both the avatar and the name.
 */
package app.forum.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.forum.model.ForumCommentListItem
import app.ui.view.loadImage
import app.util2.formatDatePart
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.component_forum.R
import com.mitanix.component_forum.domain.entity.ForumComment

class ForumCommentViewHolder(
        private val view: View,
        private val clickOnAuthor: (comment: ForumComment) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val nameView: TextView = view.findViewById(R.id.author_name)
    private val dateView: TextView = view.findViewById(R.id.comment_date)
    private val avatarView: ImageView = view.findViewById(R.id.author_avatar)
    private val badgeView: ImageView = view.findViewById(R.id.author_badge)
    private val contentView: TextView = view.findViewById(R.id.comment_content)

    fun bind(item: ForumCommentListItem) {
        // With a null comment nothing is bound, so a recycled row keeps whatever text, image and
        // listeners it last had.
        item.comment?.let { comment ->
            val name = when {
                // The deleted check comes first, so any remaining author data is ignored and a
                // building logo image stands in as the avatar.
                comment.authorIsDeleted -> {
                    nameView.context.getString(R.string.forum_deleted_author).also {
                        avatarView.loadImage(
                                image = Image.fromBuildingType(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT)
                        )
                    }
                }
                // The email is shown only when both name and surname are null or empty, and a
                // missing email gives an empty string; for example, name "" with surname null
                // shows the email.
                comment.author?.name.isNullOrEmpty() && comment.author?.surname.isNullOrEmpty() -> {
                    (comment.author?.email ?: "").also {
                        avatarView.loadImage(
                                image = comment.author?.image,
                                cropMode = ImageCropModes.RESIZE,
                                widthProportion = 4f,
                                heightProportion = 4f,
                                placeholder = ImagePlaceholderType.USER to badgeView
                        )
                    }
                }
                else -> {
                    ((comment.author?.name ?: "") +
                    if (comment.author?.surname.isNullOrEmpty()) "" else (" ${comment.author?.surname}")).also {
                        // The avatar load matches the email branch. The name above gets a space
                        // and the surname only when the surname is non-empty, so name "Ana" with a
                        // null surname shows "Ana", and a null name with surname "Lee" shows "
                        // Lee".
                        avatarView.loadImage(
                                image = comment.author?.image,
                                cropMode = ImageCropModes.RESIZE,
                                widthProportion = 4f,
                                heightProportion = 4f,
                                placeholder = ImagePlaceholderType.USER to badgeView
                        )
                    }
                }
            }
            nameView.text = name
            dateView.text = comment.date?.formatDatePart()
            contentView.text = comment.content
            // Both click targets check authorIsDeleted when the click happens, then pass the whole
            // comment to clickOnAuthor, so a deleted author never triggers the callback.
            avatarView.setOnClickListener {
                if (!comment.authorIsDeleted) {
                    clickOnAuthor(comment)
                }
            }
            nameView.setOnClickListener {
                if (!comment.authorIsDeleted) {
                    clickOnAuthor(comment)
                }
            }
        }
    }

    companion object {

        /**
         * Inflates with attachToRoot set to false because RecyclerView adds the row to the parent
         * itself.
         */
        fun create(parent: ViewGroup, clickOnAuthor: (comment: ForumComment) -> Unit): ForumCommentViewHolder {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_forum_comment, parent, false)
                    .let { itemView -> ForumCommentViewHolder(itemView, clickOnAuthor) }
        }
    }
}
