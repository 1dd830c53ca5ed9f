package app.viewmodel.factory

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Supplies the booking asset id for [BookingAssetDetailViewModelFactory]'s
 * asset detail dependency.
 */
internal class BookingAssetDetailAssetParamProvider(
    private val bundle: Bundle,
) : () -> ParametersHolder {
    /**
     * getString returns null when "bookingAssetId" is absent, and that null is passed on
     * unchanged.
     */
    override fun invoke(): ParametersHolder = parametersOf(bundle.getString("bookingAssetId"))
}
