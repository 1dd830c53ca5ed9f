package access.checkin

import access.api.AccessUserApi
import app.account.SignedInUserRepository
import app.analytics.logActionResult
import app.api.executeCall
import app.events.AnalyticsEvent
import app.loading.GuardedLoadingBase
import app.mapper.UserMapper
import app.roles.Roles.BusinessRole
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

    /**
     * Each path logs exactly one analytics event, then calls onResult once. A response without a
     * user still logs success.
     */
    override val body: (Input, (Result) -> Unit) -> Unit = { input, onResult ->
        executeCall(
            call = accessApi.requestVirtualCardAccess(input.userUuid),
            onSuccess = {
                firebaseAnalytics.logActionResult(AnalyticsEvent.SuccessEvent, br = BusinessRole.ACCESS_USER)
                val json = it.a() as GetUserResponseJson?
                val user = json
                    ?.getUser()
                    ?.let { UserMapper.toUser(it) }

                if (user != null) {
                    // Saved before onResult, so a Success receiver can already read the user from
                    // the repository.
                    signedInUserRepository.saveUser(user)
                    onResult(Result.Success(user = user))
                } else {
                    // A success response with no mappable user has no ApiError to carry, so it is
                    // reported as ConnectionFailed.
                    onResult(Result.ConnectionFailed())
                }
            },
            onError = { apiError: ApiError ->
                firebaseAnalytics.logActionResult(AnalyticsEvent.FailureEvent, br = BusinessRole.ACCESS_USER)
                onResult(Result.Error(apiError))
            },
            onTechnicalError = {
                firebaseAnalytics.logActionResult(AnalyticsEvent.FailureEvent, br = BusinessRole.ACCESS_USER)
                onResult(Result.ConnectionFailed())
            },
        )
    }

    sealed class Result {
        data class Success(val user: User) : Result()
        data class Error(val apiError: ApiError) : Result()
        /**
         * Carries no data; the nullable Nothing field exists only because a data class needs a
         * property.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }

    data class Input(
        val userUuid: String
    )
}
