package app.navigation

import android.os.Bundle
import androidx.annotation.IdRes

/** The navigation that the home screen, its menu and its launch intents ask for. */
interface AccessMessageMapper {
    fun openSsoLogin(sessionId: String?)
    fun openTutorial()
    fun openGuestbook()
    fun openBookNow()
    fun openBookings()
    fun openRestaurants()
    fun openReport()
    fun openForum()
    fun openParking()
    fun openDeveloperMode()

    /** Shows a message to the user, such as why a link cannot be opened. */
    fun showAccessMessage(message: String)

    /** Opens the destination or action [id] of the navigation graph with its arguments. */
    fun navigate(@IdRes id: Int, bundle: Bundle?)
}
