/*
 * Builds a ProfileViewModel from a profile JSON string carried in a Bundle, plus a
 * ProfileNavigator taken from the scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import navigation.ProfileNavigator
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ProfileViewModelFactory {
    /**
     * elementAt throws when no parameter is passed, so a Bundle is mandatory. profileJson becomes
     * null if its key is absent.
     */
    val createViewModel: (Scope, ParametersHolder) -> ProfileViewModel = { scope, params ->
        val argsBundle = params.elementAt<Bundle>(0, Bundle::class)
        ProfileViewModel(
            profileJson = argsBundle.getString("profileJson"),
            profileNavigator = scope.get(ProfileNavigator::class, null, null)
        )
    }
}
