/*
 * Builds BookingDetailViewModel from Koin with a bundle carrying bookingId "b1", loads it against
 * a backend from bookings.json and checks the booking's desk and asset names. It then deletes the
 * booking. BookingView is passed to FeatureScreenTest, so the deletion's navigation appears in
 * moves, and the success text is read from MessageNotifier's channel.
 */
package com.mitanix.feature_booking

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.storage.MessageNotifier
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.feature_booking.ui.viewmodel.BookingDetailViewModel
import kotlinx.coroutines.launch
import booking.view.BookingView
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A booking's detail screen model, as the app's view-model module builds it, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class BookingViewModelsTest : FeatureScreenTest({ backend }, BookingView::class.java) {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/bookings.json")
    }

    @Test
    fun showsABookingWithItsDeskAndCancelsIt() {
        // Koin's parameter lambda passes the bundle to the model's definition, as a screen's
        // arguments would be passed.
        val detail = get<BookingDetailViewModel>(BookingDetailViewModel::class.java, null) { parametersOf(bundleOf("bookingId" to "b1")) }
        // An empty collector launched in the model's own scope keeps booking collected during the
        // test, and it ends when that scope is cleared.
        detail.viewModelScope.launch { detail.booking.collect {} }
        detail.refresh()
        // refresh loads asynchronously, so the test idles until booking has a value.
        idleUntil { detail.booking.value != null }
        assertEquals("Desk 2", detail.booking.value?.assetInstance?.name)
        assertEquals("Meeting room Elbe", detail.booking.value?.bookingAsset?.name)

        // Deleting should lead to showEmptyState and a success message, so the test waits for
        // moves to fill before checking both.
        detail.deleteBooking()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("showEmptyState"), moves)
        assertEquals(context.getString(R.string.booking_delete_success), MessageNotifier.channel.value?.first)
    }
}
