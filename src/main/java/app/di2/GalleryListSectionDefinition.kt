package app.di2

import about.GalleryListSection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [GalleryListSection] from one scope dependency.
 */
internal object GalleryListSectionDefinition {
    /**
     * The dependency is resolved by the constructor's parameter type; a missing binding fails
     * creation.
     */
    fun create(scope: Scope, it: ParametersHolder): GalleryListSection =
        GalleryListSection(scope.get())
}
