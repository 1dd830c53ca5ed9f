/*
 * Requests virtual card access for a user uuid through the access API and hands exactly one Result
 * to the caller's callback. On success it logs a success event, maps the response's user and saves
 * it as the signed-in user before reporting Success. API errors become Error carrying the
 * ApiError. Transport failures become ConnectionFailed, and both of these paths log a failure
 * event first. The logic is supplied as the body of a GuardedLoadingBase.
 */
package access.checkin

import access.api.AccessUserApi
import app.account.SignedInUserRepository
import app.analytics.logActionResult
import app.api.executeCall
import app.analytics.event.ActionResultType
import app.analytics.events.AccessEvent
import tracking.CardCategory
import app.loading.GuardedLoadingBase
import app.mapper.UserMapper
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.baseapp.data.json.response.GetUserResponseJson
import com.mitanix.baseapp.domain.entity.User

/**
 * Fetches a user and stores it as the signed-in user
 */
class FetchUser(
    private val accessApi: AccessUserApi,
    private val signedInUserRepository: SignedInUserRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<FetchUser.Input, FetchUser.Result>() {

    override val body: (Input, (Result) -> Unit) -> Unit = { input, onResult ->
        executeCall(
            accessApi.requestVirtualCardAccess(input.userUuid),
            onSuccess = {
                firebaseAnalytics.logActionResult(ActionResultType.EventSuccess, context = CardCategory.VirtualCard, eventName = AccessEvent.SuccessEvent)
                val json: GetUserResponseJson? = it.body()
                val user = json
                    ?.user
                    ?.let { UserMapper.toUser(it) }

                if (user != null) {
                    // The user is saved before onResult, so anything reacting to Success already
                    // finds the new user in the repository.
                    signedInUserRepository.saveValue(user)
                    onResult(Result.Success(user = user))
                } else {
                    // A successful call with no body or no user is reported as ConnectionFailed
                    // because there is no ApiError to carry; only the success event has been
                    // logged on this path.
                    onResult(Result.ConnectionFailed())
                }
            },
            onError = { apiError: ApiError ->
                firebaseAnalytics.logActionResult(ActionResultType.EventFailure, context = CardCategory.VirtualCard, eventName = AccessEvent.FailureEvent)
                onResult(Result.Error(apiError))
            },
            onFailure = {
                firebaseAnalytics.logActionResult(ActionResultType.EventFailure, context = CardCategory.VirtualCard, eventName = AccessEvent.FailureEvent)
                onResult(Result.ConnectionFailed())
            },
        )
    }

    sealed class Result {
        data class Success(val user: User) : Result()
        data class Error(val apiError: ApiError) : Result()
        /**
         * A data class needs at least one constructor parameter, so this defaulted null one lets
         * ConnectionFailed() be created with no arguments.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }

    data class Input(
        val userUuid: String
    )
}
