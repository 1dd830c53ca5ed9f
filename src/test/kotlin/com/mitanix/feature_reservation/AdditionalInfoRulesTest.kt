/*
 * Tests AdditionalInfoFragment's rules in isolation: required and out-of-range add-on fields, a
 * product question that needs an answer, a changed reservation sent as an edit, and the server's
 * error message. open recreates what the product detail would leave in
 * CreateReservationProductRepository: it fetches the product from the API, then fills in either a
 * create request or an edit request before showing the fragment. Results are read from the
 * reservations collection and from calls, the recorded navigator calls.
 */
package com.mitanix.feature_reservation

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import app.auth.SignInTestApp
import app.domain.repo.ReservationApi
import app.features.FeatureScreenTest
import app.mapper.reservation.ReservationProductMapper
import app.storage.MessageNotifier
import backend.BackendRule
import com.mitanix.feature_reservation.ui.view.AdditionalInfoFragment
import navigation.ReservationRepository
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import reservation2.CreateReservationUseCase
import reservation2.UpdateReservationUseCase
import reservationrepository.CreateReservationProductRepository

/**
 * The additional information screen's rules (destination 29): the add-on fields it requires and
 * their ranges, the product's question that needs an answer, a changed reservation sent as an edit,
 * and the server's refusal shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class AdditionalInfoRulesTest : FeatureScreenTest({ backend }, ReservationRepository::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/additional-info.json")
        /**
         * A fixed one-hour slot, used both for new reservations and for edits.
         */
        const val FROM = "2030-05-06T08:00:00.000+02:00"
        const val TO = "2030-05-06T09:00:00.000+02:00"
    }

    // Looked up from Koin on every access, so each use gets the repository in the current test's
    // Koin.
    private val request get() = get<CreateReservationProductRepository>(CreateReservationProductRepository::class.java)

    /** The screen with the product as the product detail leaves it, and [edit] or else a new reservation's request. */
    private fun open(productId: Long = 9, edit: UpdateReservationUseCase.Input? = null): View {
        // Loads the product synchronously with execute() so its fields are ready before the
        // fragment is shown.
        val product = get<ReservationApi>(ReservationApi::class.java).getReservationProduct(productId).execute().body()!!.reservations_product
        // Clearing first keeps one test's request from leaking into the next through the shared
        // repository.
        request.clear()
        request.productLiveData.value = ReservationProductMapper.toEntity(product)
        // Exactly one of the two requests is set; the fragment decides between create and edit by
        // which one is present.
        if (edit == null) request.createRequest.value = CreateReservationUseCase.Input(FROM, TO, productId) else request.editRequest.value = edit
        // A reservationId of -1 marks a new reservation; an edit passes its own reservation id.
        return show(AdditionalInfoFragment().apply { arguments = bundleOf("productId" to productId, "reservationId" to (edit?.reservationId ?: -1L)) }).requireView()
    }

    // The guests field is the EditText with view id 1 inside the field container.
    private fun View.guests() = findViewById<ViewGroup>(R.id.field_container).findViewById<EditText>(1)

    @Test
    fun aMissingOrOutOfRangeFieldIsMarkedAndNothingIsSent() {
        val reservations = backend.server.collection("reservations").records.size
        val view = open()
        view.findViewById<View>(R.id.btn_submit).performClick()
        // Submitting with the field empty marks it mandatory.
        assertEquals(context.getString(R.string.error_field_mandatory), view.guests().error)
        view.guests().setText("12")
        view.findViewById<View>(R.id.btn_submit).performClick()
        // 12 is above the field's allowed range of 1 to 10, which the error message shows.
        assertEquals(context.getString(R.string.error_field_out_of_range, 1L, 10L), view.guests().error)
        // The reservation count is unchanged, so no invalid reservation was sent.
        assertEquals(reservations, backend.server.collection("reservations").records.size)
        assertEquals(emptyList<String>(), moves)
    }

    @Test
    fun theProductsQuestionNeedsAnAnswerWhichIsSent() {
        // Product 10 carries the question that has to be answered.
        val view = open(productId = 10)
        assertEquals("Who is the desk for?", view.findViewById<TextView>(R.id.txt_question).text.toString())
        view.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(context.getString(R.string.invalid_reservation_name), view.findViewById<EditText>(R.id.name_input).error)
        view.findViewById<EditText>(R.id.name_input).setText("Visiting auditor")
        view.findViewById<View>(R.id.btn_submit).performClick()
        idleUntil { moves.isNotEmpty() }
        // Compares the first and third elements of the first recorded call: the destination, and
        // false for a new reservation.
        assertEquals(listOf("openReservationItem1306", false), calls[0].take(1) + calls[0][2])
        // The answer is sent as additional_info_text on the newly created reservation.
        assertEquals("Visiting auditor", backend.server.collection("reservations").records.last()["additional_info_text"].asString)
    }

    @Test
    fun aChangedReservationIsSentAsAnEdit() {
        val view = open(edit = UpdateReservationUseCase.Input(FROM, TO, 9, 5))
        view.guests().setText("3")
        view.findViewById<View>(R.id.btn_submit).performClick()
        idleUntil { moves.isNotEmpty() }
        // The third element is now true, marking the move as coming from an edit.
        assertEquals(listOf("openReservationItem1306", true), calls[0].take(1) + calls[0][2])
        // The edit changed reservation 5 on the server: its first field now holds 3.
        assertEquals("3", backend.server.collection("reservations").find("5")["fields"].asJsonArray[0].asJsonObject["value"].asString)
    }

    @Test
    fun theServersRefusalIsShown() {
        open(edit = UpdateReservationUseCase.Input(FROM, TO, 9, 77)).apply {
            guests().setText("3")
            findViewById<View>(R.id.btn_submit).performClick()
        }
        // Editing reservation 77 fails on the server, and the server's message reaches
        // MessageNotifier's channel.
        idleUntil { MessageNotifier.channel.value?.first == "Nothing is found at reservations/77." }
        // On failure the screen stays put, so nothing is recorded in moves.
        assertEquals(emptyList<String>(), moves)
    }
}
