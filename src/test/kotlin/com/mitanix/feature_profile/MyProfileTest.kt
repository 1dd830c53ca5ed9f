/*
 * Tests the own-profile screen: editing and saving the surname, and uploading a photo from the
 * gallery. MyProfileTest runs the fragment alone under FeatureScreenTest and puts a user into
 * SignedInUserRepository before each test. MyProfilePhotoTest starts the full app. In that test
 * the picker result is fed back through Robolectric's activity shadow, and the upload's network
 * constraint is met by hand through WorkManager's test driver. In both classes the server's
 * collections are where the result is read.
 */
package com.mitanix.feature_profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.SignedInUserRepository
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import app.features.FeatureScreenTest.Companion.idleUntil
import app.mapper.UserMapper
import backend.BackendRule
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.feature_profile.ui.view.MyProfileFragment
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.swp.StartHost
import com.mitanix.swp.startApp
import com.mitanix.swp.startSignedIn
import navigation.ProfileNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** My profile (24) with its edit tab: a signed-in user's name is edited and saved on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class MyProfileTest : FeatureScreenTest({ backend }, ProfileNavigator::class.java) {
    // Both classes load the same my-profile.json, and the photo test expects target_id 7, the
    // signed-in user's id.
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/my-profile.json")
    }

    @Before
    fun signIn() {
        // The fragment's photo upload needs WorkManager from Koin, which this test app does not
        // provide by itself.
        loadKoinModules(module { single { WorkManager.getInstance(context) } }) // the photo upload's, from the app's startModule
        // The user has to be saved before the fragment is shown, since its fields are filled from
        // this user.
        get<SignedInUserRepository>(SignedInUserRepository::class.java)
            .saveValue(UserMapper.toUser(UserJson(id = 7, uuid = "u-7", name = "Anna", surname = "Novak")))
    }

    @Test
    fun editsTheNameAndSavesIt() {
        val view = show(MyProfileFragment()).requireView()
        // The edit form is inflated after the fragment loads, so the test waits for the surname
        // field to exist.
        idleUntil { view.findViewById<EditText>(R.id.et_last_name) != null }
        val lastName = view.findViewById<EditText>(R.id.et_last_name)
        val save = view.findViewById<TextView>(R.id.btn_save)
        assertEquals("Novak", lastName.text.toString())
        // Save stays disabled while the form matches the stored user; it turns on only once
        // something differs.
        assertFalse(save.isEnabled)
        lastName.text.append("a") // one letter typed
        // Enabling happens after the text change has been processed, so the test waits instead of
        // clicking at once.
        idleUntil { save.isEnabled }
        save.performClick()
        // The save is done once the single user record on the server has the surname Novak plus
        // the typed letter, Novaka.
        idleUntil { backend.server.collection("users").records.single().get("surname").asString == "Novaka" }
    }
}

/**
 * The profile photo in AppActivity: the profile tab's card opens my profile (24), where a photo
 * chosen from the gallery is uploaded to the backend stand-in and shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class MyProfilePhotoTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/my-profile.json")
    }

    @Before
    fun startTheApp() {
        // Unlike the class above, this starts the whole app, so the profile is reached through the
        // bottom navigation.
        startApp()
    }

    @After
    fun stopApp() {
        // Stops Koin and clears logged events so the next test's startApp begins fresh.
        stopKoin()
        clearLoggedEvents()
    }

    @Test
    fun aPhotoChosenFromTheGalleryIsUploadedAndShown() {
        val activity = startSignedIn(backend)
        val nav = activity.getNavController()
        // The dashboard has to be reached before the tab is switched; switching earlier could be
        // overridden by the start navigation.
        idleUntil { nav.currentDestination?.id == R.id.navDashboard }
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navMyProfile
        // The profile tab's card is clickable only once its layout is attached on navMyProfile.
        idleUntil { nav.currentDestination?.id == R.id.navMyProfile && activity.findViewById<View>(R.id.profile_binding_layout) != null }
        activity.findViewById<View>(R.id.profile_binding_layout).performClick()
        // The photo is clicked only after destination 24 has laid out img_user.
        idleUntil { nav.currentDestination?.id == 24 && activity.findViewById<View>(R.id.img_user) != null }

        activity.findViewById<View>(R.id.img_user).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The gallery option in the photo dialog launches the picker for a result.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_gallery).performClick()
        val photo = File(activity.cacheDir, "me.jpg")
        // A real 40 by 30 JPEG is written into the cache directory so the app has decodable image
        // data to read from the returned Uri.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The activity started by the gallery click is taken from the shadow; its intent must be a
        // GET_CONTENT picker.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Returning RESULT_OK with a file Uri stands in for the user picking that file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        val workManager = WorkManager.getInstance(activity)
        val tag = PhotoUploadWorker::class.java.name
        // The upload is queued as work tagged with the worker's class name; the test waits for
        // that work to exist.
        idleUntil { workManager.getWorkInfosByTag(tag).get().isNotEmpty() }
        // The upload waits for a network; the test driver gives it one.
        WorkManagerTestInitHelper.getTestDriver(activity)!!.setAllConstraintsMet(workManager.getWorkInfosByTag(tag).get().single().id)
        val files = backend.server.collection("files").records
        // The upload reaches the server asynchronously, so the test waits for the first file
        // record.
        idleUntil { files.isNotEmpty() }
        // The file is attached to a User with id 7, the user signed in by startSignedIn.
        assertEquals("User", files.single().get("target").asString)
        assertEquals(7L, files.single().get("target_id").asLong)
        // The chosen photo replaces the placeholder.
        idleUntil { activity.findViewById<View>(R.id.img_placeholder).visibility == View.GONE }
    }
}
