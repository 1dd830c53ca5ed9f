package com.mitanix.component_access

import android.os.Looper
import app.access.command.UnlockResult
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.account.AppStateRepository
import app.navigation.AppNavigator
import backend.BackendRule
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.component_access.ui.view.fragment.IssueCardDialogFragment
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.swp.StartHost
import com.mitanix.swp.startApp
import com.mitanix.swp.ui.activity.AppActivity
import navigation.NavigationHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The issue card dialog (59): App's start and AppActivity on the backend stand-in, the dialog opened by the
 * access navigator as the access checks open it once the card is being issued.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class IssueCardDialogTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/start.json")
    }

    private val navigator get() = get<NavigationHost>(NavigationHost::class.java) as AppNavigator
    private lateinit var activity: AppActivity

    @Before
    fun start() {
        startApp()
        // The dialog's arrow moves in an endless animation: frames come as the test moves the clock.
        ShadowChoreographer.setPaused(true)
        DralaniaAccess.userMessage.value = null
        val appState = get<AppStateRepository>(AppStateRepository::class.java)
        appState.saveValue(appState.requireState().copy(tutorialState = TutorialState.FINISHED))
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        wait(Duration.ofMillis(200))
    }

    @After
    fun stopApp() {
        ShadowChoreographer.setPaused(false)
        DralaniaAccess.userMessage.value = null
        stopKoin()
        clearLoggedEvents()
    }

    private fun wait(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    /** Lets the dialog's time pass, a tenth of a second at a time, until [done] holds (at most a minute). */
    private fun passUntil(done: () -> Boolean) {
        repeat(600) {
            if (done()) return
            wait(Duration.ofMillis(100))
        }
        throw AssertionError("not within a minute")
    }

    /** Opens the dialog for a card of [provider] as the access check does after starting the issue. */
    private fun open(provider: String): View {
        navigator.showCardFormatError(CardFormatNewJson(null, null, null, null, "f-1", null, null, provider, "virtual"))
        wait(Duration.ofMillis(200))
        assertEquals(59, activity.getNavController().currentDestination?.id)
        return activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<IssueCardDialogFragment>().single().requireView()
    }

    /** The titles the dialog shows from now on. */
    private fun View.titles() = mutableListOf<String>().also { titles ->
        findViewById<TextView>(R.id.txt_title).doAfterTextChanged { if (titles.lastOrNull() != it.toString()) titles += it.toString() }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun string(id: Int) = activity.getString(id)

    @Test
    fun theDialogShowsTheTipsWhileTheCardDownloadsThenTheIssuedCardAndCloses() {
        val view = open("hid")
        val titles = view.titles()
        assertEquals(string(R.string.issueCardTitle), view.text(R.id.txt_title))
        assertEquals(View.GONE, view.findViewById<View>(R.id.txt_tip_header).visibility)

        passUntil { view.findViewById<View>(R.id.txt_tip_header).isShown }
        passUntil { titles.lastOrNull() == string(R.string.titleCardIssued) }
        // The site has not enabled mobile access over BLE: the last tip says so.
        val tips = listOf(R.string.tipFirst, R.string.tipSecond, R.string.tipThird, R.string.tipFinalIssueDisabled)
        assertEquals((tips + R.string.titleCardIssued).map(::string), titles)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.access_card_view).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.txt_tip_header).visibility)
        passUntil { activity.getNavController().currentDestination?.id != 59 }
    }

    @Test
    fun aFailedIssueClosesTheDialog() {
        val view = open("hid")
        // As the access library tells it when the backend answers the issue without an invitation code.
        DralaniaAccess.userMessage.value = UnlockResult.IssuingCardFailed
        wait(Duration.ofMillis(200))
        assertEquals(false, activity.getNavController().currentDestination?.id == 59)
        assertEquals(string(R.string.issueCardTitle), view.text(R.id.txt_title))
    }

    @Test
    fun anErrorDialogClosedWithBackLetsTheNextErrorShow() {
        DralaniaAccess.userMessage.value = UnlockResult.IssuingCardFailed
        wait(Duration.ofMillis(200))
        val first = ShadowDialog.getLatestDialog()
        assertTrue(first.isShowing)
        first.onBackPressed()
        DralaniaAccess.userMessage.value = UnlockResult.IssuingCardFailed
        wait(Duration.ofMillis(200))
        assertNotSame(first, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
