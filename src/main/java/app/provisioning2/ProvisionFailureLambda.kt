/*
 * Reports a failed endpoint setup. It first clears the last stored environment on impl. Then, if a
 * callback was supplied, it passes the callback an error response built from the given status,
 * together with a PROVISIONING_FAILED exception that carries the owner's service key.
 */
package app.provisioning2

import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback

class ProvisionFailureLambda(
    private val impl: OrigoMobileKeysImpl,
    private val callback: OrigoEndPointSetupCallback?,
    private val status: OrigoProvisioning.SetupStatus,
    private val owner: OrigoEndpointProvisioner
) {

    companion object {
        private var lastState = 0
        private var nextState = 1
    }

    suspend fun runSuspend() {
        lastState = (nextState + 101) % 128
        // Clearing runs before the callback check, so the stored environment is reset even when no
        // callback was supplied and nothing is reported.
        impl.clearLastStoredEnvironment()
        val step: Int
        if (callback != null) {
            // The response wraps exactly the status given to the constructor, and the error code
            // is always PROVISIONING_FAILED whatever that status is.
            callback.b(
                OrigoEndpointSetupErrorResponse(status),
                OrigoMobileKeysException(
                    OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED,
                    OrigoEndpointProvisioner.getServiceKey(owner)
                )
            )
            step = lastState + 103
        } else {
            step = lastState + 35
        }
        nextState = step % 128
    }
}
