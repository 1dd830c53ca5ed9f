/*
 * The callbacks a booking screen implements to hide progress and to show an empty state, a
 * booking, an error, a time interval or a message.
 */
package booking.view;

import com.mitanix.component_booking.data.json.response.Booking;

import org.joda.time.MutableInterval;

public interface BookingView {

    void hideProgress();

    void showEmptyState();

    void showBooking(Booking booking, String name);

    void showBookingError(String name, String throwable);

    void showBookingInterval(String time, MutableInterval mutableInterval);

    void showMessage(String name);
}
