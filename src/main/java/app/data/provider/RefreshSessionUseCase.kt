/*
 * Reloads the signed-in user from the server and, if the access token is rejected, renews it with
 * the stored refresh token, reporting progress through Event callbacks. The body runs only when
 * input.ignoreLogin is true or the app state is signed in; otherwise it emits nothing. On success
 * it saves the mapped user and maps the server status to an AuthState. It may then emit a terms or
 * privacy event before UserUpdated. A 401 hands control to refreshToken, which stores a new Token
 * from a coroutine and emits TokenRefreshed, UserLoggedOut or UserUpdated.
 */
package app.data.provider

import app.BaseApplication
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.api.executeCall
import app.loading.GuardedLoadingBase
import app.mapper.UserMapper
import app.util.findEnumConstant
import app.util2.CoroutineLauncher
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import app.api.BaseAuthApi
import java.net.HttpURLConnection

/**
 * authApi and baseAuthApi have the same type; getUser goes through authApi and the token refresh
 * goes through baseAuthApi.
 */
class RefreshSessionUseCase(
    private val authApi: BaseAuthApi,
    private val signedInUserRepository: SignedInUserRepository,
    private val appStateRepository: AppStateRepository,
    private val baseAuthApi: BaseAuthApi,
) : GuardedLoadingBase<RefreshSessionUseCase.Input, RefreshSessionUseCase.Event>() {

    override val body: (Input, (event: Event) -> Unit) -> Unit = { input, onResult ->
        if (input.ignoreLogin || appStateRepository.requireState().authState.isSignedIn()) {
            executeCall(
                call = authApi.getUser(),
                onSuccess = { response ->
                    response.body()?.let { responseData ->
                        responseData.user?.let { userJson ->
                            val user = UserMapper.toUser(userJson)
                            // Reached only when both the response body and its user are non-null;
                            // if either is null, the success path emits no event.
                            signedInUserRepository.saveValue(user)

                            // An unrecognised status string falls back to UNKNOWN_USER, which the
                            // when below maps to null, leaving authState unchanged.
                            val userStatus =
                                UserStatusJson::class.findEnumConstant(
                                    userJson.status,
                                    UserStatusJson.UNKNOWN_USER
                                )
                            when (userStatus) {
                                UserStatusJson.MANUAL_VERIFICATION_WAITING -> AuthState.MANUAL_VERIFICATION_WAITING
                                UserStatusJson.VERIFIED -> AuthState.VERIFIED
                                UserStatusJson.NOT_VERIFIED -> AuthState.NOT_VERIFIED
                                // Terminated and forbidden users drop to ANONYMOUS, but the user
                                // saved just above stays stored.
                                UserStatusJson.TERMINATED, UserStatusJson.FORBIDDEN -> AuthState.ANONYMOUS
                                else -> null
                            }?.let { newAuthState ->
                                appStateRepository.saveValue(
                                    appStateRepository.requireState().copy(authState = newAuthState)
                                )
                            }
                            when {
                                // At most one of these fires, and terms take precedence: a user
                                // who agreed to neither gets only UpdateTermsAndConditions.
                                !user.agreementsTerms -> onResult(Event.UpdateTermsAndConditions)
                                !user.agreementsPrivacy -> onResult(Event.UpdatePrivacyPolicy)
                            }
                            // Emitted after any agreement event, so a single run can deliver two
                            // events.
                            onResult(Event.UserUpdated)
                        }
                    }
                },
                onError = { error ->
                    when (error.httpResponseCode) {
                        // Invalid token
                        HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            // This path emits nothing itself; refreshToken emits UserLoggedOut at
                            // once when no refresh token is stored, or one event later from its
                            // coroutine.
                            refreshToken(onResult = onResult)
                        }

                        else -> onResult(Event.UserUpdated)

                    }
                },
                onFailure = { onResult(Event.UserUpdated) })
        }
    }

    private fun refreshToken(onResult: ((event: Event) -> Unit)?) {
        val refreshToken = appStateRepository.requireState().apiToken?.refreshToken

        // A null apiToken or a blank refresh token ends the session without any network call.
        if (refreshToken.isNullOrBlank()) {
            onResult?.invoke(Event.UserLoggedOut)
            return
        }

        // The build variant is sent as the client_id.
        val body = RefreshTokenRequestJson(
            client_id = BaseApplication.instance.buildVariant,
            refresh_token = refreshToken
        )

        // Because the call runs in a launched coroutine, its events reach onResult after this
        // method has returned.
        CoroutineLauncher.launch {
            executeCall(
                call = baseAuthApi.refreshToken(body),
                onSuccess = { response ->
                    response.body()?.let { responseData ->
                        appStateRepository.saveValue(
                            appStateRepository.requireState().copy(
                                apiToken = Token(
                                    accessToken = responseData.access_token,
                                    refreshToken = responseData.refresh_token,
                                    expires = responseData.expires,
                                ),
                            )
                        )
                        // Emitted only when the response body is non-null; the whole apiToken is
                        // replaced while the rest of the state is kept.
                        onResult?.invoke(Event.TokenRefreshed)
                    }
                },
                onError = { error ->
                    // Invalid refresh token - log out user.
                    if (error.code == 403) {
                        // Only a 403 logs the user out; other failures and non-HTTP failures send
                        // UserUpdated.
                        onResult?.invoke(Event.UserLoggedOut)
                    } else {
                        // Any error code other than 403, including another 401, keeps the user
                        // signed in and reports UserUpdated.
                        onResult?.invoke(Event.UserUpdated)
                    }
                },
                onFailure = { onResult?.invoke(Event.UserUpdated) })

        }
    }

    /**
     * When ignoreLogin is true, the user is fetched even if the app state is not signed in.
     */
    data class Input(val ignoreLogin: Boolean)

    sealed class Event {
        data object UserUpdated : Event()
        data object UserLoggedOut : Event()

        // Request user agree Terms&Conditions
        // This applies when adding new Terms&Conditions or updating the current Terms&Conditions
        data object UpdateTermsAndConditions : Event()

        // Request user agree Privacy Policy
        // This applies when adding new Privacy Policy or updating the currentPrivacy Policy
        data object UpdatePrivacyPolicy : Event()
        /**
         * Sent only from refreshToken; the user is not fetched again here after a refresh.
         */
        data object TokenRefreshed : Event()
    }
}
