/*
 * Shows the product detail fragment for products of the reservation fixture. It checks how frame
 * rows are chosen, what the create or change card passes on, and how the screen behaves when it
 * returns from the back stack or when the server refuses a reservation. Every test goes through
 * open, which waits for a given number of frame rows. Tests then read the row labels with
 * statuses, tap rows with tap, and press the card once its slide-in has ended. The chosen interval
 * is read from the view model and compared in milliseconds against times built by at.
 */
package com.mitanix.feature_reservation

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import app.reservation.PagedReservationList
import app.reservation.adapter.ReservationFrameAdapter
import app.storage.MessageNotifier
import backend.BackendRule
import com.mitanix.feature_reservation.ui.view.ProductDetailFragment
import navigation.ReservationRepository
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import reservationrepository.CreateReservationProductRepository
import java.time.Duration

/** The product detail's rules (destination 26) on the backend stand-in: choosing frames, create or change, a refused reservation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class ProductDetailTest : FeatureScreenTest({ backend }, ReservationRepository::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/reservation-product-detail.json")

        /**
         * Builds epoch milliseconds for a wall time on the fixture's day at a +02:00 offset, so
         * at("08:30") is exactly 1,800,000 ms after at("08:00").
         */
        fun at(time: String) = DateTime.parse("2030-05-06T$time:00.000+02:00").millis
    }

    /** Shows the product; a new reservation starts on today, which has no frames: it goes on to the next free day. */
    private fun open(productId: Long, reservationId: Long = 0L, rows: Int): Pair<ProductDetailFragment, RecyclerView> {
        // A reservationId of 0 means a new reservation.
        val screen = show(ProductDetailFragment().apply { arguments = bundleOf("productId" to productId, "reservationId" to reservationId) })
        val view = screen.requireView()
        // Only a new reservation has to skip today's empty day; when an id is given, the frames
        // are awaited directly.
        if (reservationId == 0L) {
            idleUntil { view.findViewById<Button>(R.id.btn_find_next_available_day).isShown }
            view.findViewById<Button>(R.id.btn_find_next_available_day).performClick()
        }
        val frames = view.findViewById<RecyclerView>(R.id.recycler_frames)
        // A holder at row rows - 1 means at least that many rows are bound, which statuses needs
        // because it reads every row through !!.
        idleUntil { frames.isShown && frames.findViewHolderForAdapterPosition(rows - 1) != null }
        return screen to frames
    }

    /** The card that reserves (or changes), once it has slid in. */
    private fun ProductDetailFragment.card(): Button {
        // Advances the main looper's clock by 400 ms so the card's slide-in has ended and isShown
        // holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return requireView().findViewById<Button>(R.id.card_create_edit).also { assertTrue(it.isShown) }
    }

    // Reads one label per adapter item. An empty label means the row is not chosen, and a duration
    // means the row is in the chosen run, counted up from the run's start.
    private fun RecyclerView.statuses() = (0 until adapter!!.itemCount).map {
        findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.frame_status).text.toString()
    }

    private fun RecyclerView.tap(row: Int) {
        findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Passes through idleUntil once more after the click, as every other wait here does,
        // before the labels are read.
        idleUntil { true }
    }

    @Test
    fun framesAreChosenAsOneUnbrokenRun() {
        val (screen, frames) = open(3, rows = 4)
        // The first free frame is chosen; a tap on another replaces that default instead of joining it.
        assertEquals(listOf("30 min", "", "Unavailable", ""), frames.statuses())
        // Frames are 30 min each from 08:00, and row 2 (09:00 to 09:30) is unavailable. Tapping
        // row 1 moves the single chosen frame there.
        frames.tap(1)
        assertEquals(listOf("", "30 min", "Unavailable", ""), frames.statuses())
        // Row 0 borders row 1, so it joins the run. The labels count up, 30 min then 1 hour, and
        // the interval runs from 08:00 to 09:00.
        frames.tap(0)
        assertEquals(listOf("30 min", "1 hour", "Unavailable", ""), frames.statuses())
        assertEquals(at("08:00") to at("09:00"), screen.viewModel.getInterval()!!.let { it.first.millis to it.second.millis })
        // A run over an unavailable frame starts again at the tapped one.
        frames.tap(3)
        // Row 3 is cut off from rows 0 and 1 by unavailable row 2, so only row 3 stays chosen,
        // giving 09:30 to 10:00.
        assertEquals(listOf("", "", "Unavailable", "30 min"), frames.statuses())
        assertEquals(at("09:30") to at("10:00"), screen.viewModel.getInterval()!!.let { it.first.millis to it.second.millis })
    }

    @Test
    fun aProductAskingMoreGoesOnToTheAdditionalInfoWithTheNewOrChangedReservation() {
        // The repository holds the requests the card builds, so the sent dates and ids can be read
        // after each click.
        val request = get<CreateReservationProductRepository>(CreateReservationProductRepository::class.java)
        // Product 4 shows two frame rows, and the card of a new reservation reads Reserve.
        open(4, rows = 2).first.card().apply { assertEquals("Reserve", text) }.performClick()
        // A new reservation goes on with -1 as its reservation id; the change below goes on with
        // 5.
        assertEquals(listOf("openProductReservation1305", 4L, -1L), calls.last())
        assertEquals(DateTime.parse(request.createRequest.value!!.dateFrom).millis, at("08:00"))

        // Changing reservation 5 keeps its own (occupied) frame chosen and sends it with its id.
        val reservations = get<PagedReservationList>(PagedReservationList::class.java).apply { refresh() }
        // The reservation list is loaded before reservation 5 is opened, as in
        // EditReservationTest.
        idleUntil { reservations.list.value != null }
        val (screen, frames) = open(4, 5, rows = 2)
        // Row 1, the reservation's own frame from 08:30, is chosen although it is occupied, and
        // row 0 is left unchosen.
        assertEquals(listOf("", "30 min"), frames.statuses())
        screen.card().apply { assertEquals("Change the reservation", text) }.performClick()
        assertEquals(listOf("openProductReservation1305", 4L, 5L), calls.last())
        // A change goes out through editRequest rather than createRequest, and it carries the
        // reservation's id.
        assertEquals(5L, request.editRequest.value!!.reservationId)
        assertEquals(at("08:30"), DateTime.parse(request.editRequest.value!!.dateFrom).millis)
    }

    @Test
    fun aProductBackFromTheBackStackNamesItsNewViewsForTheTransition() {
        val screen = open(3, rows = 4).first
        backFromTheBackStack(screen)
        // After the view is built again, the title's transition name ends in __0.
        assertEquals("product_title__0", screen.requireView().findViewById<TextView>(R.id.product_title).transitionName)
    }

    @Test
    fun aProductBackFromTheBackStackShowsTheLoadingPlaceholderOnItsNewList() {
        val screen = open(3, rows = 4).first
        backFromTheBackStack(screen)
        val frames = screen.requireView().findViewById<RecyclerView>(R.id.recycler_frames)
        var whileLoading: RecyclerView.Adapter<*>? = null
        // Records the adapter set on the frame list at the moment progress turns true, so the list
        // that was shown while the card's request ran can be checked after the request ends.
        screen.viewModel.progress.observeForever { if (it == true) whileLoading = frames.adapter }
        screen.card().performClick()
        // Waits for both an adapter captured during loading and progress back at false, meaning
        // the load began and finished.
        idleUntil { whileLoading != null && screen.viewModel.progress.value == false }
        // While loading, the new list holds some other adapter, the placeholder, rather than the
        // frame adapter.
        assertTrue(whileLoading !is ReservationFrameAdapter)
    }

    @Test
    fun aRefusedReservationShowsTheServersMessage() {
        open(3, rows = 4).first.card().performClick()
        idleUntil { MessageNotifier.channel.value?.first == "Nothing is found at reservations." }
        // A refused reservation makes no move.
        assertEquals(emptyList<String>(), moves)
    }
}
