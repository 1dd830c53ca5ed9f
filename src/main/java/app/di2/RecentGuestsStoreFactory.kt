/*
 * Creates a new RecentGuestsStore on each call, with no dependencies or parameters.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import app.invite.RecentGuestsStore
import org.koin.core.scope.Scope

object RecentGuestsStoreFactory {
    fun create(scope: Scope, parameters: ParametersHolder) = RecentGuestsStore()
}
