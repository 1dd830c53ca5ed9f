/*
 * Turns the reservation held by the detail repository into LiveData for an edit screen: frames
 * sorted by start time, flattened add-on field rows, the product, and flags for a future slot and
 * for whether editing is still allowed. Each value is mapped from valueLive, except availability,
 * which maps the sorted frames. The delete and detail actions go through the navigator, and
 * onResume asks the repository to refresh.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.BaseApplication
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType
import com.mitanix.feature_reservation.R
import app.listing.SingleEventLiveData
import app.storage.MessageNotifier
import navigation.ReservationRepository
import app.reservation.ReservationDetail
import reservation.Reservation
import reservation.ReservationAddOnField
import reservation.ReservationFrame
import reservation.ReservationProduct
import app.ui.state2.Loadable
import reservation2.GetReservationUseCase

class EditReservationViewModel(
    private val reservationNavigator: ReservationRepository,
    private val deleteReservationUseCase: GetReservationUseCase,
    private val myReservationDetailRepository: ReservationDetail
) : ViewModel(), ProgressViewModel, Loadable {

    override val progress = MutableLiveData(false)

    override val loadingState = SingleEventLiveData<Boolean>()

    /**
     * Sorted so that the first frame is always the earliest; canEdit and availability rely on
     * this.
     */
    private val sortedFields = myReservationDetailRepository.valueLive.map(SortFieldsMapper)

    val reservationProduct = myReservationDetailRepository.valueLive.map(ReservationProductGetter)

    val reservation = myReservationDetailRepository.valueLive

    /**
     * Flattens fields one level deep, with each root field followed by its own subfields. Two
     * roots with one subfield each give root1, sub1, root2, sub2. Each row is (label, display
     * value, isRoot), and a null reservation or null fields give an empty list.
     */
    val fieldItems = myReservationDetailRepository.valueLive.map { reservation ->
        val fields = ArrayList<Triple<String?, String?, Boolean>>()
        reservation?.fields?.let { mainFields ->
            mainFields.forEach { mainField ->
                fields.add(buildFieldItem(mainField, true))
                mainField.fields?.forEach { subField ->
                    fields.add(buildFieldItem(subField, false))
                }
            }
        }
        fields
    }

    private fun buildFieldItem(field: ReservationAddOnField, isRootField: Boolean): Triple<String?, String?, Boolean> {
        val label = field.label
        val value = when (field.type) {
            null, ReservationAddOnFieldType.TEXT_FIELD, ReservationAddOnFieldType.TEXT_AREA, ReservationAddOnFieldType.TEXT -> field.value?.toString()
            // Only the exact string "1" shows yes; any other value, including null or the number
            // 1, shows no.
            ReservationAddOnFieldType.TOGGLE -> BaseApplication.instance.getString(
                if (field.value == "1") {
                    R.string.yes
                } else {
                    R.string.no
                }
            )
            // A non-numeric value gives null and a fraction is truncated, so 2.7 shows as 2.
            ReservationAddOnFieldType.NUMBER_FIELD -> (field.value as? Number)?.toInt()?.toString()
            ReservationAddOnFieldType.LISTBOX -> {
                // The selected option id is the first entry of a list or array value, 0 when missing
                field.options?.firstOrNull {
                    val selectedValues = (field.value as? List<Number>)?.firstOrNull()
                        ?: (field.value as? Array<Number>)?.firstOrNull()
                    val selectedOption = selectedValues?.toInt() ?: 0
                    // When no option id matches, the row's value is null.
                    it.id == selectedOption
                }?.label
            }
        }
        return Triple(label, value, isRootField)
    }

    /**
     * True only when the earliest frame has a start that is not yet past; an empty list or a
     * missing start gives false.
     */
    val availability = sortedFields.map(HasAvailableSlot)

    /**
     * Reads the current value of sortedFields without observing it, so the result is false while
     * sortedFields holds no value or has no frame. Editing stays allowed while the earliest start,
     * moved back by the protection length, is not past. A length of 1.5 becomes 90 minutes, so a
     * 14:00 start stays editable until 12:30.
     */
    val canEdit = myReservationDetailRepository.valueLive.map { reservation ->
        sortedFields.value?.let { fields ->
            fields.firstOrNull()?.let { field ->
                field.from?.run {
                    // The product's protection length is converted to minutes before it is applied
                    val pl = reservation?.reservationsProduct?.protectionLength?.let { (it * 60).toInt() } ?: 0
                    val shifted = minusMinutes(pl)
                    shifted?.isBeforeNow == false
                }
            }
        } ?: false
    }

    init {
        observeSources(
            deleteReservationUseCase.loading,
            myReservationDetailRepository.loading
        )
    }

    /**
     * Success navigates away, a connection failure shows a fixed message, and an error is shown
     * only when its exception has a message.
     */
    fun deleteReservation() {
        deleteReservationUseCase.execute(
            GetReservationUseCase.Input(myReservationDetailRepository.reservationId)
        ) { result ->
            when (result) {
                is GetReservationUseCase.GetReservationResult.Success -> {
                    reservationNavigator.openDestination1310()
                }
                is GetReservationUseCase.GetReservationResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(R.string.error_no_connection)
                }
                is GetReservationUseCase.GetReservationResult.Error -> {
                    result.exception.message?.let {
                        MessageNotifier.showMessage(it)
                    }
                }
            }
        }
        // Runs as soon as execute returns rather than in the callback, so hideLoading happens
        // whatever the outcome.
        reload()
    }

    fun navigateToReservationDetail() {
        // Requires a loaded reservation with a product; the !! operators throw otherwise.
        with(myReservationDetailRepository.valueLive.value!!) {
            reservationNavigator.openProductReservation1309(reservationsProduct!!.id, id)
        }
        reload()
    }

    override fun reload() = hideLoading()

    override fun onResume(owner: LifecycleOwner) {
        // Both interfaces supply onResume, so each is called explicitly before the repository
        // refreshes.
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
        myReservationDetailRepository.refresh()
        reload()
    }

    private object SortFieldsMapper : Function1<Reservation?, List<ReservationFrame>> {

        override fun invoke(reservation: Reservation?): List<ReservationFrame> {
            // A null reservation or frame list gives an empty list; compareValues puts frames with
            // a null start first.
            return reservation?.reservationsFrames.orEmpty().sortedWith(DateComparator)
        }

        object DateComparator : java.util.Comparator<ReservationFrame> {
            override fun compare(o1: ReservationFrame, o2: ReservationFrame) =
                compareValues(o1.from, o2.from)
        }
    }

    private object HasAvailableSlot : Function1<List<ReservationFrame>, Boolean> {
        override fun invoke(fields: List<ReservationFrame>): Boolean {
            return fields.firstOrNull()?.from?.isBeforeNow == false
        }
    }

    private object ReservationProductGetter : Function1<Reservation?, ReservationProduct?> {

        override fun invoke(reservation: Reservation?): ReservationProduct? {
            return reservation?.reservationsProduct
        }
    }
}
