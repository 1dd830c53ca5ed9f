/*
 * Supplies Koin parameters that hold the company id and then the location id, both read from the
 * Bundle. A missing key reads as 0 from getLong.
 */
package app.viewmodel.factory

import android.os.Bundle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class CompanyLocationParamsFactory(private val args: Bundle) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(args.getLong("companyId"), args.getLong("locationId"))
    }
}
