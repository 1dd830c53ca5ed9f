package app.viewmodel.factory

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Supplies the booking asset id for [BookingAssetDetailViewModelFactory]'s
 * occupancy dependency.
 */
internal class BookingAssetDetailAssetSecondParamProvider(
    private val bundle: Bundle,
) : () -> ParametersHolder {
    /**
     * The same "bookingAssetId" is read again here. An absent key yields a null parameter.
     */
    override fun invoke(): ParametersHolder = parametersOf(bundle.getString("bookingAssetId"))
}
