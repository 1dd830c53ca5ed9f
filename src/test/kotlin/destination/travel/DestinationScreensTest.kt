package destination.travel

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.hasSetTextAction
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.TestPreferences
import app.auth.SignInTestApp
import app.di2.ModuleDeclaration
import app.di2.analyticsModule
import app.di2.configModule
import app.viewmodel.factory.viewModelModule
import backend.BackendRule
import booking.BookingHost
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.library_logger.clearLoggedEvents
import di.apiModule
import navigation.DestinationNavigator
import navigation.NavigationHost
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import org.koin.java.KoinJavaComponent.get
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Proxy

/** The destination list and a destination's detail on the backend stand-in, and where their taps lead. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class DestinationScreensTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/destinations.json")
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The moves the screens ask AppNavigator for, with their arguments. */
    private val moves = mutableListOf<String>()
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DestinationNavigator::class.java)) { _, method, args ->
        moves += method.name + args.orEmpty().toList(); null
    } as DestinationNavigator

    @Before
    fun startApp() {
        BuildingConfig.cardProviders = emptyList()
        val context = ApplicationProvider.getApplicationContext<SignInTestApp>()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        startKoin {
            androidContext(context)
            modules(analyticsModule, apiModule, configModule, ModuleDeclaration.appModule, app.di2.AppModule, app.di.AppModule.getModule(), viewModelModule, module {
                single { TestPreferences.open(context) }
                single {
                    Retrofit.Builder().baseUrl(backend.server.url() + "/en_GB/api/v7/")
                        .addConverterFactory(MoshiConverterFactory.create()).build()
                }
                single<DestinationNavigator> { navigator }
                single<NavigationHost> { object : NavigationHost() {} }
            })
        }
        DralaniaLogger.init(context, get<Retrofit>(Retrofit::class.java).create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
    }

    @After
    fun stopApp() {
        stopKoin()
        clearLoggedEvents()
    }

    private var host: ActivityController<BookingHost>? = null

    private fun show(screen: Fragment) {
        host?.pause()?.stop()?.destroy()
        host = Robolectric.buildActivity(BookingHost::class.java).also {
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup()
        host!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("nothing answered")
    }

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun listsMyDestinationsThenTheOthersAndOpensOne() {
        show(DestinationListFragment())
        idleUntil { shown("Prague office") }
        assertEquals(false, shown("Lisbon office"))

        compose.onNodeWithText("All destinations").performClick()
        idleUntil { shown("Lisbon office") }
        // The search keeps the destinations whose name, country, region, city or status holds it.
        compose.onNode(hasSetTextAction()).performTextInput("prague")
        idleUntil { !shown("Lisbon office") }
        compose.onNode(hasSetTextAction()).performTextClearance()
        idleUntil { shown("Lisbon office") }
        compose.onNodeWithText("Lisbon office").performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openDestinationScreen2100[lis]"), moves)
    }

    @Test
    fun detailShowsTheDestinationsRisksAndOpensOne() {
        show(DestinationDetailFragment().apply { arguments = bundleOf("destinationId" to "prg") })
        idleUntil { shown("Pickpockets") }
        assertEquals(false, shown("Heat"))

        compose.onNodeWithText("Pickpockets").performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openRiskScreen2105[prg, r1]"), moves)
    }

    @Test
    fun theOtherDestinationScreensShowTheirData() {
        show(DestinationRiskActionListFragment().apply { arguments = bundleOf("destinationId" to "prg") })
        idleUntil { shown("Pickpockets") }
        compose.onNodeWithText("Pickpockets").performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openRiskScreen2106[prg, r1]"), moves)

        // The risk's first link is its contact; transport lists the providers, travel the
        // guardrails, access whether the user may enter.
        mapOf(
            DestinationRiskActionDetailFragment().apply { arguments = bundleOf("destinationId" to "prg", "riskId" to "r1") } to "Contact",
            DestinationTransportFragment().apply { arguments = bundleOf("destinationId" to "prg") } to "Airport shuttle",
            DestinationTravelFragment().apply { arguments = bundleOf("destinationId" to "prg") } to "Register the trip",
            DestinationAccessFragment().apply { arguments = bundleOf("destinationId" to "prg") } to "Access allowed",
        ).forEach { (screen, text) ->
            show(screen)
            idleUntil { shown(text) }
        }
    }
}
