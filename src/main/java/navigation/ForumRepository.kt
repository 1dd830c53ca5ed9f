package navigation

import app.link.CustomLink
import app.link.NavItem
import com.mitanix.component_forum.domain.entity.ForumItemType

/** The moves of the forum screens, named for the graph's actions (AppNavigator implements them). */
interface ForumRepository {
    /** Forum list (54): a post's detail (32). */
    fun openForumListItem(forumListItem: NavItem)

    /** The forums (30): back to the dashboard. */
    fun openDestination901()

    /** Forum list (54): a new post (33). */
    fun openDestination902()

    /** Create or edit a post (33): back to the forum, the post saved. */
    fun openDestination909()

    /** A forum item's detail (31, 32): the item's editor (33). */
    fun openForumItem905(forumItemType: ForumItemType, forumItemId: Long)

    /** A forum item's detail: its author's profile (23). */
    fun openProfile(profileJson: String)

    /** A forum item's detail: back to the dashboard, the item deleted. */
    fun openDestination907()

    /** A forum item's detail: one of its custom links. */
    fun openLink(link: CustomLink)

    /** A forum item's detail: a custom link that names only an address. */
    fun handleLink(url: String)
}
