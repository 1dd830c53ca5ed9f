/*
 * Checks the quick-actions widget and push messages after startApp, against the BackendRule server
 * with backend/start.json. Widgets are created and read through Robolectric's AppWidgetManager
 * shadow and notifications through the NotificationManager shadow. The links they open are read
 * from the intents saved in their PendingIntents or from the next activity the application
 * started. The widget test signs in halfway, so the same provider is seen first signed out and
 * then signed in. Koin is started before and stopped after each test, so repositories fetched with
 * get belong to one test.
 */
package com.mitanix.swp

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.component_forum.domain.entity.ForumItemType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.swp.data.QuickActionsWidgetProvider
import com.mitanix.swp.device.ActionService
import com.mitanix.swp.device.PushMessageService
import com.mitanix.swp.ui.activity.AppActivity
import eu.dralania.cde.pragastudios.R
import navigation.DeepLinks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.repository.SettingsRepository

/** The quick-actions widget and push messages after App's start, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class HomeScreenAndPushTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/start.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startTheApp() {
        startApp()
    }

    @After
    fun stopApp() {
        stopKoin()
        clearLoggedEvents()
    }

    /** Signs the user of the data file in on the backend stand-in. */
    private fun signIn() {
        // Posts a password grant to the server's token endpoint with a plain OkHttp client,
        // outside the app's API client; unlike signInOnBackend, tutorialState is left at the
        // AppState default.
        val body = """{"grant_type": "password", "username": "anna.novak@lakeview.example", "password": "pw"}"""
        val request = Request.Builder().url(backend.server.url() + "/en_GB/api/v7/token")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        // use closes the response once the body is read; body!! throws on a bodiless answer, and
        // getString throws if either token is missing.
        val tokens = OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
        get<AppStateRepository>(AppStateRepository::class.java).saveValue(
            AppState(authState = AuthState.VERIFIED, apiToken = Token(tokens.getString("access_token"), tokens.getString("refresh_token"))))
    }

    /** The deep link the next started activity opens. */
    private fun nextLink() = shadowOf(context as Application).nextStartedActivity.dataString

    @Test
    fun theWidgetAsksToSignInThenShowsThePermittedActions() {
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        // Robolectric's createWidget runs the provider's update, so getViewFor returns the
        // rendered views straight away.
        var id = manager.createWidget(QuickActionsWidgetProvider::class.java, R.layout.quick_actions_widget_provider_layout)
        var widget = manager.getViewFor(id)
        assertEquals(context.getString(R.string.access_widget_open_signin), widget.findViewById<TextView>(R.id.btnError).text)
        // Signed out, only the sign-in button shows and the actions layout is hidden.
        assertEquals(View.GONE, widget.findViewById<View>(R.id.layoutActions).visibility)
        widget.findViewById<View>(R.id.btnError).performClick()
        assertEquals(DeepLinks.buildDeepLinkUri("login"), nextLink())

        // Signed in, the user has the invite, reservation and report permissions; the building's settings
        // allow every action; the canteen takes orders.
        signIn()
        val user = get<SignedInUserRepository>(SignedInUserRepository::class.java)
        user.refresh()
        val settings = get<SettingsRepository>(SettingsRepository::class.java)
        settings.refresh()
        idleUntil { settings.valueState.value != null && user.valueState.value?.permissions != null }

        // A second widget is created so its update runs with the signed-in user and the loaded
        // settings.
        id = manager.createWidget(QuickActionsWidgetProvider::class.java, R.layout.quick_actions_widget_provider_layout)
        // The wait ends when the order-meal entry becomes visible; the other entries are then read
        // once from a fresh view.
        idleUntil { manager.getViewFor(id).findViewById<View>(R.id.txtOrderMeal).visibility == View.VISIBLE }
        widget = manager.getViewFor(id)
        assertEquals(View.GONE, widget.findViewById<View>(R.id.btnError).visibility)
        val shown = listOf(R.id.txtInvite, R.id.txtReservation, R.id.txtRequestService, R.id.txtAddNewPost, R.id.txtReserveParking)
            .map { widget.findViewById<View>(it).visibility == View.VISIBLE }
        // Worked: invite, reservation and request-service are visible while new post and parking
        // are hidden, giving true, true, true, false, false for the permissions and settings in
        // start.json.
        assertEquals(listOf(true, true, true, false, false), shown)
        widget.findViewById<View>(R.id.txtInvite).performClick()
        assertEquals(DeepLinks.buildDeepLinkUri("inviteGuest"), nextLink())
    }

    @Test
    fun aReservationMessageBecomesANotificationWhoseActionActionServiceRuns() {
        // The message is then handed straight to onMessageReceived on a created service, its data
        // given as a bundle.
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(RemoteMessage(bundleOf(
            "title" to "Room booked", "body" to "Elbe at 9:00", "click_action" to "Reservations/42", "sites" to "lakeview"
        )))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // The notification is looked up under 42, the number that ends click_action
        // Reservations/42.
        val notification = notifications.getNotification(42)
        assertEquals("Room booked", notification.extras.getString(Notification.EXTRA_TITLE))
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(AppActivity::class.java.name, open.component?.className)
        // The content opens the dashboard link, not a reservations one, and carries the sites
        // value as siteIds.
        assertEquals(DeepLinks.buildDeepLinkUri("dashboard"), open.dataString)
        assertEquals("lakeview", open.getStringExtra("siteIds"))

        // Its delete action: ActionService opens the reservations to cancel this one and removes the notification.
        val delete = shadowOf(notification.actions[1].actionIntent).savedIntent
        assertEquals(ActionService::class.java.name, delete.component?.className)
        // startCommand delivers the saved intent with flags 0 and start id 1; the removal happens
        // later, hence the wait.
        Robolectric.buildService(ActionService::class.java, delete).create().startCommand(0, 1)
        idleUntil { notifications.getNotification(42) == null }
        val reservations = shadowOf(context as Application).nextStartedActivity
        assertEquals(DeepLinks.buildDeepLinkUri("dashboard"), reservations.dataString)
        // The reservation id arrives as a Long, 42L, taken from click_action.
        assertEquals(42L, reservations.extras?.get("cancelReservationId"))
    }

    @Test
    fun eachMessageKindOpensItsOwnLinkWithTheItemsId() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(PushMessageService::class.java).create().get()
        val manager = context.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        fun opened(clickAction: String): Intent {
            // Cancelling first leaves only the new notification, so single() fails if the service
            // posts none or more than one.
            manager.cancelAll()
            service.onMessageReceived(RemoteMessage(bundleOf("title" to "t", "body" to "b", "click_action" to clickAction)))
            return shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        }
        // Worked: Forums/News/17 gives forumDetail, the id as Long 17 and the type as NEWS's
        // string form.
        opened("Forums/News/17").let {
            assertEquals(DeepLinks.buildDeepLinkUri("forumDetail"), it.dataString)
            assertEquals(17L, it.extras?.get("forumItemId"))
            assertEquals(ForumItemType.NEWS.toString(), it.getStringExtra("forumItemType"))
        }
        opened("Events/Event/42").let {
            assertEquals(DeepLinks.buildDeepLinkUri("eventDetail"), it.dataString)
            assertEquals(42L, it.extras?.get("eventItemId"))
        }
        // The plate id lp-1 stays a String extra, while the forum and event ids become Long.
        opened("Parking/LicensePlate/lp-1").let {
            assertEquals(DeepLinks.buildDeepLinkUri("licensePlateDetail"), it.dataString)
            assertEquals("lp-1", it.getStringExtra("licensePlateId"))
        }
        // OpenMenu carries no id: it opens the dashboard with the openMenu flag set.
        opened("OpenMenu").let {
            assertEquals(DeepLinks.buildDeepLinkUri("dashboard"), it.dataString)
            assertEquals(true, it.getBooleanExtra("openMenu", false))
        }
    }
}
