/*
 * Sets the auth state in the stored app state back to AuthState.DEFAULT and keeps every other
 * field. It then logs a success analytics event and reports Success through the callback. It runs
 * as the body of a GuardedLoadingBase subclass whose input type is Nothing?, so the input carries
 * no data.
 */
package app.auth.steps

import app.account.AppStateRepository
import app.analytics.event.ActionResultType
import app.analytics.AnalyticsParams
import app.analytics.EventFieldGroup
import app.analytics.EventLevel
import app.analytics.logActionResult
import app.loading.GuardedLoadingBase
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.AuthState

class AppStateResetAction(
    private val appStateRepository: AppStateRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
) : GuardedLoadingBase<Nothing?, AppStateResetAction.AppStateReset>() {

    sealed class AppStateReset {
        /**
         * Success carries no data. The nullable Nothing parameter exists only because a Kotlin
         * data class needs at least one constructor parameter.
         */
        data class Success(private val nothing: Nothing? = null) : AppStateReset()
    }

    /**
     * The current state is read first so that the copy keeps its other fields. There is no failure
     * result, so if reading or saving throws, onResult is not reached.
     */
    override val body: (Nothing?, (AppStateReset) -> Unit) -> Unit =
        { _, onResult ->
            val state = appStateRepository.requireState()
            appStateRepository.saveValue(
                state.copy(authState = AuthState.DEFAULT)
            )
            firebaseAnalytics.logActionResult(
                ActionResultType.EventSuccess,
                eventName = AnalyticsParams.ResetStateEventName,
                context = EventFieldGroup.Auth,
                screen = EventLevel.SiteScreenName,
            )
            onResult(AppStateReset.Success())
        }
}
