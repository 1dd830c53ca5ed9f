/*
 * Builds a NotificationConfigViewModel from a status-change use case, the notification config
 * repository and the signed-in user repository, each resolved from the Koin scope. No call
 * parameters are read.
 */
package app.viewmodel.factory

import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationConfigViewModelFactory {
    val instance: (Scope, ParametersHolder) -> NotificationConfigViewModel = { scope, params ->
        NotificationConfigViewModel(
            changeNotificationStatusUseCase = scope.get(),
            notificationConfigRepository = scope.get(),
            signedInUserRepository = scope.get()
        )
    }
}
