package navigation

import app.link.NavItem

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
}
