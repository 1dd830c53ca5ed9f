/*
 * Checks a full name, then sends a verification request for the signed-in user and saves an auth
 * state mapped from the response status into the app state. The body runs inside
 * GuardedLoadingBase and reports through the `then` callback. A blank name, a one-word name and an
 * error or failed call each produce their own SubmitResult. A missing user id or an unrecognised
 * status throws instead, so `then` is not called on those paths. Analytics events are logged for
 * an invalid form, success, error and failure.
 */
package app.auth.steps

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.analytics.logActionResult
import app.api.executeCall
import app.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.feature_auth.data.json.entity.VerificationJson
import com.mitanix.feature_auth.data.json.entity.VerificationStatusJson
import com.mitanix.feature_auth.data.json.request.CreateUserVerificationRequestJson
import app.analytics.event.ActionResultType
import app.loading.GuardedLoadingBase
import com.mitanix.feature_auth.R
import app.model.source.AuthApi
import app.analytics.AnalyticsParams
import app.analytics.EventFieldGroup
import app.analytics.EventLevel

/**
 * Submits the user's identity verification. The full name is split into first and last name,
 * and the auth state from the response is stored in the app state.
 */
class VerificationSubmitter(
    private val authApi: AuthApi,
    private val appStateRepository: AppStateRepository,
    private val signedInUserRepository: SignedInUserRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
) : GuardedLoadingBase<VerificationSubmitter.Input, VerificationSubmitter.SubmitResult>() {
    /**
     * The blank check runs before the user id check, so a blank name yields EmptyName even when no
     * user is signed in.
     */
    override val body: (Input, (SubmitResult) -> Unit) -> Unit = { input, then ->
        val fullName = input.fullName
        val userId = signedInUserRepository.getUserId()
        if (fullName.isBlank()) {
            firebaseAnalytics.logActionResult(
                ActionResultType.ActionInvalidForm,
                eventName = AnalyticsParams.Verification,
                context = EventFieldGroup.Verification,
                screen = EventLevel.Verification,
            )
            then(SubmitResult.EmptyName())
        } else {
            if (userId == null) {
                // This is reached only with a non-blank name, and no result is delivered.
                throw Throwable("userId is null")
            }
            val cleanName = fullName.trim()

            // Trimming first means " Ann " becomes "Ann", which splits to one part and gives
            // InvalidName. The split is on single spaces, so "Ann  Lee" gives three parts, one of
            // them empty.
            val nameParts = cleanName.split(" ")
            if (nameParts.size < 2) {
                then(SubmitResult.InvalidName())
            } else {
                // The first word is the first name, everything after it the last name
                val firstName = cleanName.substringBefore(" ")
                // For "Mary Ann Lee", firstName is "Mary" and lastName is "Ann Lee", because only
                // the first space is cut.
                val lastName =
                    if (cleanName.contains(" ")) cleanName.substringAfter(" ") else ""

                val requestJson =
                    CreateUserVerificationRequestJson(
                        VerificationJson(
                            first_name = firstName,
                            last_name = lastName,
                            user_message = input.message
                        )
                    )
                // onError uses the error's user_message and falls back to its toString. onFailure
                // shows the generic error string from the application instance.
                executeCall(
                    call = authApi.createUserVerification(userId, requestJson),
                    onSuccess = { response ->
                        val body = response.body()
                        val authState = when (body?.status) {
                            VerificationStatusJson.WAITING -> AuthState.MANUAL_VERIFICATION_WAITING
                            VerificationStatusJson.ACCEPTED -> AuthState.VERIFIED
                            VerificationStatusJson.DENIED -> AuthState.NOT_VERIFIED
                            else -> null
                        } ?: throw Throwable("unknown auth state")
                        updateAppState(authState)
                        firebaseAnalytics.logActionResult(
                            ActionResultType.EventSuccess,
                            eventName = AnalyticsParams.Verification,
                            context = EventFieldGroup.Verification,
                            screen = EventLevel.Verification,
                        )
                        then(SubmitResult.Success())
                    },
                    onError = {
                        firebaseAnalytics.logActionResult(
                            ActionResultType.EventFailure,
                            eventName = AnalyticsParams.Verification,
                            context = EventFieldGroup.Verification,
                            screen = EventLevel.Verification,
                        )
                        then(SubmitResult.ErrorMessage(it.user_message ?: it.toString()))
                    },
                    onFailure = {
                        firebaseAnalytics.logActionResult(
                            ActionResultType.EventFailure,
                            eventName = AnalyticsParams.Verification,
                            context = EventFieldGroup.Verification,
                            screen = EventLevel.Verification,
                        )
                        val context = BaseApplication.instance
                        then(
                            SubmitResult.ErrorMessage(
                                context.getString(R.string.generic_error)
                            )
                        )
                    },
                )
            }
        }
    }

    /**
     * message may be null and is sent unchanged as user_message.
     */
    data class Input(
        val fullName: String,
        val message: String?
    )

    /**
     * The unused Void? fields give each data class the one constructor parameter that Kotlin
     * requires.
     */
    sealed class SubmitResult {
        data class Success(val nothing: Void? = null) : SubmitResult()
        data class EmptyName(val nothing: Void? = null) : SubmitResult()
        data class InvalidName(val nothing: Void? = null) : SubmitResult()

        data class ErrorMessage(val errorMessage: String) : SubmitResult()
    }

    private fun updateAppState(authState: AuthState) {
        // Saves a copy of the current state with only authState replaced, so every other field
        // keeps its value.
        appStateRepository.saveValue(appStateRepository.requireState().copy(authState = authState))
    }

}
