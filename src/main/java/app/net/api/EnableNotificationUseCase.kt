/*
 * Sends a user's notification setting to the profile API and maps the outcome to one of three
 * Result cases passed to a callback, exposing the work through the overridden body.
 */
package app.net.api

import app.api.executeCall
import app.api2.ProfileApi
import app.loading.GuardedLoadingBase
import com.mitanix.feature_profile.data.json.request.EnableNotificationRequestJson

class EnableNotificationUseCase(
    private val profileApi: ProfileApi
) : GuardedLoadingBase<EnableNotificationUseCase.Input, EnableNotificationUseCase.Result>() {

    /**
     * Input is destructured by position, so userId and notificationId hold userUuid and
     * notificationUuid, and disable goes into the request unchanged; a server error becomes an
     * Exception carrying its user_message.
     */
    private val action: (Input, (Result) -> Unit) -> Unit = { (userId, notificationId, disable), callback ->
        executeCall(
            profileApi.updateNotification(userId, notificationId, EnableNotificationRequestJson(disable)),
            { callback(Result.Success()) },
            { callback(Result.Error(Exception(it.user_message))) },
            { callback(Result.ConnectionFailed()) }
        )
    }

    override val body: (Input, (Result) -> Unit) -> Unit get() = action

    data class Input(
        val userUuid: String,
        val notificationUuid: String,
        val disable: Boolean
    )

    sealed class Result {
        data class Success(val nothing: Void? = null) : Result()
        data class ConnectionFailed(val nothing: Void? = null) : Result()
        data class Error(val exception: Exception) : Result()
    }

}
