/*
 * Tests a signed-in user's notification settings and the special-offer permission screen against a
 * backend seeded from profile-settings.json. Each test shows one fragment through
 * FeatureScreenTest with ProfileNavigator. Each one also checks the result on the server's
 * notifications collection, found by the record's uuid. The user with id 7 and uuid u-7 is saved
 * in SignedInUserRepository before every test, so the screens load settings for that user.
 */
package com.mitanix.feature_profile

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.account.SignedInUserRepository
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import app.mapper.UserMapper
import backend.BackendRule
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.feature_profile.ui.view.NotificationConfigFragment
import com.mitanix.feature_profile.ui.view.SpecialOfferPermissionFragment
import navigation.ProfileNavigator
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The notification settings and the special-offer permission (destination 56) of a signed-in user, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class ProfileSettingsTest : FeatureScreenTest({ backend }, ProfileNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/profile-settings.json")
    }

    // Reads the enabled flag of the server record with the given uuid; first throws if no record
    // has that uuid.
    private fun enabled(uuid: String) = backend.server.collection("users/{user_uuid}/notifications").records
        .first { it.get("uuid").asString == uuid }.get("enabled").asBoolean

    @Before
    fun signIn() {
        get<SignedInUserRepository>(SignedInUserRepository::class.java).saveValue(UserMapper.toUser(UserJson(id = 7, uuid = "u-7")))
    }

    @Test
    fun switchesANotificationTypeOn() {
        val switches = show(NotificationConfigFragment()).requireView().findViewById<ViewGroup>(R.id.container)
        // One switch is added per notification type after loading, so two children mean both types
        // arrived.
        idleUntil { switches.childCount == 2 }
        // The second switch is the Events type; its label is checked before it is clicked.
        val events = switches.getChildAt(1) as CompoundButton
        assertEquals("Events", events.text.toString())
        events.performClick()
        // The switch click is sent to the server asynchronously; the test waits until record n2 is
        // enabled.
        idleUntil { enabled("n2") }
    }

    @Test
    fun allowsSpecialOffersAndGoesBack() {
        val view = show(SpecialOfferPermissionFragment()).requireView()
        // Waits for the repository's two notification types, so the checkbox acts on loaded
        // settings rather than an empty list.
        idleUntil { get<notification.NotificationConfigRepository>(notification.NotificationConfigRepository::class.java).list.value?.size == 2 }
        view.findViewById<View>(R.id.check_special_offer).performClick()
        view.findViewById<View>(R.id.btn_confirm).performClick()
        // Confirming navigates only after the change is handled, so the test waits for the first
        // move.
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openDestination308"), moves)
        // Record n1 is the type that the special-offer confirmation turns on.
        assertEquals(true, enabled("n1"))
    }
}
