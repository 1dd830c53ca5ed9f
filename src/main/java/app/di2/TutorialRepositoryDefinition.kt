package app.di2

import tutorial.repository.TutorialRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [TutorialRepository] from one scope dependency.
 */
internal object TutorialRepositoryDefinition {
    /**
     * The dependency is resolved by the constructor's parameter type; a missing binding fails
     * creation.
     */
    fun create(scope: Scope, it: ParametersHolder): TutorialRepository =
        TutorialRepository(scope.get())
}
