/*
 * Sends a new PIN for the signed-in user to the access user API. The call's success, API error or
 * connection failure is mapped onto a PinUpdateResult. Unlike card state changes, no analytics are
 * logged and the response body is not checked.
 */
package access.checkin

import access.api.AccessUserApi
import app.account.SignedInUserRepository
import app.api.executeCall
import app.loading.GuardedLoadingBase
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.component_access.data.json.request.UpdateAccessUserPinJson

class PinUpdater(
        private val accessApi: AccessUserApi,
        private val signedInUserRepository: SignedInUserRepository
) : GuardedLoadingBase<PinUpdater.Input, PinUpdater.PinUpdateResult>() {
    /**
     * The PIN string is sent unchanged inside UpdateAccessUserPinJson. No format or length check
     * is done here.
     */
    data class Input(val pin: String)

    sealed class PinUpdateResult {
        data object Success : PinUpdateResult()
        data class Error(val apiError: ApiError) : PinUpdateResult()
        data class ConnectionFailed(val nothing: Nothing? = null) : PinUpdateResult()

    }

    /**
     * With no signed-in user name, no request is sent and onResult is never invoked.
     */
    override val body: (Input, onResult: (PinUpdateResult) -> Unit) -> Unit = { input, onResult ->
        signedInUserRepository.getUserName()?.let { userName ->
            accessApi.updateUserPin(userName, UpdateAccessUserPinJson(input.pin)).executeCall(
                    success = {
                        onResult(PinUpdateResult.Success)
                    },
                    error = { apiError ->
                        onResult(PinUpdateResult.Error(apiError))
                    },
                    failure = {
                        onResult(PinUpdateResult.ConnectionFailed())
                    }
            )
        }
    }
}
