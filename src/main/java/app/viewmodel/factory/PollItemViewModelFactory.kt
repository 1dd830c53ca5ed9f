/*
 * Builds a PollItemViewModel whose starting poll is read from the Bundle given as the first Koin
 * parameter, with the poll use case and FirebaseAnalytics taken from the scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.poll.Poll
import app.poll.usecase.CreatePollUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PollItemViewModelFactory {

    fun create(scope: Scope, params: ParametersHolder): PollItemViewModel {
        val bundle = params.elementAt<Bundle>(0, Bundle::class)
        // Unlike an as? cast, this one throws when the key is missing or holds another type.
        val pollItem = bundle.getSerializable("pollItem") as Poll
        return PollItemViewModel(
            defaultPollItem = pollItem,
            sendPollUseCase = scope.get(CreatePollUseCase::class),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class)
        )
    }
}
