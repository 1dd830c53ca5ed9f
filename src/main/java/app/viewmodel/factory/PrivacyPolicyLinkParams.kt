package app.viewmodel.factory

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** Supplies the company and floor id from the arguments to the agreement loader. */
class PrivacyPolicyLinkParams(private val bundle: Bundle) : () -> ParametersHolder {

    override fun invoke(): ParametersHolder {
        // Order matters: company id first, floor id second. A missing key yields 0.
        return parametersOf(bundle.getLong("companyId"), bundle.getLong("floorId"))
    }
}
