package app.di2

import about.GuideListSection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [GuideListSection] from one scope dependency.
 */
internal object GuideListSectionDefinition {
    /**
     * The dependency is resolved by constructor parameter type; a missing binding fails creation.
     */
    fun create(scope: Scope, it: ParametersHolder): GuideListSection =
        GuideListSection(scope.get())
}
