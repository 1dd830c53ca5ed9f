/*
 * Defines the names that forum analytics reports for actions and screens. Each object carries a
 * fixed string, which it exposes as the actionName or screenName of the analytics interface it
 * implements.
 */
package app.forum

import app.analytics.AnalyticsAction
import app.analytics.AnalyticsScreen

/** What the user did to a forum item (logActionResult's action). */
sealed class ForumAction(override val actionName: String) : AnalyticsAction {
    /**
     * Each action is a data object, so it is a single instance and its toString is its object
     * name.
     */
    data object CreateMarket : ForumAction("CreateMarket")
    data object CreatePost : ForumAction("CreatePost")
    data object CreateUnknown : ForumAction("CreateUnknown")
    data object EditMarket : ForumAction("EditMarket")
    data object EditPost : ForumAction("EditPost")
    data object DeleteMarket : ForumAction("DeleteMarket")
    data object DeletePost : ForumAction("DeletePost")
    data object DeleteUnknown : ForumAction("DeleteUnknown")
    data object RedeemOffer : ForumAction("RedeemOffer")
    data object CreateComment : ForumAction("CreateComment")
    data object ItemClick : ForumAction("ItemClick")
}

/** The forum screens these actions are reported from. */
sealed class ForumScreen(override val screenName: String) : AnalyticsScreen {
    /**
     * Screen names carry the Forum_ prefix, while each action's name is the same as its object's
     * name.
     */
    data object Create : ForumScreen("Forum_Create")
    data object Edit : ForumScreen("Forum_Edit")
    data object Detail : ForumScreen("Forum_Detail")
}
