package app.di2

import about.AboutSection
import app.about.api.AboutApi
import gr.a_2
import org.koin.core.scope.Scope

object ForumCounterFactory {
    /**
     * Only AboutApi is resolved from the scope. Parameters are unused.
     */
    fun create(scope: Scope, parameters: a_2) = AboutSection(
        api = scope.get<AboutApi>(),
    )
}
