package booking

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import app.auth.SignInTestApp
import app.base.BaseActivity
import app.features.FeatureScreenTest
import app.account.SignedInUserRepository
import app.mapper.UserMapper
import backend.BackendRule
import com.google.gson.JsonParser
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.base.domain.BuildingConfig
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.TimeZone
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

/** The booking screens on the backend stand-in: a booking's detail and cancelling it; booking a free desk and the user's bookings. */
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

    /** On a phone in the building's zone: the list of bookings takes its days (today, tomorrow) in the phone's zone and the building's. */
    @Test
    fun booksAFreeDeskAndListsTheBooking() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone(BuildingConfig.timezone))
        DateTimeZone.setDefault(DateTimeZone.forID(BuildingConfig.timezone))
        try {
            booksAFreeDeskAndListsIt()
        } finally {
            TimeZone.setDefault(zone)
            DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone))
        }
    }

    private fun booksAFreeDeskAndListsIt() {
        koin.get<SignedInUserRepository>().saveValue(UserMapper.toUser(UserJson(id = 1, uuid = "u-1")))
        // Someone has Desk 12 from an hour ago until tomorrow: only Desk 11 is free now.
        backend.server.collection("booking").add(JsonParser.parseString("""{"creator_id": "u-9", "instance_id": "i12", "asset_id": "a1",
            "participants": [], "from": "${DateTime.now().minusHours(1)}", "to": "${DateTime.now().plusDays(1)}"}""").asJsonObject)
        val screen = show(BookingAssetDetailFragment().apply { arguments = bundleOf("bookingAssetId" to "a1") })
        idleUntil { compose.onAllNodesWithTextCount("Desk 11") > 0 && compose.onAllNodesWithTextCount("Desk 12") == 0 }

        compose.onNodeWithText("Desk 11").performClick()
        compose.onNodeWithText("Book").performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("showBooking"), moves)

        // The user's bookings list it with its desk.
        screen.parentFragmentManager.beginTransaction().replace(android.R.id.content, BookingListFragment()).commitNow()
        idleUntil { compose.onAllNodesWithTextCount("Desk 11") > 0 }
        compose.onNodeWithText("Hot desks, 2nd floor").assertExists()
    }

    /** A booking over several days that starts later in the week is upcoming, not also current. */
    @Test
    fun listsALaterLongTermBookingOnceAsUpcoming() {
        koin.get<SignedInUserRepository>().saveValue(UserMapper.toUser(UserJson(id = 1, uuid = "u-1")))
        val later = JsonParser.parseString("""{"creator_id": "u-1", "instance_id": "i12", "asset_id": "a1",
            "participants": [], "from": "${DateTime.now().plusDays(3)}", "to": "${DateTime.now().plusDays(5)}"}""").asJsonObject
        backend.server.collection("booking").add(later)
        try {
            show(BookingListFragment())
            idleUntil { compose.onAllNodesWithTextCount("Desk 12") > 0 }
            assertEquals(1, compose.onAllNodesWithTextCount("Desk 12"))
        } finally {
            backend.server.collection("booking").records.remove(later)
        }
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
}
