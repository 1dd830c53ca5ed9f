package app.di2

import app.zenmefen.ZenmeFenProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [ZenmeFenProvider] from two scope dependencies.
 */
internal object ZenmeFenProviderDefinition {
    /**
     * Both lookups are resolved by constructor parameter types; a missing binding for either fails
     * creation.
     */
    fun create(scope: Scope, it: ParametersHolder): ZenmeFenProvider =
        ZenmeFenProvider(scope.get(), scope.get())
}
