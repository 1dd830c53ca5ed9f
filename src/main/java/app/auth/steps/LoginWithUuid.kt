package app.auth.steps

import app.account.AppStateRepository
import app.analytics.event.AnalyticsEvent
import app.analytics.logActionResult
import app.analytics.model.AnalyticsParams
import app.analytics.model.EventFieldGroup
import app.analytics.model.EventLevel
import app.api.executeCall
import app.BaseApplication
import app.loading.GuardedLoadingBase
import app.model.source.AuthApi
import app.resources.StringResources
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.response.RefreshTokenResponseJson
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token

/**
 * Exchanges a login UUID for tokens, marks the stored app state VERIFIED and reports the outcome
 * through onResult.
 */
class LoginWithUuid(
    private val authApi: AuthApi,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val appStateRepository: AppStateRepository,
) : GuardedLoadingBase<LoginWithUuid.LoginResult, LoginWithUuid.Input>() {

    data class Input(val loginUuid: String)

    sealed class LoginResult {
        data class ErrorMessage(val errorMessage: String) : LoginResult()
        data class LoggedInUser(val refreshTokenResponseJson: RefreshTokenResponseJson) : LoginResult()
    }

    /**
     * A successful call with no parsable body yields ErrorMessage("signIn parse error"). A failure
     * prefers the server's user_message and falls back to the error's toString().
     */
    override val body: (Input, onResult: (LoginResult) -> Unit) -> Unit =
        { input: Input, onResult: (LoginResult) -> Unit ->

            authApi.getExternalAuthResponse(
                loginUuid = input.loginUuid,
            ).executeCall(
                onSuccess = {
                    val refreshTokenResponse: RefreshTokenResponseJson? = it.body()
                    refreshTokenResponse?.let {
                        // The state is saved before onResult fires, so a caller reacting to
                        // LoggedInUser already finds the VERIFIED state and new token in the
                        // repository.
                        appStateRepository.saveValue(
                            appStateRepository.requireState().copy(
                                authState = AuthState.VERIFIED,
                                apiToken = Token(
                                    refreshTokenResponse.access_token,
                                    refreshTokenResponse.refresh_token,
                                    refreshTokenResponse.expires,
                                ),
                            ),
                        )
                        onResult(
                            LoginResult.LoggedInUser(refreshTokenResponseJson = refreshTokenResponse)
                        )
                    } ?: onResult(LoginResult.ErrorMessage(errorMessage = "signIn parse error"))
                },
                onFailure = {
                    firebaseAnalytics.logActionResult(
                        event = AnalyticsEvent.FailureEvent,
                        param = AnalyticsParams.Cancel,
                        group = EventFieldGroup.Auth,
                        level = EventLevel.Error
                    )
                    onResult(LoginResult.ErrorMessage(errorMessage = it.user_message ?: it.toString()))
                },
                onFinally = {
                    firebaseAnalytics.logActionResult(
                        event = AnalyticsEvent.FailureEvent,
                        param = AnalyticsParams.Cancel,
                        group = EventFieldGroup.Auth,
                        level = EventLevel.Error
                    )
                    onResult(LoginResult.ErrorMessage(errorMessage = BaseApplication.instance.getString(StringResources.genericError)))
                },
            )
        }
}
