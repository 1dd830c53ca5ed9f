/*
 * Builds a PublicTransportViewModel from the scope's PublicTransportRepository.
 */
package app.viewmodel.factory

import app.transport.repository.PublicTransportRepository
import com.mitanix.component_transport.ui.viewmodel.PublicTransportViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PublicTransportViewModelFactory {

    /**
     * The parameters are never read, so callers need not pass a Bundle for this view model.
     */
    fun create(scope: Scope, params: ParametersHolder): PublicTransportViewModel {
        return PublicTransportViewModel(scope.get(PublicTransportRepository::class))
    }
}
