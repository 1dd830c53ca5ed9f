/*
 * Runs the parking and access home-screen widget providers under Robolectric against the parking
 * backend that BackendRule serves, with a Koin graph built for each test whose Retrofit points at
 * that server. Each test first renders a widget signed out. It then saves auth state, a user and
 * settings through the Koin repositories, idles the main looper and renders again. The parking
 * test also calls onUpdate and polls with idleUntil until the inflated RemoteViews show the loaded
 * values. Between updates it edits the server's collections in place, so the widget's next load
 * sees the new spots and reservations.
 */
package com.mitanix.component_access

import app.features.FeatureScreenTest.Companion.idleUntil
import com.mitanix.library_logger.clearLoggedEvents
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.account.TestPreferences
import app.auth.SignInTestApp
import app.di2.ModuleDeclaration
import app.di2.analyticsModule
import app.mapper.UserMapper
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.component_access.data.provider.AccessWidgetProvider
import com.mitanix.component_access.data.provider.ParkingWidgetProvider
import com.mitanix.component_settings.domain.entity.ParkingSettingsModule
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.component_settings.domain.entity.SettingsModules
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import com.google.gson.JsonObject
import com.squareup.moshi.Moshi
import di.apiModule
import eu.dralania.cde.pragastudios.R
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import settings.repository.SettingsRepository

/** The home-screen widgets: parking (sign-in prompt, reserve button, free spots and today's reservation from the backend) and access. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class HomeScreenWidgetsTest {
    /**
     * A ClassRule wraps the whole class rather than each test, so both tests here share one
     * server.
     */
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/parking.json")
    }

    /**
     * Read anew on each use, so it gives the application of the test that is running.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startApp() {
        // The Retrofit for the graph's APIs uses the server's URL plus the versioned API path,
        // with Moshi for the JSON bodies.
        val retrofit = Retrofit.Builder().baseUrl(backend.server.url() + "/en_GB/api/v7/")
            .addConverterFactory(MoshiConverterFactory.create()).build()
        startKoin {
            androidContext(context)
            // The inline module adds the test preferences and this Retrofit to the graph.
            modules(analyticsModule, apiModule, ModuleDeclaration.appModule, app.di.AppModule.getModule(), module {
                single { TestPreferences.open(context) }
                single { retrofit }
            })
        }
        // Sets up the test WorkManager before anything in the graph can schedule work.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // BuildingConfig is a global object, so this value stays set for later tests in the same
        // process.
        BuildingConfig.appLink = "lakeview"
        // The logger sends through the same Retrofit, so its calls reach the test server; its
        // trailing lambda always returns the same id.
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
    }

    @After
    fun stopApp() {
        // Stopping the graph lets the next test's startKoin start a fresh one.
        stopKoin()
        // The logger's database lasts the whole run: drop what the calls logged.
        clearLoggedEvents()
    }

    /** The widget as the launcher would draw it. */
    private fun ParkingWidgetProvider.shown(): View =
        getRemoteViews(context, R.layout.widget_parking).apply(context, FrameLayout(context))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheSignInPromptThenTheFreeSpotsThenTodaysReservation() {
        // A fresh provider that no system host created; its view comes only from getRemoteViews
        // through shown().
        val widget = ParkingWidgetProvider()
        // With no verified auth state saved yet, the action button offers sign-in.
        assertEquals(context.getString(R.string.parking_widget_login), widget.shown().text(R.id.widget_action_button))

        get<AppStateRepository>(AppStateRepository::class.java).saveValue(AppState(authState = AuthState.VERIFIED))
        // Parsed through the JSON entity and then the mapper, as a user loaded from the backend
        // would be, with both parking permissions set.
        val user = Moshi.Builder().build().adapter(UserJson::class.java).fromJson(
            """{"id": 7, "uuid": "u-7", "company": {"id": 1, "uuid": "c-1", "name": "Lakeview"},
               "permissions": {"app.parking.access": true, "app.parking.reservations": true}}"""
        )!!
        get<SignedInUserRepository>(SignedInUserRepository::class.java).saveValue(UserMapper.toUser(user))
        // Parking is enabled with its count widget switched on.
        get<SettingsRepository>(SettingsRepository::class.java).saveValue(Settings(modules = SettingsModules(
            parking = ParkingSettingsModule(enabled = true, guestInvitation = null, reservationDaysAhead = null, countWidgetEnabled = true))))
        // Runs the work the saves posted to the main thread before the widget is drawn again.
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing loaded yet: the user may reserve.
        assertEquals(context.getString(R.string.parking_widget_reserve), widget.shown().text(R.id.widget_action_button))

        // No reservation of the user's today: the company's spots that no one holds now (P-14 is held).
        widget.onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf())
        // The load ends asynchronously, so the test idles until the count appears.
        idleUntil { widget.shown().text(R.id.widget_value) == "1" }
        assertEquals(context.getString(R.string.parking_widget_free_spots), widget.shown().text(R.id.widget_subtitle))
        // In a pool of 102 with that one spot free, the status is low, not full.
        repeat(100) { i ->
            backend.server.collection("parking/spots").records += JsonObject().apply { addProperty("uuid", "s-h$i"); addProperty("company_uuid", "c-1") }
            backend.server.collection("parking/users/{user_uuid}/reservations").records += JsonObject().apply {
                addProperty("uuid", "r-h$i"); addProperty("user_uuid", "u-9"); addProperty("spot_uuid", "s-h$i"); addProperty("start", "2020-01-01T08:00:00Z")
            }
        }
        // Null when the status image has no plain colour drawable, and null never equals a colour.
        fun status() = (widget.shown().findViewById<ImageView>(R.id.widget_status_image).drawable as? ColorDrawable)?.color
        widget.onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf())
        // Waits until the status leaves the available colour that the first load drew.
        idleUntil { status() != context.getColor(R.color.widget_status_available) }
        assertEquals(context.getColor(R.color.widget_status_low), status())

        // Today at 08:00 in the default zone, held nine hours until 17:00.
        val start = DateTime.now().withTimeAtStartOfDay().plusHours(8)
        // The collection's first record is moved onto today, which makes it today's reservation,
        // so the widget shows its spot instead of the free count.
        backend.server.collection("parking/users/{user_uuid}/reservations").records.first().apply {
            addProperty("start", start.toString())
            addProperty("end", start.plusHours(9).toString())
        }
        widget.onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf())
        // lastUpdate is checked as well, so the value is read only after an update has finished.
        idleUntil { widget.lastUpdate.value != null && widget.shown().text(R.id.widget_value) == "P-12" }
        assertEquals("P-12", widget.shown().text(R.id.widget_value))
    }

    @Test
    fun theAccessWidgetAsksToSignInThenLeadsToAccessWithoutACard() {
        val widget = AccessWidgetProvider()
        // Draws the access layout anew on each call, so each check sees the current state.
        fun shown() = widget.getRemoteViews(context, R.layout.access_widget).apply(context, FrameLayout(context))
        // Before any auth state is saved, the status line asks the user to sign in.
        assertEquals(context.getString(R.string.not_signed_in), shown().text(R.id.status_text))

        get<AppStateRepository>(AppStateRepository::class.java).saveValue(AppState(authState = AuthState.VERIFIED))
        // Lets the widget react to the saved state before it is drawn again.
        shadowOf(Looper.getMainLooper()).idle()
        // No card provider holds a usable card: no open-door button, the plain access link.
        assertEquals(context.getString(R.string.access), shown().text(R.id.status_text))
        assertEquals(View.GONE, shown().findViewById<View>(R.id.open_door).visibility)
    }
}
