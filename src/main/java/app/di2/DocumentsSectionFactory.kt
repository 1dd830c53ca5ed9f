/*
 * Creates the DocumentsSection singleton, wiring in the AboutApi resolved from the scope. The
 * params argument goes unused.
 */
package app.di2

import about.DocumentsSection
import app.about.api.AboutApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object DocumentsSectionFactory {
    fun create(scope: Scope, params: ParametersHolder): DocumentsSection {
        return DocumentsSection(aboutApi = scope.get<AboutApi>())
    }
}
