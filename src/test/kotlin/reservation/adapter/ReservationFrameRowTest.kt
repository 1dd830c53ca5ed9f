/*
 * Robolectric tests of the time-frame rows built by ReservationFrameAdapter, together with the
 * equality of ReservationFrame. Koin is started when each test instance is built and stopped after
 * each test. The status helper builds a 10:00–10:30 frame holding one booking, binds a fresh view
 * holder to it and returns the status text shown. The second test mutates a frame that is held in
 * a HashSet.
 */
package reservation.adapter

import android.app.Application
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.account.SignedInUserRepository
import app.account.TestPreferences
import app.api.BaseAuthApi
import app.reservation.adapter.ReservationFrameAdapter
import app.reservation.adapter.ReservationFrameAdapter.AdapterReservationFrame
import com.mitanix.component_reservation.R
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.component_reservation.domain.entity.ReservationStatusType
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import reservation.Reservation
import reservation.ReservationFrame
import reservation.ReservationFrameCompanyOrUser
import reservation.ReservationProduct
import retrofit2.Retrofit

/** The rows of a product's time frames: who booked a frame, and how long a selection lasts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReservationFrameRowTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * JUnit makes a new instance for every test, so this runs once per test. It is paired with
     * stopKoin in tearDown, because Koin refuses to start while it is already running.
     */
    init {
        startKoin {
            modules(module {
                single { TestPreferences.open(context) }
                // Retrofit needs a base URL to build; this one is on the loopback.
                single { Retrofit.Builder().baseUrl("http://127.0.0.1:9/").build().create(BaseAuthApi::class.java) }
                single { SignedInUserRepository(get()) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * A fixed start time keeps the frames and bookings the same in every run.
     */
    private val from = DateTime(2026, 12, 17, 10, 0)

    /**
     * Only the sensitive flag varies; every other argument is fixed.
     */
    private fun product(sensitive: Boolean) = ReservationProduct(null, 1, null, null, null, "Room 2a", null, null, null,
        ReservationAssetType.PRODUCT, null, null, null, null, false, null, sensitive, true, null, null)

    /**
     * The booking's company is "Lakeview Ltd" and its user is the given booker. A null minutes
     * means the frame has no selection.
     */
    private fun status(product: ReservationProduct?, minutes: Long? = null, booker: String? = "Anna Novak"): String {
        val booking = Reservation(from, 7, emptyList(), null, from.plusMinutes(30),
            ReservationFrameCompanyOrUser("Lakeview Ltd", "c-1"), ReservationFrameCompanyOrUser(booker, "u-2"), null)
        val frame = ReservationFrame(from, from.plusMinutes(30), ReservationStatusType.FREE, mutableListOf(booking))
        // A FrameLayout is passed as the parent so the row can be inflated; the click callback
        // does nothing.
        val row = ReservationFrameAdapter {}.onCreateViewHolder(FrameLayout(context), 0)
        // The third value is true when a length is given and null otherwise.
        row.bind(AdapterReservationFrame(frame, minutes, minutes?.let { true }), product)
        return row.itemView.findViewById<TextView>(R.id.frame_status).text.toString()
    }

    @Test
    fun aSensitiveProductHidesWhoBookedAndASelectionShowsItsLength() {
        // For a product that isn't sensitive, the booker's name is shown.
        assertEquals("Reserved by Anna Novak", status(product(sensitive = false)))
        // Only someone with a booking in the frame may see who booked a sensitive product.
        assertEquals("Reserved", status(product(sensitive = true)))
        // A blank booker name, " ", falls back to the company's name.
        assertEquals("Reserved by Lakeview Ltd", status(product(sensitive = false), booker = " "))
        // With no product and a 45-minute selection, only the length is shown.
        assertEquals("45 min", status(null, minutes = 45))
        // 60 minutes is expected to read as "1 hour", not "60 min".
        assertEquals("1 hour", status(null, minutes = 60))
        // 135 minutes is 2 × 60 + 15, so it reads "2 h 15 min".
        assertEquals("2 h 15 min", status(null, minutes = 135))
    }

    @Test
    fun aSelectedFrameStaysSelectedWhenEditingShowsItAsFree() {
        val frame = ReservationFrame(from, from.plusMinutes(30), ReservationStatusType.OCCUPIED, null)
        // The set places the frame by the hash it has while its status is OCCUPIED.
        val selection = hashSetOf(frame)
        // Editing shows the reservation's own frames as free, changing the selected frame in place.
        frame.status = ReservationStatusType.FREE
        // It is still found after its status changes, so the frame's hash must not change with its
        // status.
        assertTrue(frame in selection)
        // A separate frame with the same times, status and bookings is also found, so membership
        // goes by value, not by identity.
        assertTrue(ReservationFrame(from, from.plusMinutes(30), ReservationStatusType.FREE, null) in selection)
    }
}
