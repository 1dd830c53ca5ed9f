/*
 * Runs the access photo dialog from its empty state through a gallery pick, a background upload
 * and the access check that follows, and checks that the provider dialog closes after a choice.
 * Retrofit points straight at the rule's server. Koin binds the test WorkManager and a
 * LicenseAccessView proxy that records in moves the name of each method called on it. Compose
 * nodes are found through an empty compose rule, because the tests show the fragments themselves.
 */
package com.mitanix.component_access

import access.pin.AccessCameraDialogFragment
import access.pin.AccessShowroomDialogFragment
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.SignedInUserRepository
import app.account.TestPreferences
import app.auth.SignInTestApp
import app.di2.ModuleDeclaration
import app.features.FeatureScreenTest.Companion.idleUntil
import app.mapper.UserMapper
import app.viewmodel.factory.viewModelModule
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.library_access.data.json.response.CardFormatMetaJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.data.json.response.CardFormatPinJson
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import com.mitanix.library_logger.clearLoggedEvents
import di.apiModule
import license.access.LicenseAccessView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import java.lang.reflect.Proxy

/** Access PIN: the access photo dialog (79) and the provider dialog (84), on the app's modules and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class AccessPhotoAndProviderTest {
    /**
     * A class rule: one server and its records serve both tests here.
     */
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/accessphoto.json")
    }

    /**
     * An empty compose rule launches nothing itself; it finds the Compose content of the dialogs
     * the tests show.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The access navigator's calls (AppNavigator in the app). */
    private val moves = mutableListOf<String>()

    @Before
    fun startApp() {
        BuildingConfig.cardProviders = listOf("hid")
        BuildingConfig.accessFeatureAvailable = false
        BuildingConfig.isSampleApp = false
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // The base URL is built from the server's URL directly, without BackendSetting.
        val retrofit = Retrofit.Builder().baseUrl(backend.server.url() + "/en_GB/api/v7/")
            .addConverterFactory(MoshiConverterFactory.create()).build()
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-7" }
        startKoin {
            androidContext(context)
            modules(apiModule, ModuleDeclaration.appModule, app.di.AppModule.getModule(), viewModelModule, module {
                single { TestPreferences.open(context) }
                single { retrofit }
                // Resolves to the test WorkManager set up above, so app code enqueues its work
                // where the test driver can reach it.
                single { WorkManager.getInstance(context) }
                // Every call returns null, which is fine for methods returning Unit or an object;
                // a method returning a primitive would throw on that null.
                single { Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LicenseAccessView::class.java)) { _, method, _ -> moves += method.name; null } as LicenseAccessView }
            })
        }
    }

    @After
    fun stopApp() {
        stopKoin()
        clearLoggedEvents()
    }

    /**
     * A new themed activity for each call; the theme is set after setup.
     */
    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar) }

    @Test
    fun aChosenPhotoIsUploadedForTheAccessRecordAndThenTheAccessIsChecked() {
        // The user built from UserJson has uuid u-7, the same id the logger gets and the one in
        // the server path checked below.
        get<SignedInUserRepository>(SignedInUserRepository::class.java).saveValue(UserMapper.toUser(UserJson(id = 7, uuid = "u-7")))
        val format = CardFormatNewJson(null, null, null, null, "f-1", null, CardFormatMetaJson(CardFormatPinJson(4, true), "android"), "hid", "virtual")
        val activity = activity()
        // showNow commits at once, so the Compose nodes can be found right after this block.
        val dialog = AccessCameraDialogFragment().apply {
            arguments = bundleOf("cardFormat" to format)
            showNow(activity.supportFragmentManager, null)
        }
        compose.onNodeWithText(context.getString(R.string.access_photo_required)).assertExists()
        compose.onNodeWithText(context.getString(R.string.access_add_photo)).performClick()
        // The latest dialog is the picker options opened by the add-photo click; its id comes from
        // another module's R class.
        ShadowDialog.getLatestDialog().findViewById<TextView>(eu.dralania.cde.pragastudios.R.id.pick_from_gallery_option).performClick()
        val photo = File(context.cacheDir, "me.jpg")
        // Writes a real 40×30 JPEG into the cache, so the URI returned below points to an image
        // that can be read.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Takes the start request the gallery option made; receiveResult below must answer this
        // same intent.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Delivers RESULT_OK with the file's URI as data back to the dialog's picker request,
        // which starts the upload.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        val workManager = WorkManager.getInstance(context)
        val tag = PhotoUploadWorker::class.java.name
        // The upload work is tagged with the worker's class name; the wait ends once some work
        // carries that tag.
        idleUntil { workManager.getWorkInfosByTag(tag).get().isNotEmpty() }
        // The upload waits for a network; the test driver gives it one.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(workManager.getWorkInfosByTag(tag).get().single().id)
        // The dialog closes only after the upload has finished.
        idleUntil { !dialog.isAdded }

        // single throws unless the server holds exactly one file record, and that file's uuid must
        // be the image id stored for u-7.
        val image = backend.server.collection("files").records.single().get("uuid").asString
        assertEquals(image, backend.server.document("access/users/u-7/images").asJsonObject.get("acs_image_id").asString)
        // No PIN or photo is asked for on this site: the check goes on to issue the card.
        idleUntil { moves.isNotEmpty() }
        // The proxy records that showCardFormatError was the only call made on it.
        assertEquals(listOf("showCardFormatError"), moves)
    }

    @Test
    fun theProviderDialogListsTheConfiguredProvidersAndClosesOnAChoice() {
        // No user is saved and no badges are loaded; the dialog lists the configured card
        // providers, here only hid.
        val dialog = AccessShowroomDialogFragment().apply { showNow(activity().supportFragmentManager, null) }
        compose.onNodeWithText("Select provider").assertExists()
        compose.onNodeWithText("hid").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A click on a provider removes the dialog once the main looper has run.
        assertEquals(false, dialog.isAdded)
    }
}
