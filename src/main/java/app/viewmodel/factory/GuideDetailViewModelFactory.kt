/*
 * Builds a GuideDetailViewModel for Koin, passing the guide id from the Bundle to the first
 * dependency and the name of LinkTarget.AboutGuide to the third, both as Koin parameters.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.link.LinkTarget
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Factory für GuideDetailViewModel
 */
object GuideDetailViewModelFactory {

    /**
     * The Bundle is required. Bundle.getLong returns 0 when "guideItemId" is absent, so a missing
     * id reaches the dependency as 0.
     */
    val instance: (Scope, ParametersHolder) -> GuideDetailViewModel = { scope, params ->
        val arguments: Bundle = params.elementAt(0, Bundle::class)
        GuideDetailViewModel(
            scope.get { parametersOf(arguments.getLong("guideItemId")) },
            scope.get(),
            scope.get { parametersOf(LinkTarget.AboutGuide.name) },
            scope.get(),
            scope.get()
        )
    }
}
