package navigation

import android.app.PendingIntent
import android.content.Context
import com.mitanix.component_forum.domain.entity.ForumItemType

/**
 * The intents a push notification opens: each goes to its screen through a deep link of the
 * navigation graph, switching to the sites the message names ([sites], joined by commas) first.
 */
interface IntentFactory {
    fun homeIntent(context: Context, sites: String?): PendingIntent
    fun menuIntent(context: Context, sites: String?): PendingIntent
    fun virtualAccessIntent(context: Context, sites: String?): PendingIntent
    fun invitationsIntent(context: Context, sites: String?): PendingIntent
    fun eventIntent(context: Context, eventId: Long, sites: String?): PendingIntent
    fun forumItemIntent(context: Context, forumItemType: ForumItemType, forumItemId: Long, sites: String?): PendingIntent
    fun licensePlateIntent(context: Context, licensePlateId: String, sites: String?): PendingIntent
    fun reservationsIntent(context: Context, cancelReservationId: Long?, sites: String?): PendingIntent
}
