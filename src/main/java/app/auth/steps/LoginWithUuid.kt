/*
 * Exchanges a login UUID for API tokens and, on success, marks the stored app state as verified
 * with the new token before it reports the logged-in result. The body lambda calls the external
 * auth endpoint. A null response body becomes a parse-error message, while API errors and call
 * failures log a failure event to analytics and report an ErrorMessage.
 */
package app.auth.steps

import app.account.AppStateRepository
import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.analytics.AnalyticsParams
import app.analytics.EventFieldGroup
import app.analytics.EventLevel
import app.api.executeCall
import app.BaseApplication
import app.loading.GuardedLoadingBase
import app.model.source.AuthApi
import com.mitanix.feature_auth.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.response.RefreshTokenResponseJson
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token

class LoginWithUuid(
    private val authApi: AuthApi,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val appStateRepository: AppStateRepository,
) : GuardedLoadingBase<LoginWithUuid.Input, LoginWithUuid.LoginResult>() {

    data class Input(val loginUuid: String)

    /**
     * LoggedInUser carries the full token response, not only the three fields copied into Token.
     */
    sealed class LoginResult {
        data class ErrorMessage(val errorMessage: String) : LoginResult()
        data class LoggedInUser(val refreshTokenResponseJson: RefreshTokenResponseJson) : LoginResult()
    }

    /**
     * A null body skips the state update and analytics and yields the fixed parse-error message.
     * The error path reports the server's user_message or, when that is null, the error's string
     * form; the failure path reports a localized generic text.
     */
    override val body: (Input, onResult: (LoginResult) -> Unit) -> Unit =
        { input: Input, onResult: (LoginResult) -> Unit ->

            authApi.getExternalAuthResponse(
                uuid = input.loginUuid,
            ).executeCall(
                success = {
                    val refreshTokenResponse: RefreshTokenResponseJson? = it.body()
                    refreshTokenResponse?.let {
                        // Copies the current app state so all its other fields are kept, changing
                        // only authState and apiToken. Token takes the access token, refresh token
                        // and expiry in that order.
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
                        // The result is sent only after saveValue has been called with the
                        // verified state and token.
                        onResult(
                            LoginResult.LoggedInUser(refreshTokenResponseJson = refreshTokenResponse)
                        )
                    } ?: onResult(LoginResult.ErrorMessage(errorMessage = "signIn parse error"))
                },
                error = {
                    firebaseAnalytics.logActionResult(
                        ActionResultType.EventFailure,
                        eventName = AnalyticsParams.Cancel,
                        context = EventFieldGroup.Auth,
                        screen = EventLevel.Error
                    )
                    onResult(LoginResult.ErrorMessage(errorMessage = it.user_message ?: it.toString()))
                },
                failure = {
                    firebaseAnalytics.logActionResult(
                        ActionResultType.EventFailure,
                        eventName = AnalyticsParams.Cancel,
                        context = EventFieldGroup.Auth,
                        screen = EventLevel.Error
                    )
                    onResult(LoginResult.ErrorMessage(errorMessage = BaseApplication.instance.getString(R.string.generic_error)))
                },
            )
        }
}
