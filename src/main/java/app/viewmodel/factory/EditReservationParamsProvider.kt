package app.viewmodel.factory

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Supplies the reservation id for [EditReservationViewModelFactory]'s
 * ``ReservationDetail`` lookup; 0 when there is no bundle.
 */
internal class EditReservationParamsProvider(
    private val bundle: Bundle?,
) : () -> ParametersHolder {
    /**
     * getLong already returns 0 for a missing key. The elvis covers a null bundle, so both cases
     * give 0L.
     */
    override fun invoke(): ParametersHolder =
        parametersOf(bundle?.getLong("reservationId") ?: 0L)
}
