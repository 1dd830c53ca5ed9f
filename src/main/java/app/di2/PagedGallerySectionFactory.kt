package app.di2

import about.PagedGallerySection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PagedGallerySectionFactory : Factory<PagedGallerySection>() {
    /**
     * Generics are erased, so only List itself can be checked, never its element type.
     */
    override fun create(scope: Scope, params: ParametersHolder): PagedGallerySection {
        // the first parameter is read as a List, its element type taken from the constructor
        return PagedGallerySection(params.component1(), scope.get())
    }
}
