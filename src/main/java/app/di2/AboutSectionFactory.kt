/*
 * Builds an AboutSection for a Koin scope, wiring in the scope's AboutApi and ignoring parameters.
 */
package app.di2

import about.AboutSection
import app.about.api.AboutApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AboutSectionFactory {
    fun create(scope: Scope, parameters: ParametersHolder) = AboutSection(
        aboutApi = scope.get<AboutApi>(),
    )
}
