package app.viewmodel.factory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import app.link.LinkTarget

/** Supplies the canteen link target name as injection parameter. */
object DefaultParamsProvider : () -> ParametersHolder  {
    override fun invoke(): ParametersHolder {
        // Passes the enum constant's name as a String, not the constant itself.
        return parametersOf(LinkTarget.Canteen.name)
    }
}
