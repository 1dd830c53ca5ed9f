package app.di2

import about.GuideDetailSection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition: builds [GuideDetailSection] for the guide id passed as
 * first parameter, with two scope dependencies.
 */
internal object GuideDetailSectionDefinition {
    fun create(scope: Scope, it: ParametersHolder): GuideDetailSection {
        // The first parameter must be passed as a Long. An Int such as 5 fails here rather than
        // being widened.
        val (guideId: Long) = it
        // The two trailing lookups are resolved by constructor parameter type.
        return GuideDetailSection(guideId, scope.get(), scope.get())
    }
}
