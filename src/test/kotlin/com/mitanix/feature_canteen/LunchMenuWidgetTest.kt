/*
 * Drives the lunch-menu widget provider through Robolectric's AppWidgetManager shadow, against a
 * backend from lunchmenu.json. This class does not extend FeatureScreenTest, so startApp does the
 * setup itself: it starts Koin with apiModule and a Retrofit aimed at the backend, sets up a test
 * WorkManager and the logger. stopApp stops Koin and clears logged events so the next test starts
 * fresh. The test creates a widget, waits for the first title, then sends select broadcasts to
 * that same provider and checks the title and the previous/next arrows on each page.
 */
package com.mitanix.feature_canteen

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.auth.SignInTestApp
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_canteen.data.LunchMenuWidgetProvider
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import com.mitanix.library_logger.clearLoggedEvents
import di.apiModule
import eu.dralania.cde.pragastudios.R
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The lunch-menu home-screen widget: canteens from the backend, the one with today's menu first, paged with previous/next. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class LunchMenuWidgetTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/lunchmenu.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startApp() {
        // Retrofit requires a base URL that ends in a slash, and relative endpoints resolve under
        // this locale and version path on the backend.
        val retrofit = Retrofit.Builder().baseUrl(backend.server.url() + "/en_GB/api/v7/")
            .addConverterFactory(MoshiConverterFactory.create()).build()
        startKoin {
            androidContext(context)
            // The Retrofit is bound as a Koin single, so definitions in apiModule can get it.
            modules(apiModule, module { single { retrofit } })
        }
        // The test WorkManager lets WorkManager be used without the app's own initialisation.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        BuildingConfig.appLink = "lakeview"
        // The logger gets a LogApi from the same Retrofit and a lambda that returns the user id
        // "u-1".
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
    }

    @After
    fun stopApp() {
        // Koin is global, and startKoin fails if it is already started, so it must be stopped
        // between tests.
        stopKoin()
        clearLoggedEvents()
    }

    @Test
    fun showsTheCanteenWithTodaysMenuFirstAndPagesToTheOthers() {
        val manager = AppWidgetManager.getInstance(context)
        val widgetId = shadowOf(manager).createWidget(LunchMenuWidgetProvider::class.java, R.layout.widget_lunch_menu)
        // createWidget has sent its own provider the update, which loads the canteens; page with that one, as a
        // second provider's load could land after a select and show the first canteen again.
        val widget = shadowOf(manager).getAppWidgetProviderFor(widgetId) as LunchMenuWidgetProvider
        // The view is fetched again on each call, so every assertion sees the widget's latest
        // update.
        fun shown(): View = shadowOf(manager).getViewFor(widgetId)
        fun title() = shown().findViewById<TextView>(R.id.widget_lunch_menu_title).text.toString()
        // Loading and selecting finish asynchronously, so the looper is idled until the title
        // matches.
        fun awaitTitle(expected: String) = idleUntil { title() == expected }

        awaitTitle("Bistro")
        // On the first canteen, previous is INVISIBLE rather than GONE, while next is VISIBLE.
        assertEquals(View.INVISIBLE, shown().findViewById<View>(R.id.widget_lunch_menu_prev).visibility)
        assertEquals(View.VISIBLE, shown().findViewById<View>(R.id.widget_lunch_menu_next).visibility)

        // "Next" twice: the canteen with only its permanent menu, then the closed one, the last.
        fun select(canteenId: Long) = widget.onReceive(context, Intent(context, LunchMenuWidgetProvider::class.java)
            .setAction("action_select_canteen_id")
            .putExtra("extra_app_widget_id_key", widgetId)
            .putExtra("extra_selected_canteen_id", canteenId))
        // Each select sends the provider the broadcast a next tap would send, naming canteen 2 and
        // then canteen 1.
        select(2)
        awaitTitle("Coffee Bar")
        select(1)
        awaitTitle("Closed Corner")
        // On the last canteen the arrows swap: previous is visible and next is invisible.
        assertEquals(View.VISIBLE, shown().findViewById<View>(R.id.widget_lunch_menu_prev).visibility)
        assertEquals(View.INVISIBLE, shown().findViewById<View>(R.id.widget_lunch_menu_next).visibility)
    }
}
