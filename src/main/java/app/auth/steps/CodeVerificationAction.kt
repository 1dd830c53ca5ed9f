/*
 * Verifies an emailed code and turns the server's answer into a VerificationResult for the caller.
 * CodeVerificationAction plugs SubmitBody into GuardedLoadingBase as its body. SubmitBody checks
 * the code's length locally, sends the email, code and build variant through AuthApi, and reads
 * the user status from a successful response. For statuses that admit the user, saveSession stores
 * the user, token and auth state before the result callback fires. Each branch that reports a
 * result also logs one analytics event for the code verification action, so events and results
 * stay paired.
 */
package app.auth.steps

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.analytics.event.ActionResultType
import app.analytics.AnalyticsParams
import app.analytics.EventFieldGroup
import app.analytics.EventLevel
import app.analytics.logActionResult
import app.api.executeCall
import app.BaseApplication
import app.loading.GuardedLoadingBase
import app.mapper.UserMapper
import app.model.source.AuthApi
import app.util.findEnumConstant
import auth.TokenMapper
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson

/**
 * Holds the two repositories that saveSession writes to and the analytics instance used by every
 * branch of SubmitBody; the generic arguments bind the base class to CodeInput in and
 * VerificationResult out.
 */
class CodeVerificationAction(
    private val authApi: AuthApi,
    private val appStateRepository: AppStateRepository,
    private val signedInUserRepository: SignedInUserRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<
        CodeVerificationAction.CodeInput,
        CodeVerificationAction.VerificationResult>() {


    /**
     * The body is a SubmitBody instance rather than a lambda; as an inner class it reaches
     * saveSession and this action's constructor dependencies.
     */
    override val body: (CodeInput, (VerificationResult) -> Unit) -> Unit = SubmitBody()


    /**
     * Writes the user first, then replaces the app state with a copy of the current one in which
     * only authState and apiToken change, so other stored fields survive. It is called only for
     * the four admitting statuses, so rejected users leave both repositories untouched.
     */
    private fun saveSession(token: Token, state: AuthState, user: User) {
        signedInUserRepository.saveValue(user)
        appStateRepository.saveValue(
            appStateRepository.requireState().copy(
                authState = state,
                apiToken = token,
            )
        )
    }

    inner class SubmitBody : (CodeInput, (VerificationResult) -> Unit) -> Unit {
        /**
         * Outcomes arrive through onResult rather than a return value, because the network path
         * completes inside executeCall's callbacks.
         */
        override fun invoke(
            input: CodeInput,
            onResult: (VerificationResult) -> Unit,
        ) {
            with(input) {
                // Only the character count is checked: "123" or "12345" is rejected here without
                // any network call, while any four characters, digits or not, go to the server.
                if (code.length != 4) {

                    firebaseAnalytics.logActionResult(
                        ActionResultType.ActionInvalidForm,
                        context = EventFieldGroup.Auth,
                        screen = EventLevel.Info,
                        eventName = AnalyticsParams.CodeVerification,
                    )

                    onResult(VerificationResult.InvalidCode())
                } else {
                    // The build variant is read from the application instance and sent along with
                    // the email and code.
                    val json = ResponseChallengeCodeRequestJson(
                        email = userEmail,
                        code = code,
                        variant = BaseApplication.instance.buildVariant
                    )

                    // executeCall splits the outcome three ways: success receives the response,
                    // error receives an object carrying code and user_message, and failure is
                    // reported here as ConnectionFailed.
                    authApi.submitChallengeResponse(json).executeCall(
                        success = { response ->

                            response.body()?.let { responseJson ->

                                val token: Token = TokenMapper.mapToEntity(responseJson)

                                // Token and user are mapped before the status is inspected so they
                                // are ready for saveSession; for rejected statuses they are simply
                                // discarded.
                                val user = UserMapper.toUser(responseJson.user)

                                // The raw status string is matched to a UserStatusJson constant
                                // with UNKNOWN_USER passed as the fallback, yet the when below
                                // still keeps a separate branch for a null result.
                                val userStatus =
                                    UserStatusJson::class.findEnumConstant(
                                        responseJson.user.status,
                                        UserStatusJson.UNKNOWN_USER
                                    )

                                // Four statuses save a session and log success; the rest log
                                // failure and return Error without saving anything. NOT_VERIFIED
                                // and VERIFIED both yield Success, so the caller can tell them
                                // apart only through the stored authState.
                                when (userStatus) {
                                    UserStatusJson.NOT_VERIFIED -> {
                                        saveSession(token, AuthState.NOT_VERIFIED, user)

                                        firebaseAnalytics.logActionResult(
                                            ActionResultType.EventSuccess,
                                            context = EventFieldGroup.Auth,
                                            screen = EventLevel.Info,
                                            eventName = AnalyticsParams.CodeVerification,
                                        )

                                        // The session is saved before onResult, so whatever reacts
                                        // to the result already finds the new token and state in
                                        // the repositories.
                                        onResult(VerificationResult.Success())
                                    }

                                    UserStatusJson.VERIFIED -> {
                                        // Save the authentication token

                                        saveSession(token, AuthState.VERIFIED, user)

                                        firebaseAnalytics.logActionResult(
                                            ActionResultType.EventSuccess,
                                            context = EventFieldGroup.Auth,
                                            screen = EventLevel.Info,
                                            eventName = AnalyticsParams.CodeVerification,
                                        )

                                        onResult(VerificationResult.Success())
                                    }

                                    UserStatusJson.MANUAL_VERIFICATION_REQUIRED -> {
                                        // A session is saved even though the result asks for
                                        // sign-up, so later steps have the token and this state
                                        // available.
                                        saveSession(token, AuthState.MANUAL_VERIFICATION_REQUIRED, user)
                                        firebaseAnalytics.logActionResult(
                                            ActionResultType.EventSuccess,
                                            context = EventFieldGroup.Auth,
                                            screen = EventLevel.Info,
                                            eventName = AnalyticsParams.CodeVerification,
                                        )
                                        onResult(VerificationResult.SignUpRequired())
                                    }

                                    UserStatusJson.MANUAL_VERIFICATION_WAITING -> {
                                        // As with the previous status, the token is stored before
                                        // the caller is told to wait, so the waiting state
                                        // persists in the app state.
                                        saveSession(token, AuthState.MANUAL_VERIFICATION_WAITING, user)
                                        firebaseAnalytics.logActionResult(
                                            ActionResultType.EventSuccess,
                                            context = EventFieldGroup.Auth,
                                            screen = EventLevel.Info,
                                            eventName = AnalyticsParams.CodeVerification,
                                        )
                                        onResult(VerificationResult.WaitForVerification())
                                    }

                                    // These statuses neither save a session nor change stored
                                    // state; all of them share one generic Error whose message
                                    // does not name the actual status.
                                    UserStatusJson.UNKNOWN_USER,
                                    UserStatusJson.PREREGISTERED,
                                    UserStatusJson.FORBIDDEN,
                                    UserStatusJson.LOCKED,
                                    UserStatusJson.TERMINATED -> {

                                        firebaseAnalytics.logActionResult(
                                            ActionResultType.EventFailure,
                                            context = EventFieldGroup.Auth,
                                            screen = EventLevel.Info,
                                            eventName = AnalyticsParams.CodeVerification,
                                        )

                                        onResult(
                                            VerificationResult.Error(
                                                exception = java.lang.Exception("unknown UserStatus type")
                                            )
                                        )
                                    }

                                    // Reached only when the status lookup returns null rather than
                                    // the fallback; it logs failure and reports a distinct
                                    // message.
                                    null -> {
                                        firebaseAnalytics.logActionResult(
                                            ActionResultType.EventFailure,
                                            context = EventFieldGroup.Auth,
                                            screen = EventLevel.Info,
                                            eventName = AnalyticsParams.CodeVerification,
                                        )

                                        onResult(
                                            VerificationResult.Error(
                                                exception = java.lang.Exception("null UserStatus type")
                                            )
                                        )
                                    }

                                }
                            }

                        },
                        error = {

                            firebaseAnalytics.logActionResult(
                                ActionResultType.EventFailure,
                                context = EventFieldGroup.Auth,
                                screen = EventLevel.Info,
                                eventName = AnalyticsParams.CodeVerification,
                            )

                            when (it.code) {
                                // Server error code 121 becomes WrongCode; the message prefers
                                // user_message and falls back to the error's toString().
                                121 -> {
                                    onResult(
                                        VerificationResult.WrongCode(message = it.user_message ?: it.toString())
                                    )
                                }

                                // Code 122 becomes ResetCode with the same message fallback; any
                                // other code ends in the else branch as a generic Error.
                                122 -> {
                                    onResult(
                                        VerificationResult.ResetCode(message = it.user_message ?: it.toString())
                                    )
                                }
                                else -> onResult(
                                    VerificationResult.Error(
                                        exception = java.lang.Exception(it.user_message ?: it.toString())
                                    )
                                )
                            }
                        },
                        failure = {

                            firebaseAnalytics.logActionResult(
                                ActionResultType.EventFailure,
                                context = EventFieldGroup.Auth,
                                screen = EventLevel.Info,
                                eventName = AnalyticsParams.CodeVerification,
                            )

                            onResult(VerificationResult.ConnectionFailed())
                        },
                    )
                }
            } // end with(input)
        } // end fun invoke
    } //end inner class

    /**
     * code is checked only for length before sending; userEmail is passed unchanged as the
     * request's email.
     */
    data class CodeInput(
        val code: String,
        val userEmail: String
    )

    /**
     * Each subclass is one outcome that onResult can receive. The nothing parameters have type
     * Nothing?, so they can only ever be null; they exist because a data class needs at least one
     * constructor property.
     */
    sealed class VerificationResult {
        data class Success(val nothing: Nothing? = null) : VerificationResult()

        data class InvalidCode(val nothing: Nothing? = null): VerificationResult()

        /**
         * WrongCode and ResetCode carry user_message when the server supplies one, otherwise the
         * error object's string form.
         */
        data class WrongCode(val message: String): VerificationResult()

        data class ResetCode(val message: String): VerificationResult()

        /**
         * Wraps either a fixed status message or the server's message in an Exception; it is not a
         * thrown exception.
         */
        data class Error(val exception: Exception): VerificationResult()

        /**
         * Produced only by executeCall's failure callback.
         */
        data class ConnectionFailed(val nothing: Nothing? = null): VerificationResult()

        /**
         * Produced only for MANUAL_VERIFICATION_REQUIRED, after that state has been saved.
         */
        data class SignUpRequired(val nothing: Nothing? = null): VerificationResult()

        /**
         * Produced only for MANUAL_VERIFICATION_WAITING, after that state has been saved.
         */
        data class WaitForVerification(val nothing: Nothing? = null): VerificationResult()
    }
}
