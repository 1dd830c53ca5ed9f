/*
 * Requests a new pass over HTTP and reports the outcome to a CreatePassRequestListener. createPass
 * configures the shared HttpApiClient, posts key/value pairs built from a stored token and client
 * info through ListPostEndpoint, then passes the status code and response to handleResponse.
 * handleResponse maps the code to a success or failure callback and calls reset on a 401.
 * openSetup separately launches BrowserAuthActivity from the held context.
 */
package app.pass

import android.content.Context
import android.content.Intent
import api.client.HttpApiClient
import com.google.gson.GsonBuilder
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.internal.OrigoSSOErrorCode
import com.selbevia.origo.api.sds.internal.SecurePreferences
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.network.apiendpoint.ListPostEndpoint
import com.selbevia.origo.sso.browser.BrowserAuthActivity
import com.selbevia.origo.sso.listener.CreatePassRequestListener
import com.selbevia.origo.sso.response.CreatePassErrorResponse
import com.selbevia.origo.sso.response.CreatePassResponse
import com.selbevia.origo.sso.response.SSOPassResponse
import okhttp3.Response
import util.CollectionUtils
import java.net.HttpURLConnection

class CreatePassManager(private val context: Context) {

    companion object {
        // The first value is handed to the HTTP client before each create-pass request
        val clientSetting = Pair(8, "")
    }

    private val logger = OrigoLogger.loggerFactory.getLogger("" + CreatePassManager::class.simpleName)

    /**
     * Removes an entry from SecurePreferences; handleResponse calls this on a 401 before reporting
     * UNAUTHORIZED.
     */
    fun reset() {
        logger.debug("")
        SecurePreferences.remove("")
    }

    private fun readStoredToken(): String? {
        logger.debug("")
        return SecurePreferences.getString("")
    }

    /**
     * Each request ends in one listener callback: success with the issuance token, or failure with
     * an error code. A null response yields UNKNOWN_ERROR without any status code being checked.
     * configure runs first so that the shared client's setting is in place before execute.
     */
    fun createPass(listener: CreatePassRequestListener) {
        HttpApiClient.getInstance().configure(clientSetting.first)
        
        val keys = buildKeys()
        val endpoint = ListPostEndpoint(keys)
        
        HttpApiClient.getInstance().execute(endpoint) { responseCode, response, _ ->
            if (response != null) {
                logger.debug("", responseCode, response, listener)
                handleResponse(responseCode, response, listener)
            } else {
                listener.onCreatePassFailed(CreatePassResponse(OrigoSSOErrorCode.UNKNOWN_ERROR))
            }
        }
    }

    /**
     * A 201 reads the token from an SSOPassResponse body, and a 500 fails without reading the
     * body. Any other code parses the body as an error and maps the status code plus its
     * sub-status through fromStatusCode.
     */
    private fun handleResponse(responseCode: Int, response: Response, listener: CreatePassRequestListener) {
        when (responseCode) {
            HttpURLConnection.HTTP_CREATED -> {
                val gson = GsonBuilder().serializeNulls().create()
                val ssoPassResponse = gson.fromJson(response.body!!.string(), SSOPassResponse::class.java)
                listener.onCreatePassSuccess(ssoPassResponse.issuanceToken.token)
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                reset()
                listener.onCreatePassFailed(CreatePassResponse(OrigoSSOErrorCode.UNAUTHORIZED))
            }
            HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                listener.onCreatePassFailed(CreatePassResponse(OrigoSSOErrorCode.INTERNAL_SERVER_ERROR))
            }
            else -> {
                val gson = GsonBuilder().serializeNulls().create()
                val errorResponse = gson.fromJson(response.body!!.string(), CreatePassErrorResponse::class.java)
                // Safe calls let a missing error header fall back to the empty default.
                val subStatusCode = errorResponse?.responseHeader?.subStatusCode ?: ""
                listener.onCreatePassFailed(CreatePassResponse(OrigoSSOErrorCode.fromStatusCode(responseCode, subStatusCode)))
            }
        }
    }

    fun openSetup() {
        val intent = Intent(context, BrowserAuthActivity::class.java)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * String concatenation turns a null stored token into the text "null" rather than throwing.
     */
    private fun buildKeys() = CollectionUtils.listOf(
        arrayOf(
            "" to "" + readStoredToken(),
            "" to "",
            "" to OrigoMobileKeysApi.getInstance().clientInfo(),
            "" to ""
        )
    )
}
