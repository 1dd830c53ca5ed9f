package navigation

import com.mitanix.component_booking.data.json.response.Booking
import org.joda.time.MutableInterval

/** The moves of the booking screens, named for the graph's actions (AppNavigator implements them). */
interface BookingView {
    /** Asset list (76): the asset's detail for the chosen time. */
    fun showBookingInterval(bookingAssetId: String, interval: MutableInterval?)

    /** Asset detail (77): the booking made. */
    fun showBooking(booking: Booking, bookingAssetId: String)

    /** Booking success (78): my bookings. */
    fun openDestination2002()

    /** My bookings (80): one booking. */
    fun openBooking(bookingId: String)

    /** Booking detail (81): the asset again, to book another time. */
    fun showBookingError(bookingAssetId: String, bookingId: String)

    /** Booking detail (81): the asset list, once the booking is gone. */
    fun openDestination2005()
}
