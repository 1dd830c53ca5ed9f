package app.di2

import about.PagedGuideListSection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [PagedGuideListSection] from one scope dependency.
 */
internal object PagedGuideListSectionDefinition {
    /**
     * The dependency is resolved by the constructor's parameter type; a missing binding fails
     * creation.
     */
    fun create(scope: Scope, it: ParametersHolder): PagedGuideListSection =
        PagedGuideListSection(scope.get())
}
