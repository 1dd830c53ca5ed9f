package booking

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import app.auth.SignInTestApp
import app.base.BaseActivity
import app.features.FeatureScreenTest
import backend.BackendRule
import booking.view.BookingView
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
class BookingScreensTest : FeatureScreenTest({ backend }, BookingView::class.java) {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/booking-screens.json")
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun showsTheBookingAndCancelsIt() {
        val screen = show(BookingDetailFragment().apply { arguments = bundleOf("bookingId" to "b1") })

        idleUntil { compose.onAllNodesWithTextCount("Desk 12") > 0 }
        compose.onNodeWithText("Hot desks, 2nd floor").assertExists()

        compose.onNodeWithText("Cancel booking").performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("showEmptyState"), moves)
        assertEquals(false, (screen.requireActivity() as BookingHost).loading)
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
}
