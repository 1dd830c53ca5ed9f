/*
 * Supplies a ContactSuggestionsViewModel for a Koin single. It is built with no arguments, so
 * neither scope nor params is consulted.
 */
package app.di2

import app.invite.ContactSuggestionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object ContactSuggestionsViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): ContactSuggestionsViewModel {
        return ContactSuggestionsViewModel()
    }
}
