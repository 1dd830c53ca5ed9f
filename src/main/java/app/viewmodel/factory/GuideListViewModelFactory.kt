/*
 * Builds a GuideListViewModel from three scope dependencies. The incoming parameters are ignored,
 * so callers need not pass a Bundle.
 */
package app.viewmodel.factory

import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory für GuideListViewModel
 */
object GuideListViewModelFactory {

    val instance: (Scope, ParametersHolder) -> GuideListViewModel = { scope, params ->
        GuideListViewModel(scope.get(), scope.get(), scope.get())
    }
}
