package app.viewmodel.factory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** Supplies a single id as injection parameter. */
class IdParamsProvider(private val id: Long) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        // Each call wraps the same id, fixed when the provider was built.
        return parametersOf(id)
    }
}
