package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import profile.ProfileNavigator

internal object ProfileViewModelFactory {
    /**
     * The bundle is required, but a missing "profileJson" key is allowed and passes null as json.
     */
    val createViewModel: (jr.a_2, gr.a_2) -> ProfileViewModel = { scope, params ->
        val argsBundle = params.a(0, Bundle::class) as Bundle
        ProfileViewModel(
            json = argsBundle.getString("profileJson"),
            navigator = scope.e(ProfileNavigator::class, null, null) as ProfileNavigator
        )
    }
}
