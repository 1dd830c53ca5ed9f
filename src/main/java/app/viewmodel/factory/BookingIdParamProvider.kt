package app.viewmodel.factory

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Supplies the booking id (empty when absent) for
 * [BookingAssetDetailViewModelFactory]'s booking detail dependency.
 */
internal class BookingIdParamProvider(
    private val bundle: Bundle,
) : () -> ParametersHolder {
    /**
     * The default applies when the key is absent or mapped to null, so this parameter is never
     * null.
     */
    override fun invoke(): ParametersHolder =
        parametersOf(bundle.getString("bookingId", ""))
}
