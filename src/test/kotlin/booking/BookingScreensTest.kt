package booking

import com.mitanix.library_logger.clearLoggedEvents
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import app.account.TestPreferences
import app.auth.SignInTestApp
import app.base.BaseActivity
import app.di2.ModuleDeclaration
import app.di2.analyticsModule
import app.viewmodel.factory.viewModelModule
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendRule
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import org.koin.java.KoinJavaComponent.get
import com.mitanix.base.domain.BuildingConfig
import di.apiModule
import booking.view.BookingView
import navigation.NavigationHost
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Proxy

/** The app's screens sit in AppActivity, a BaseActivity that shows their loading. */
class BookingHost : BaseActivity() {
    var loading: Boolean? = null
    override fun getLayoutId() = android.R.id.content
    override fun setLoading(loading: Boolean) { this.loading = loading }
    override fun refreshContent() {}
    override fun setupViews() {}
}

/** A booking's detail screen on the backend stand-in: what is booked, then cancelling it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class BookingScreensTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/booking-screens.json")
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The moves the screens ask AppNavigator for. */
    private val moves = mutableListOf<String>()
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BookingView::class.java)) { _, method, _ ->
        moves += method.name; null
    } as BookingView

    @Before
    fun startApp() {
        BuildingConfig.timezone = "Europe/Prague"
        val context = ApplicationProvider.getApplicationContext<SignInTestApp>()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        startKoin {
            androidContext(context)
            modules(analyticsModule, apiModule, ModuleDeclaration.appModule, app.di2.AppModule, app.di.AppModule.getModule(), viewModelModule, module {
                single { TestPreferences.open(context) }
                single {
                    Retrofit.Builder().baseUrl(backend.server.url() + "/en_GB/api/v7/")
                        .addConverterFactory(MoshiConverterFactory.create()).build()
                }
                single<BookingView> { navigator }
                single<NavigationHost> { object : NavigationHost() {} }
            })
        }
        DralaniaLogger.init(context, get<Retrofit>(Retrofit::class.java).create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
    }

    @After
    fun stopApp() {
        stopKoin()
        // The logger's database lasts the whole run: drop what the cancel logged once it is all stored.
        clearLoggedEvents()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("nothing answered")
    }

    @Test
    fun showsTheBookingAndCancelsIt() {
        ShadowBuild.setTags("release-keys") // a signed device, not a rooted one
        val host = Robolectric.buildActivity(BookingHost::class.java).also {
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
        val screen = BookingDetailFragment().apply { arguments = bundleOf("bookingId" to "b1") }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        idleUntil { compose.onAllNodesWithTextCount("Desk 12") > 0 }
        compose.onNodeWithText("Hot desks, 2nd floor").assertExists()

        compose.onNodeWithText("Cancel booking").performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("showEmptyState"), moves)
        assertEquals(false, host.loading)
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
}
