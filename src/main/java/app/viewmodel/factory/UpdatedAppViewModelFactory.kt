/*
 * Builds an UpdatedAppViewModel that takes no dependencies; both the scope and the parameters go
 * unused.
 */
package app.viewmodel.factory

import com.mitanix.component_access.ui.viewmodel.UpdatedAppViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UpdatedAppViewModelFactory {

    fun create(scope: Scope, params: ParametersHolder): UpdatedAppViewModel = UpdatedAppViewModel()
}
