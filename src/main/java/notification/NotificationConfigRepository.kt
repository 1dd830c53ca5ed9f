/*
 * Loads the signed-in user's notification permissions through ProfileApi for the list base class.
 * It returns null when no user name exists or when the callback sets nothing.
 */
package notification

import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.api2.ProfileApi
import app.listing.ListViewModel

/** The signed-in user's notification types, each on or off; none while nobody is signed in. */
class NotificationConfigRepository(
    private val api: ProfileApi,
    private val userRepository: SignedInUserRepository,
) : ListViewModel<NotificationPermission>() {

    override fun fetchList(): List<NotificationPermission>? {
        // With no user name it returns at once, without any API call.
        val userUuid = userRepository.getUserName() ?: return null
        var permissions: List<NotificationPermission>? = null
        // A null enabled value counts as off, and a null notifications list yields null.
        api.getNotificationPermission(userUuid).executeCallSilently { response ->
            permissions = response.notifications?.map { NotificationPermission(it.uuid, it.enabled ?: false, it.name) }
        }
        // Holds only what the callback stored before this line, otherwise null.
        return permissions
    }
}
