package app.viewmodel.factory

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Supplies the booking asset id for [BookingAssetDetailViewModelFactory]'s
 * asset instances dependency.
 */
internal class BookingAssetDetailAssetOptionsParamProvider(
    private val bundle: Bundle,
) : () -> ParametersHolder {
    /**
     * The same "bookingAssetId" is read as in the other asset providers. A missing key passes
     * null.
     */
    override fun invoke(): ParametersHolder = parametersOf(bundle.getString("bookingAssetId"))
}
