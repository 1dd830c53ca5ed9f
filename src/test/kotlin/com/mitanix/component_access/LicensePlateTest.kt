/*
 * Opens the add-licence-plate dialog in a bare FragmentActivity, types into its field, presses
 * save, and checks the field's error, the message channel and the plates the server then holds. A
 * Koin graph with the view model module is started for each test against the parking backend. The
 * server's plate collection is read back as a map of plate text to default flag. A newly added
 * plate becomes the default. Opening the dialog with a plate and the preselect flag edits that
 * plate. Field checks refuse bad plates, and a plate already registered is refused with the
 * server's message.
 */
package com.mitanix.component_access

import app.features.FeatureScreenTest.Companion.idleUntil
import com.mitanix.library_logger.clearLoggedEvents
import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.TestPreferences
import app.auth.SignInTestApp
import app.di2.ModuleDeclaration
import app.di2.analyticsModule
import app.storage.MessageNotifier
import app.viewmodel.factory.viewModelModule
import backend.BackendRule
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.ui.view.fragment.AddLicensePlateDialogFragment
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import di.apiModule
import eu.dralania.cde.pragastudios.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Adding and editing a licence plate in its dialog, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox (shared with the other parking screens test): clients and messages that other tests leave in statics do not reach it.
@Config(application = SignInTestApp::class, instrumentedPackages = ["parkingscreens"])
class LicensePlateTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/parking.json")
    }

    /**
     * Read on each use, so it gives the current test's application.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startApp() {
        val retrofit = Retrofit.Builder().baseUrl(backend.server.url() + "/en_GB/api/v7/")
            .addConverterFactory(MoshiConverterFactory.create()).build()
        startKoin {
            androidContext(context)
            // viewModelModule supplies the view models that the dialog asks the graph for.
            modules(analyticsModule, apiModule, ModuleDeclaration.appModule, app.di.AppModule.getModule(), viewModelModule, module {
                single { TestPreferences.open(context) }
                single { retrofit }
            })
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
    }

    @After
    fun stopApp() {
        stopKoin()
        // The logger's database lasts the whole run: drop what the calls logged.
        clearLoggedEvents()
    }

    /**
     * A new activity on each call gives each dialog its own fragment manager, and args become the
     * arguments bundle, which is how the edit case passes its plate.
     */
    private fun open(vararg args: Pair<String, Any?>): AddLicensePlateDialogFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Material text fields need a MaterialComponents theme to inflate.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        return AddLicensePlateDialogFragment().apply {
            arguments = bundleOf(*args)
            // showNow commits at once, so requireView works as soon as this returns.
            showNow(activity.supportFragmentManager, null)
        }
    }

    /** Types the plate and saves; gives the error the field shows. */
    private fun AddLicensePlateDialogFragment.save(plate: String): CharSequence? {
        requireView().findViewById<TextInputEditText>(R.id.license_plate_et).setText(plate)
        requireView().findViewById<View>(R.id.btn_add_license_plate).performClick()
        // A null error means the field checks passed and the save went ahead.
        return requireView().findViewById<TextInputLayout>(R.id.license_plate_ti).error
    }

    /**
     * If two records shared a plate text, associate would keep the later one.
     */
    private fun plates() = backend.server.collection("parking/license-plates").records.associate {
        it.get("license_plate").asString to it.get("default").asBoolean
    }

    @Test
    fun aPlateIsAddedAndAnotherMadeTheDefault() {
        val dialog = open()
        assertNull(dialog.save("LV 2024"))
        // The dialog dismisses itself once the server accepts the plate.
        idleUntil { dialog.isRemoving || !dialog.isAdded }
        // The new plate takes the default and the existing one loses it.
        assertEquals(mapOf("LV-1000" to false, "LV 2024" to true), plates())
        assertEquals(context.getString(R.string.license_plate_added), MessageNotifier.channel.value?.first)

        // The server's uuid is needed so the edit targets the existing record.
        val uuid = backend.server.collection("parking/license-plates").records.first { it.get("license_plate").asString == "LV-1000" }.get("uuid").asString
        // Given a plate and preselectActive, the dialog edits that plate and opens with it
        // prefilled.
        val edit = open("licensePlate" to LicensePlate("LV-1000", false, uuid), "preselectActive" to true)
        assertEquals("LV-1000", edit.requireView().findViewById<TextInputEditText>(R.id.license_plate_et).text.toString())
        assertNull(edit.save("LV-1001"))
        idleUntil { !edit.isAdded }
        // The edited plate is renamed and made the default, and the other plate is no longer the
        // default.
        assertEquals(mapOf("LV-1001" to true, "LV 2024" to false), plates())
    }

    @Test
    fun theChecksStopABadPlateBeforeItIsSent() {
        val dialog = open()
        // Typed letters become capitals; what is left to refuse is length, characters and spaces.
        assertEquals(context.getString(R.string.license_plate_too_short), dialog.save("ab12"))
        assertEquals(context.getString(R.string.license_plate_too_long), dialog.save("AB-1234-5678-9"))
        assertEquals(context.getString(R.string.license_plate_invalid_characters), dialog.save("AB_123"))
        assertEquals(context.getString(R.string.license_plate_spaces), dialog.save(" AB123"))
        // None of the refused plates reached the server.
        assertFalse(plates().keys.any { it.contains("AB") })
    }

    @Test
    fun aPlateThatIsAlreadyRegisteredIsRefusedWithItsMessage() {
        val dialog = open()
        // A plate already on the server passes the field checks, so the field shows no error and
        // the refusal comes later as a message.
        assertNull(dialog.save(plates().keys.first()))
        idleUntil { MessageNotifier.channel.value?.first == context.getString(R.string.license_plate_exists) }
        // The dialog stays open after the server refuses the plate.
        assertEquals(true, dialog.isAdded)
    }
}
