/*
 * Finishes the tutorial intro as a guarded loading action: the body marks the tutorial finished,
 * logs a successful sign-up to Firebase, then reports Success.
 */
package app.launch

import analytics.event.SignupEvents
import analytics.event.StartEvent
import analytics.event.TutorialEvent
import app.account.AppStateRepository
import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.loading.GuardedLoadingBase
import com.google.firebase.analytics.FirebaseAnalytics

class StartupAction(
    private val appStateRepository: AppStateRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<StartupAction.Input, StartupAction.StartupResult>() {

    override val body: (Input, (StartupResult) -> Unit) -> Unit = { input, onResult ->

        appStateRepository.markTutorialFinished()

        firebaseAnalytics.logActionResult(ActionResultType.EventSuccess, action = if (input.isSkipped) StartEvent.LetsStartShortcut else StartEvent.LetsStart, eventName = SignupEvents.SignUp, screen = TutorialEvent.TutorialIntro)

        onResult(StartupResult.Success())
    }

    sealed class StartupResult {
        /**
         * The nullable Nothing field carries no data.
         */
        data class Success(val nothing: Nothing? = null) : StartupResult()
    }

    data class Input(val isSkipped: Boolean)
}
