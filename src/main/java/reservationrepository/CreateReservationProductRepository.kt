package reservationrepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import reservation.ReservationAddOnField
import reservation.ReservationProduct
import reservation2.CreateReservationUseCase
import reservation2.UpdateReservationUseCase

/**
 * The reservation being requested, handed from the product detail (26), which fills it, to the
 * additional information screen (29), which completes and sends it. One instance is shared.
 */
class CreateReservationProductRepository {

    val productLiveData = MutableLiveData<ReservationProduct?>()

    val createRequest = MutableLiveData<CreateReservationUseCase.Input?>()

    val editRequest = MutableLiveData<UpdateReservationUseCase.Input?>()

    val additionalInfoText = MutableLiveData<String?>()

    // The product's add-on fields; the user's answers are kept on the field objects themselves.
    val addOnFields: LiveData<List<ReservationAddOnField>?> = productLiveData.map {
        it?.fields?.filterIsInstance<ReservationAddOnField>()
    }

    fun clear() {
        productLiveData.value = null
        createRequest.value = null
        editRequest.value = null
        additionalInfoText.value = null
    }
}
