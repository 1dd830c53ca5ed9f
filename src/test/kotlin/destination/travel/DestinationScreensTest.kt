/*
 * Hosts each destination screen alone in a BookingHost activity, waits until a given text is on
 * screen, then taps it and compares the calls and moves that FeatureScreenTest gathers.
 * FeatureScreenTest is given DestinationNavigator for this. showAlone tears down the previous host
 * before building the next one, so shown searches only the current screen's compose content. The
 * screens' data comes from destinations.json in the class rule, which all tests share.
 */
package destination.travel

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.hasSetTextAction
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import booking.BookingHost
import com.mitanix.base.domain.BuildingConfig
import navigation.DestinationNavigator
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The destination list and a destination's detail on the backend stand-in, and where their taps lead. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class DestinationScreensTest : FeatureScreenTest({ backend }, DestinationNavigator::class.java) {

    // As a class rule, the backend is set up once before the first test and closed after the last.
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/destinations.json")
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    init { BuildingConfig.cardProviders = emptyList() }

    private var host: ActivityController<BookingHost>? = null

    /** Shows [screen] alone: the host of the one before goes. */
    private fun showAlone(screen: Fragment) {
        // The previous host goes through pause, stop and destroy, so its content leaves the tree
        // that shown searches.
        host?.pause()?.stop()?.destroy()
        host = Robolectric.buildActivity(BookingHost::class.java).also {
            // The AppCompat theme is set on the activity before setup runs its onCreate.
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup()
        // commitNow adds the fragment synchronously, so it is attached before the first idleUntil
        // starts.
        host!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
    }

    // fetchSemanticsNodes returns a list instead of throwing the way assertExists does, so shown
    // works both as an idleUntil condition and as a false check.
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun listsMyDestinationsThenTheOthersAndOpensOne() {
        showAlone(DestinationListFragment())
        idleUntil { shown("Prague office") }
        // At first only my destinations are listed, so Lisbon office stays absent until All
        // destinations is tapped.
        assertEquals(false, shown("Lisbon office"))

        compose.onNodeWithText("All destinations").performClick()
        idleUntil { shown("Lisbon office") }
        // The search keeps the destinations whose name, country, region, city or status holds it.
        compose.onNode(hasSetTextAction()).performTextInput("prague")
        idleUntil { !shown("Lisbon office") }
        compose.onNode(hasSetTextAction()).performTextClearance()
        idleUntil { shown("Lisbon office") }
        compose.onNodeWithText("Lisbon office").performClick()
        // calls is compared only once moves is non-empty; each recorded call lists the navigator
        // method name first, then its arguments, here the destination id.
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf(listOf("openDestinationScreen2100", "lis")), calls)
    }

    @Test
    fun detailShowsTheDestinationsRisksAndOpensOne() {
        showAlone(DestinationDetailFragment().apply { arguments = bundleOf("destinationId" to "prg") })
        idleUntil { shown("Pickpockets") }
        // Heat is not among prg's risks and must stay hidden.
        assertEquals(false, shown("Heat"))

        compose.onNodeWithText("Pickpockets").performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf(listOf("openRiskScreen2105", "prg", "r1")), calls)
    }

    @Test
    fun theOtherDestinationScreensShowTheirData() {
        showAlone(DestinationRiskActionListFragment().apply { arguments = bundleOf("destinationId" to "prg") })
        idleUntil { shown("Pickpockets") }
        // From the risk action list, the same risk opens through openRiskScreen2106 instead of the
        // detail screen's openRiskScreen2105.
        compose.onNodeWithText("Pickpockets").performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf(listOf("openRiskScreen2106", "prg", "r1")), calls)

        // The risk's first link is its contact; transport lists the providers, travel the
        // guardrails, access whether the user may enter.
        mapOf(
            DestinationRiskActionDetailFragment().apply { arguments = bundleOf("destinationId" to "prg", "riskId" to "r1") } to "Contact",
            DestinationTransportFragment().apply { arguments = bundleOf("destinationId" to "prg") } to "Airport shuttle",
            DestinationTravelFragment().apply { arguments = bundleOf("destinationId" to "prg") } to "Register the trip",
            DestinationAccessFragment().apply { arguments = bundleOf("destinationId" to "prg") } to "Access allowed",
        ).forEach { (screen, text) ->
            showAlone(screen)
            // These screens are only waited on: each one passes once its text appears.
            idleUntil { shown(text) }
        }
    }
}
