/*
 * Creates an InternetConnectionErrorViewModel through its no-argument constructor while keeping
 * the same scope-and-parameters signature as the other view model factories.
 */
package app.viewmodel.factory

import com.mitanix.baseapp.ui.viewmodel.InternetConnectionErrorViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
object InternetConnectionErrorViewModelFactory {

    fun createInternetConnectionErrorViewModel(
            scope: Scope,
            params: ParametersHolder
    ): InternetConnectionErrorViewModel {
        return InternetConnectionErrorViewModel()
    }
}
