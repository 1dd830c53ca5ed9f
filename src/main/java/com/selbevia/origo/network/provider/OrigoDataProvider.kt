/*
 * Sends HTTP requests through the shared HttpApiClient singleton and turns each reply into a
 * callback value: an activation code check, pass status, credential status, reader PSNs, site
 * configuration and a positioning data submission. Each public method, and the companion dispatch,
 * builds an endpoint with a header list and attaches an HttpApiListener lambda. That lambda
 * forwards status, response and body to a private handler, which parses the body with Gson and
 * maps HTTP or body status codes to error codes. Header names, values and preference keys are
 * produced at run time by decryptString and decodeString, which write into a one-element out array
 * and resolve helper methods through a reflection cache. Companion fields, including the rolling
 * opStateA/opStateB pair, are shared by every instance and rewritten by many of the methods.
 */
package com.selbevia.origo.network.provider

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Build
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import api.client.HttpApiClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import hiddenstrings.ReflectionCache as DecodeCursor
import hiddenstrings.ReflectionCache as IndexedState
import hiddenstrings.ReflectionCache
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.sds.internal.SecurePreferences
import com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes
import com.selbevia.origo.ip.helper.PositioningSettingsStore
import com.selbevia.origo.network.apiendpoint.FormattedGetEndpoint
import com.selbevia.origo.network.apiendpoint.FormattedPostEndpoint
import com.selbevia.origo.provisioning.data.request.Capabilities
import com.selbevia.origo.provisioning.data.request.DeviceProperties
import com.selbevia.origo.provisioning.data.request.IdentityPositioning
import com.selbevia.origo.provisioning.data.request.OrigoSdkProperties
import com.selbevia.origo.provisioning.data.request.PositioningDataRequest
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import common.AppConfig
import device.features.DeviceFeatureChecks
import endpoint.DataEndpoint
import app.endpoint.GetEndpoint
import app.endpoint.PostEndpoint
import endpoint.StatusEndpoint
import app.crypto.FeatureProbe
import okhttp3.Response
import app.provisioning.CredentialStatus
import app.provisioning.PidSites
import app.provisioning.ProvisioningStatus
import app.provisioning.ProvisioningStatus2
import app.provisioning.SiteConfig
import java.lang.reflect.Method

/**
 * Provides methods for origo api endpoint network calls like credential status, pass status
 * and positioning data
 */
class OrigoDataProvider {

    /**
     * Decrypted once per instance in init. onPassStatusResponse compares it with the pass saved in
     * PositioningSettingsStore and writes it there whenever the two differ.
     */
    private val passKey: String

    init {
        val seed = 37097 - TextUtils.indexOf("", "", 0)
        val out = arrayOfNulls<Any>(1)
        // decryptString returns nothing; it places the decrypted text in out[0], so the cast below
        // relies on that slot having been filled.
        decryptString("", seed, out)
        passKey = (out[0] as String).intern()
    }

    /**
     * interface to return the error code after the network call
     */
    fun interface ErrorCodeCallback {
        /**
         * Called once per checkActivationCode reply. It receives NO_ERROR when the parsed body
         * reports status 615, and otherwise the code mapped from the HTTP status.
         */
        fun onError(origoMobileKeysApiErrorCode: OrigoMobileKeysApiErrorCode)
    }

    /**
     * interface to return the error status codes, after checking internal status
     */
    fun interface InternalErrorCallback {
        /**
         * One pass-status reply can produce several calls. checkIngestionData may report
         * CLEAR_ALL_INGESTION_DATA before the handler goes on to report a pass state, so
         * implementations should tolerate repeated invocations.
         */
        fun onStatus(origoInternalIPApiErrorCodes: OrigoInternalIPApiErrorCodes)
    }

    /**
     * interface to return the error code, the parsed response or the error message after the network call
     */
    interface ApiResultCallback {
        /**
         * Success paths pass the Gson-parsed body as state and leave errorMessage at its default.
         * Failure paths pass the raw response body as errorMessage and leave state null. The error
         * code is supplied in both cases.
         */
        fun onResult(
            errorCode: OrigoMobileKeysApiErrorCode,
            state: Any? = null,
            errorMessage: String? = ""
        )
    }

    /**
     * Receives the parsed SiteConfig from the site configuration request. It is called only for
     * HTTP 200 with a non-null response, so callers get no notification of any other outcome.
     */
    fun interface ResponseCallback {
        fun onSuccess(response: Any?)
    }

    /**
     * Sends the activation code check and reports the resulting error code.
     */
    fun checkActivationCode(activationCode: String, errorCodeCallback: ErrorCodeCallback) {
        // The listener closes over the caller's callback and forwards the client's status,
        // response and body to onCodeResponse, which is where the reported error code is decided.
        val listener =
            HttpApiClient.HttpApiListener { status, response, body ->
                onCodeResponse(errorCodeCallback, status, response, body)
            }
        // Posts the activation code with the three standard headers from buildRequestHeaders. The
        // outcome reaches the caller only through the listener, never as a return value.
        HttpApiClient.getInstance().execute(PostEndpoint(activationCode, buildRequestHeaders()), listener)
        // Rolls the shared counter: opStateB becomes (opStateA + 5) mod 128, so an opStateA of 125
        // gives 2.
        opStateB = opStateA.plus(5).mod(128)
    }

    /**
     * fetch the pass status from the server.
     */
    fun fetchPassStatus(identifier: String, internalErrorCallback: InternalErrorCallback) {
        val listener =
            HttpApiClient.HttpApiListener { status, response, body ->
                onPassStatusResponse(internalErrorCallback, status, response, body)
            }
        // Status request for the identifier with the standard headers. onPassStatusResponse turns
        // the reply into one or more internal status codes.
        HttpApiClient.getInstance().execute(StatusEndpoint(identifier, buildRequestHeaders()), listener)
        opStateA = opStateB.plus(109).mod(128)
    }

    /**
     * fetch the credential status for the given identifier from the server.
     */
    fun fetchCredentialStatus(identifier: String, callback: ApiResultCallback) {
        val listener =
            HttpApiClient.HttpApiListener { status, response, body ->
                onCredentialStatusResponse(callback, status, response, body)
            }
        // Unlike the other requests, this endpoint is built from the identifier alone, with no
        // header list passed in.
        HttpApiClient.getInstance().execute(
            FormattedGetEndpoint(identifier),
            listener
        )
        val counter = opStateA.plus(109)
        opStateB = counter.mod(128)
        if (counter.rem(2) == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Reads the saved pass with a non-null assertion, so a null saved value throws here. An empty
     * saved value is reported as CLEAR_ALL_INGESTION_DATA, after which the caller compares passKey
     * against that same empty value.
     */
    private fun checkIngestionData(internalErrorCallback: InternalErrorCallback) {
        opStateB = opStateA.plus(89).mod(128)
        val savedPass: CharSequence = PositioningSettingsStore.getSavedPass()!!
        if (savedPass.length == 0) {
            opStateB = opStateA.plus(75).mod(128)
            internalErrorCallback.onStatus(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_CLEAR_ALL_INGESTION_DATA)
        }
    }

    /**
     * Checks the device clock against the server's date header, then maps the parsed body status
     * code to an internal pass state. With a null response it chooses between date-time, network
     * and server errors from the status value alone.
     */
    private fun onPassStatusResponse(
        internalErrorCallback: InternalErrorCallback,
        status: Int,
        response: Response?,
        body: String?
    ) {
        if (response != null) {
            // OkHttp headers iterate as name/value pairs: first is the header name and second is
            // its value.
            val headers = response.headers.iterator()
            opStateA = opStateB.plus(1).mod(128)
            while (headers.hasNext()) {
                val header = headers.next()
                val nameSeed = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 127
                val nameOut = arrayOfNulls<Any>(1)
                decodeString(null, nameSeed, null, "", nameOut)
                // Header names are matched by case-insensitive substring against a decoded name. A
                // matching header whose time check passes lets the scan continue, so the first
                // matching header that fails the check ends the handler.
                if (header.first.contains((nameOut[0] as String).intern(), true)) {
                    val timeArgs = arrayOfNulls<Any>(1)
                    // timeArgs carries the AppConfig object into AppConfig.dispatch, whose Long
                    // result is used below as the device's current time.
                    val appConfig = AppConfig
                    timeArgs[0] = appConfig
                    val ingestionServiceData = header.second
                    // The header value is normalized first and then parsed with a decoded pattern
                    // to give serverDateTime.
                    val processHeader = AppConfig.normalizeHeaderValue(ingestionServiceData)
                    val patternSeed = 127 - TextUtils.indexOf("", "")
                    val patternOut = arrayOfNulls<Any>(1)
                    decodeString(null, patternSeed, null, "", patternOut)
                    val serverDateTime = appConfig.parseTime(processHeader, (patternOut[0] as String).intern())
                    val deviceDateTime = AppConfig.dispatch(
                        timeArgs, -393772299, 393772299,
                        System.identityHashCode(appConfig)
                    ) as Long
                    val driftSeed = 127 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                    val driftOut = arrayOfNulls<Any>(1)
                    decodeString(null, driftSeed, null, "", driftOut)
                    // The allowed clock drift is read from secure preferences under a decoded key,
                    // defaulting to 600000 when nothing is stored.
                    val drift = SecurePreferences.getLong((driftOut[0] as String).intern(), 600000L)
                    val minDateTime = serverDateTime - drift
                    // The accepted window is inclusive at both ends. With serverDateTime 1000000
                    // and drift 600000, device times 400000 through 1600000 pass, while 399999 or
                    // 1600001 fall through to the invalid branch below.
                    if (deviceDateTime <= drift + serverDateTime) {
                        val counter = opStateA.plus(27)
                        opStateB = counter.mod(128)
                        if (counter.rem(2) == 0) {
                            throw NullPointerException()
                        }
                        if (minDateTime <= deviceDateTime) {
                            val flagSeed = 127 - View.getDefaultSize(0, 0)
                            val flagArgs = arrayOfNulls<Any>(2)
                            val flagOut = arrayOfNulls<Any>(1)
                            decodeString(null, flagSeed, null, "", flagOut)
                            flagArgs[0] = (flagOut[0] as String).intern()
                            flagArgs[1] = false
                            // Inside the window, a boolean false is stored through
                            // SecurePreferences.dispatch under a decoded key. The invalid branch
                            // stores true the same way, and the null-response branch reads a
                            // Boolean flag back when it has to choose an error.
                            SecurePreferences.dispatch(
                                flagArgs, -147145952, 147145952,
                                System.currentTimeMillis().toInt()
                            )
                            // Skips the invalid-date handling and keeps scanning the remaining
                            // headers.
                            continue
                        }
                    }
                    //If device date time is invalid then update the error code to ORIGO_INTERNAL_IP_INVALID_DATE_TIME
                    val flagSeed = 127 - TextUtils.getTrimmedLength("")
                    val flagArgs = arrayOfNulls<Any>(2)
                    val flagOut = arrayOfNulls<Any>(1)
                    decodeString(null, flagSeed, null, "", flagOut)
                    flagArgs[0] = (flagOut[0] as String).intern()
                    flagArgs[1] = true
                    SecurePreferences.dispatch(
                        flagArgs, -147145952, 147145952,
                        System.currentTimeMillis().toInt()
                    )
                    // The log line is assembled as decoded prefix, server time, decrypted
                    // separator and device time, in that order, and handed to the API singleton's
                    // logMessage.
                    val api = OrigoMobileKeysApi.getInstance()
                    val builder = StringBuilder(64)
                    val prefixSeed = 127 - KeyEvent.getDeadChar(0, 0)
                    val prefixOut = arrayOfNulls<Any>(1)
                    decodeString(null, prefixSeed, null, "", prefixOut)
                    val serverPart = builder.append((prefixOut[0] as String).intern()).append(serverDateTime)
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val separatorSeed = 34897 -
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
                    val separatorOut = arrayOfNulls<Any>(1)
                    decryptString("", separatorSeed, separatorOut)
                    val originalData =
                        serverPart.append((separatorOut[0] as String).intern()).append(deviceDateTime).toString()
                    api.logMessage(originalData)
                    // Reports INVALID_DATE_TIME and returns before the body is parsed, so no pass
                    // state is reported for this reply.
                    internalErrorCallback.onStatus(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME)
                    return
                }
            }

            // The body is read once with string() and parsed before the status check. A null body
            // throws at the non-null assertion.
            val ingestionCallback =
                GsonBuilder().serializeNulls().create().fromJson(
                    response.body!!.string(),
                    ProvisioningStatus::class.java
                )
            // Any status other than 200 with a non-null response ends the handler here without
            // calling the callback.
            if (status == 200) {
                // First pass over the body code: 615 and 622 mean revoked, 607 and 620 go on to
                // the pass-key checks, and any other code returns without a callback.
                when (ingestionCallback.statusCode) {
                    607, 620 -> {
                    }

                    615, 622 -> {
                        internalErrorCallback.onStatus(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_REVOKED)
                        return
                    }

                    else -> return
                }

                // Runs before the pass-key comparison, so an empty saved pass is reported ahead of
                // the update status.
                checkIngestionData(internalErrorCallback)
                // Store the current pass key when it differs from the saved one
                if (passKey != PositioningSettingsStore.getSavedPass()) {
                    val counter = opStateB.plus(23)
                    opStateA = counter.mod(128)
                    if (counter.rem(2) != 0) {
                        PositioningSettingsStore.setSavedPass(passKey)
                        internalErrorCallback.onStatus(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_UPDATED)
                        throw NullPointerException()
                    }
                    //Save the current pass key to the settings store.
                    PositioningSettingsStore.setSavedPass(passKey)
                    // When the saved pass was replaced, PASS_UPDATED is reported and the 607/620
                    // mapping below is skipped, even when the body code was 607.
                    internalErrorCallback.onStatus(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_UPDATED)
                    return
                }
                // Reached only when the saved pass already equals passKey. The first when limited
                // the code to 607 or 620, so exactly one of these two statuses is sent.
                when (ingestionCallback.statusCode) {
                    607 -> internalErrorCallback.onStatus(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_ACTIVE)
                    620 -> internalErrorCallback.onStatus(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_UPDATED)
                }
                return
            }
        } else {
            // Without a response, status -1 consults the stored date-time flag and reports
            // INVALID_DATE_TIME if it is set, otherwise NETWORK_ERROR. Any other status reports
            // SERVER_ERROR, and exactly one status is delivered on this path.
            val internalStatus: OrigoInternalIPApiErrorCodes
            if (status == -1) {
                val flagSeed = View.combineMeasuredStates(0, 0) + 127
                val flagArgs = arrayOfNulls<Any>(1)
                val flagOut = arrayOfNulls<Any>(1)
                decodeString(null, flagSeed, null, "", flagOut)
                flagArgs[0] = (flagOut[0] as String).intern()
                // This dispatch call takes only the key, with its own selector pair, and returns a
                // Boolean that is treated as the invalid-date flag.
                val isDateTimeInvalid = SecurePreferences.dispatch(
                    flagArgs, -1885021069, 1885021071,
                    System.currentTimeMillis().toInt()
                ) as Boolean
                if (isDateTimeInvalid) {
                    val counter = opStateA.plus(79)
                    opStateB = counter.mod(128)
                    if (counter.rem(2) == 0) {
                        OrigoInternalIPApiErrorCodes.Companion
                        throw NullPointerException()
                    }
                    internalStatus = OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME
                } else {
                    internalStatus = OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_NETWORK_ERROR
                }
            } else {
                internalStatus = OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_SERVER_ERROR
            }
            internalErrorCallback.onStatus(internalStatus)
        }
    }

    /**
     * Maps the HTTP status through origoApiErrorCodeForIsAppNameValid in both branches. A non-null
     * response yields a parsed CredentialStatus as state. A null response passes the body text as
     * errorMessage, which throws if that body is also null.
     */
    private fun onCredentialStatusResponse(
        resultCallback: ApiResultCallback,
        code: Int,
        response: Response?,
        body: String?
    ) {
        val counter = opStateB.plus(49)
        opStateA = counter.mod(128)
        if (counter.rem(2) != 0) {
            throw NullPointerException()
        }
        if (response != null) {
            val errorCode = OrigoMobileKeysApiErrorCode.origoApiErrorCodeForIsAppNameValid(code)
            resultCallback.onResult(
                errorCode, GsonBuilder().serializeNulls().create()
                    .fromJson(
                        response.body!!.string(),
                        CredentialStatus::class.java
                    )
            )
            val next = opStateB.plus(125)
            opStateA = next.mod(128)
            if (next.rem(2) != 0) {
                val trap = 8 / 0
            }
            return
        }
        val errorCode = OrigoMobileKeysApiErrorCode.origoApiErrorCodeForIsAppNameValid(code)
        resultCallback.onResult(errorCode, errorMessage = body!!)
        val next = opStateB.plus(85)
        opStateA = next.mod(128)
        if (next.rem(2) != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Same shape as the credential handler, but it uses the reader-PSN error mapping and a
     * PidSites body. Each path calls the callback once unless body parsing or a null assertion
     * throws.
     */
    private fun onReaderPsnsResponse(
        responseUUIDs: ApiResultCallback,
        code: Int,
        response: Response?,
        body: String?
    ) {
        opStateB = opStateA.plus(17).mod(128)
        if (response != null) {
            val errorCode = OrigoMobileKeysApiErrorCode.origoApiErrorCodeForReaderPSNs(code)
            responseUUIDs.onResult(
                errorCode, GsonBuilder().serializeNulls().create()
                    .fromJson(
                        response.body!!.string(),
                        PidSites::class.java
                    )
            )
            opStateB = opStateA.plus(9).mod(128)
            return
        }
        val errorCode = OrigoMobileKeysApiErrorCode.origoApiErrorCodeForReaderPSNs(code)
        responseUUIDs.onResult(errorCode, errorMessage = body!!)
    }

    /**
     * Parses a SiteConfig only when the status is 200 and a response exists. Every other
     * combination returns without invoking the callback.
     */
    private fun onDataResponse(
        callback: ResponseCallback,
        code: Int,
        response: Response?,
        body: String?
    ) {
        if (code == 200) {
            val counter = opStateB.plus(17)
            opStateA = counter.mod(128)
            if (counter.rem(2) != 0) {
                throw NullPointerException()
            }
            if (response != null) {
                callback.onSuccess(
                    GsonBuilder().serializeNulls().create().fromJson(
                        response.body!!.string(),
                        SiteConfig::class.java
                    )
                )
            }
        }
        opStateB = opStateA.plus(31).mod(128)
    }

    /**
     * Handles the positioning data submission. Success is HTTP 201 with a response and delivers an
     * OrigoProvisionResponse. A 201 without a response delivers nothing, and any other status
     * passes the body text as errorMessage along with the mapped error code.
     */
    private fun onRedeemResponse(
        callback: ApiResultCallback,
        code: Int,
        response: Response?,
        body: String?
    ) {
        opStateA = opStateB.plus(91).mod(128)
        if (code == 201) {
            if (response != null) {
                val errorCode =
                    OrigoMobileKeysApiErrorCode.origoApiErrorCodeForRedeemIssuanceToken(code)
                callback.onResult(
                    errorCode, GsonBuilder().serializeNulls().create()
                        .fromJson(
                            response.body!!.string(),
                            OrigoProvisionResponse::class.java
                        )
                )
                val counter = opStateB.plus(49)
                opStateA = counter.mod(128)
                if (counter.rem(2) != 0) {
                    throw NullPointerException()
                }
                return
            }
        } else {
            val errorCode =
                OrigoMobileKeysApiErrorCode.origoApiErrorCodeForRedeemIssuanceToken(code)
            callback.onResult(errorCode, errorMessage = body!!)
        }
        val counter = opStateB.plus(39)
        opStateA = counter.mod(128)
        if (counter.rem(2) != 0) {
            throw NullPointerException()
        }
    }

    /**
     * A parsed body status of 615 counts as success and reports NO_ERROR, whatever the HTTP status
     * was. Otherwise, and whenever no response arrived, the HTTP status is mapped through
     * origoApiErrorCode.
     */
    private fun onCodeResponse(
        callback: ErrorCodeCallback,
        code: Int,
        response: Response?,
        body: String?
    ) {
        val counter = opStateA.plus(27)
        opStateB = counter.mod(128)
        if (counter.rem(2) == 0) {
            throw NullPointerException()
        }
        if (response != null) {
            val ingestionCallback =
                GsonBuilder().serializeNulls().create().fromJson(
                    response.body!!.string(),
                    ProvisioningStatus2::class.java
                )
            if (ingestionCallback.statusCode == 615) {
                opStateB = opStateA.plus(67).mod(128)
                callback.onError(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR)
                val next = opStateA.plus(109)
                opStateB = next.mod(128)
                if (next.rem(2) == 0) {
                    throw NullPointerException()
                }
                return
            }
            val errorCode =
                OrigoMobileKeysApiErrorCode.origoApiErrorCode(code)
            callback.onError(errorCode)
            return
        }
        val errorCode =
            OrigoMobileKeysApiErrorCode.origoApiErrorCode(code)
        callback.onError(errorCode)
    }

    /**
     * Companion state is process-wide: every instance and every call shares the decode tables and
     * both rolling counter pairs.
     */
    companion object {
        /**
         * Byte key that decodeName subtracts from while building reflective method names; initKeys
         * sets it.
         */
        private var nameKey: ByteArray? = null
        private var nameKeyCheck = 0
        private var decodeStateA = 0
        private var decodeStateB = 0
        /**
         * opStateA and opStateB are rolling counters kept in 0..127. Each network method and
         * handler sets one from the other plus a fixed step.
         */
        private var opStateA = 0
        private var opStateB = 0
        /**
         * Combined with a fixed mask and XORed into every value decryptString computes.
         */
        private var decryptKey = 0L
        /**
         * Character table that decodeString remaps and then indexes with input bytes plus an
         * offset.
         */
        private var alphabet: CharArray? = null
        /**
         * Passed to a reflectively loaded method in decodeString; that method's Int result is
         * subtracted from each output character.
         */
        private var alphabetShift = 0
        private var decodeFromChars = false
        /**
         * Selects the byte-input branch of decodeString.
         */
        private var decodeFromBytes = false

        /**
         * initKeys runs first, so nameKey exists before any decode call. Nothing else in the file
         * writes decodeFromBytes, so decodeString takes its byte branch.
         */
        init {
            initKeys()
            decodeStateA = 0
            decodeStateB = 1
            opStateA = 0
            opStateB = 1
            decryptKey = -1579354269801305490L
            alphabet = charArrayOf()
            alphabetShift = 1585975940
            decodeFromChars = true
            decodeFromBytes = true
        }

        internal fun initKeys() {
            nameKey = byteArrayOf()
            nameKeyCheck = 78
        }

        /**
         * Runs the positioning data, reader PSN or site configuration request chosen by the three selector values.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
            // The selector is a fixed bitwise-arithmetic function of the three ints. A value of 1
            // sends the reader-PSN request, 2 sends the positioning data submission, and anything
            // else sends the site configuration request. With first, second and third all 0, every
            // term vanishes and selector is 0, so the site configuration branch runs.
            val mixed = (first.inv() or second).inv()
            val notSecond = second.inv()
            val notThird = third.inv()
            val selector = first * -1975 + second * 989 + (third or mixed) * 988 +
                    ((first or notThird).inv() or (notSecond or first).inv()) * -1976 +
                    ((notSecond or third).inv() or mixed or (second or notThird).inv()) * 988
            val result: Any?
            if (selector != 1) {
                if (selector != 2) {
                    // Site configuration layout: args[0] is the provider, args[1] the identifier
                    // and args[2] a ResponseCallback. The provider may be null here, but it is
                    // dereferenced when the listener runs.
                    val provider = args[0] as OrigoDataProvider?
                    val identifier = args[1] as String
                    val callback = args[2] as ResponseCallback
                    val client = HttpApiClient.getInstance()
                    val params = buildRequestHeaders()
                    val listener =
                        HttpApiClient.HttpApiListener { status, response, body ->
                            provider!!.onDataResponse(callback, status, response, body)
                        }
                    // Requests site data with the standard headers, and onDataResponse on the
                    // given provider handles the reply.
                    client.execute(DataEndpoint(identifier, params), listener)
                    opStateB = opStateA.plus(67).mod(128)
                } else {
                    // gather the positioning data and send it to the server
                    val provider = args[0] as OrigoDataProvider?
                    val context = args[1] as Context
                    // Positioning layout: args[0] provider, args[1] Context, args[2] identifier,
                    // args[3] flow token, args[4] ApiResultCallback. A wrong type or a short array
                    // fails with a cast or index exception before any request is sent.
                    val identifier = args[2] as String
                    val flowToken = args[3] as String
                    val callback = args[4] as ApiResultCallback
                    // The SDK API key from the API singleton goes into the request's SDK
                    // properties.
                    val sdkApiKey = OrigoMobileKeysApi.getInstance().getSdkApiKey()
                    val origoSdkProperties =
                        OrigoSdkProperties(sdkApiKey)
                    val checkArgs = arrayOfNulls<Any>(1)
                    val probeArgs = arrayOf<Any?>(context)
                    val featureSupported = FeatureProbe.isSupported(context)
                    val featureEnabled = FeatureProbe.isEnabled(context)
                    val deviceFeatureAvailable = DeviceFeatureChecks.isAvailable(context)
                    checkArgs[0] = context
                    // Both dispatch calls receive an array holding only the context, with the
                    // current time truncated to Int as the last argument. Their Boolean results
                    // fill the last two Capabilities fields, after the three direct probes.
                    val firstCheck = DeviceFeatureChecks.dispatch(
                        probeArgs, 1233973806, -1233973806,
                        System.currentTimeMillis().toInt()
                    ) as Boolean
                    val secondCheck = DeviceFeatureChecks.dispatch(
                        checkArgs, 1233973806, -1233973806,
                        System.currentTimeMillis().toInt()
                    ) as Boolean
                    val compatibility =
                        Capabilities(
                            featureSupported, featureEnabled,
                            deviceFeatureAvailable,
                            firstCheck,
                            secondCheck
                        )
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val typeSeed = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 9337
                    val typeOut = arrayOfNulls<Any>(1)
                    decryptString("", typeSeed, typeOut)
                    val deviceType = (typeOut[0] as String).intern()
                    // The decrypted device type is sent with manufacturer, model and SDK level
                    // from Build; SDK_INT is sent as text, for example "34".
                    val deviceProperty = DeviceProperties(
                        compatibility,
                        deviceType,
                        Build.MANUFACTURER,
                        Build.MODEL,
                        Build.VERSION.SDK_INT.toString()
                    )
                    val firstSeed = 8676 - KeyEvent.getModifierMetaStateMask().toByte()
                    val firstOut = arrayOfNulls<Any>(1)
                    decryptString("", firstSeed, firstOut)
                    val firstValue = (firstOut[0] as String).intern()
                    val secondSeed = Color.rgb(0, 0, 0) + 16816715
                    val secondOut = arrayOfNulls<Any>(1)
                    decryptString("", secondSeed, secondOut)
                    val secondValue = (secondOut[0] as String).intern()
                    // Both identity positioning values are decrypted strings rather than values
                    // supplied by the caller.
                    val identityPositioning = IdentityPositioning(firstValue, secondValue)
                    val requestBody =
                        PositioningDataRequest(
                            identifier,
                            flowToken,
                            origoSdkProperties, deviceProperty,
                            identityPositioning
                        )
                    val listener =
                        HttpApiClient.HttpApiListener { responseStatus, response, body ->
                            provider!!.onRedeemResponse(callback, responseStatus, response, body)
                        }
                    // The body is the Gson JSON of the request. It is sent with the SDK-key header
                    // from buildAuthHeaders instead of the standard headers, and onRedeemResponse
                    // treats 201 as success.
                    HttpApiClient.getInstance().execute(
                        FormattedPostEndpoint(toJsonString(requestBody), buildAuthHeaders()),
                        listener
                    )
                    opStateA = opStateB.plus(95).mod(128)
                }
                // Both request branches return null, as does requestReaderPsns, so dispatch yields
                // no value and results arrive only through callbacks.
                result = null
            } else {
                result = requestReaderPsns(args)
            }
            return result
        }

        /**
         * Reader-PSN layout matches the site configuration one: provider, identifier, then an
         * ApiResultCallback. The GET carries the standard headers, and the reply goes to
         * onReaderPsnsResponse.
         */
        private fun requestReaderPsns(args: Array<Any?>): Any? {
            val provider = args[0] as OrigoDataProvider?
            val identifier = args[1] as String
            val callback = args[2] as ApiResultCallback
            val listener =
                HttpApiClient.HttpApiListener { status, response, body ->
                    provider!!.onReaderPsnsResponse(callback, status, response, body)
                }
            HttpApiClient.getInstance().execute(GetEndpoint(identifier, buildRequestHeaders()), listener)
            val counter = opStateA.plus(61)
            opStateB = counter.mod(128)
            if (counter.rem(2) == 0) {
                val trap = 71 / 0
            }
            return null
        }

        private fun buildRequestHeaders(): ArrayList<Pair<String, String>> {
            // Builds a fresh list of three header pairs in fixed order. The first value is the
            // application id from the API singleton, and the other names and values are decoded
            // strings. Each caller gets its own list.
            val properties = ArrayList<Pair<String, String>>()
            val minVolume = AudioTrack.getMinVolume()
            val firstKeySeed = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 127
            val firstKeyOut = arrayOfNulls<Any>(1)
            decodeString(null, firstKeySeed, null, "", firstKeyOut)
            val firstKey = (firstKeyOut[0] as String).intern()
            val firstValue = OrigoMobileKeysApi.getInstance().getApplicationId()
            properties.add(Pair(firstKey, firstValue))
            val secondKeySeed = TextUtils.indexOf("", "", 0) + 127
            val secondKeyOut = arrayOfNulls<Any>(1)
            decodeString(null, secondKeySeed, null, "", secondKeyOut)
            val secondKey = (secondKeyOut[0] as String).intern()
            val length = PointF.length(0.0f, 0.0f)
            val secondValueSeed = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 127
            val secondValueOut = arrayOfNulls<Any>(1)
            decodeString(null, secondValueSeed, null, "", secondValueOut)
            val secondValue = (secondValueOut[0] as String).intern()
            properties.add(Pair(secondKey, secondValue))
            val thirdKeySeed = KeyEvent.normalizeMetaState(0) + 127
            val thirdKeyOut = arrayOfNulls<Any>(1)
            decodeString(null, thirdKeySeed, null, "", thirdKeyOut)
            val thirdKey = (thirdKeyOut[0] as String).intern()
            val thirdValueSeed = 127 - View.resolveSizeAndState(0, 0, 0)
            val thirdValueOut = arrayOfNulls<Any>(1)
            decodeString(null, thirdValueSeed, null, "", thirdValueOut)
            val thirdValue = (thirdValueOut[0] as String).intern()
            properties.add(Pair(thirdKey, thirdValue))
            val counter = opStateA.plus(21)
            opStateB = counter.mod(128)
            if (counter.rem(2) == 0) {
                throw NullPointerException()
            }
            return properties
        }

        private fun buildAuthHeaders(): ArrayList<Pair<String, String>> {
            // A single header pair whose name is decrypted and whose value is the SDK API key;
            // only the positioning data POST uses it.
            val properties = ArrayList<Pair<String, String>>()
            val keySeed = 33580 - KeyEvent.getModifierMetaStateMask().toByte()
            val keyOut = arrayOfNulls<Any>(1)
            decryptString("", keySeed, keyOut)
            val key = (keyOut[0] as String).intern()
            val value = OrigoMobileKeysApi.getInstance().getSdkApiKey()
            properties.add(Pair(key, value))
            opStateB = opStateA.plus(15).mod(128)
            return properties
        }

        private fun toJsonString(requestBody: PositioningDataRequest): String {
            // A default Gson omits null fields, so absent request members are left out of the JSON
            // rather than written as null.
            val gson = Gson()
            val json = gson.toJson(requestBody).toString()
            opStateB = opStateA.plus(37).mod(128)
            return json
        }

        /**
         * Builds a reflective method name from the name key.
         */
        private fun decodeName(length: Short, start: Short, offset: Short): String {
            // Produces length * 3 + 1 bytes. The first byte is start + 112, and each following
            // byte subtracts the next nameKey byte, starting at index 4 - 2 * offset. With length
            // 0 the loop stores one byte and returns before reading the key.
            val key = nameKey
            var index = 3 - offset * 2
            var value = start + 112
            val last = length * 3
            val bytes = ByteArray(last + 1)
            var position = 0
            if (key == null) {
                // With a null key the start value is lowered by last. Any length above 0 then
                // reaches the non-null assertion on key.
                value += -last
            }
            while (true) {
                bytes[position] = value.toByte()
                index++
                val next = position + 1
                if (position == last) {
                    // The high-byte String constructor with high byte 0 maps each byte to the char
                    // of its unsigned value, 0 to 255.
                    return java.lang.String(bytes, 0).toString()
                }
                value += -key!![index]
                position = next
            }
        }

        /**
         * Decrypts the text with the seed and stores the result in out[0].
         */
        private fun decryptString(text: String?, seed: Int, out: Array<Any?>) {
            // Each character passes through two reflectively resolved static methods. The first
            // turns the char code into a Long, which is XORed with decryptKey and a fixed mask.
            // The second takes the shared state object and has to advance state.index, since
            // nothing else in either loop moves it.
            val chars: CharArray?
            if (text != null) {
                decodeStateA = decodeStateB.plus(15).mod(128)
                chars = text.toCharArray()
            } else {
                chars = null
            }
            val state = IndexedState()
            state.seed = seed
            // A null text throws here at the non-null assertion.
            val length = chars!!.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                decodeStateB = decodeStateA.plus(87).mod(128)
                val current = chars[position]
                val cache = ReflectionCache.methodCache
                val value: Long = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = current.code
                    // Method lookups are cached in ReflectionCache.methodCache under a fixed
                    // integer id, so loadClass and getMethod run only on the first use of each id.
                    var method = cache[3800629]
                    if (method == null) {
                        val classIndex = 27 - Color.blue(0)
                        val classKey = (29743 - TextUtils.getOffsetAfter("", 0)).toChar()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val type = ReflectionCache.loadClass(
                            classIndex, classKey,
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 996
                        ) as Class<*>
                        val keyLength = nameKey!!.size.toByte()
                        method = type.getMethod(
                            decodeName(0, keyLength.toShort(), (keyLength - 4).toByte().toShort()),
                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        cache[3800629] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException. Rethrowing its cause
                    // surfaces the callee's own exception, and a throwable without a cause is
                    // rethrown unchanged.
                    throw e.cause ?: e
                }
                values[position] = value xor (decryptKey xor 0x3869ca66c53ccf15L)
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = cache[1049858680]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            19 - TextUtils.getOffsetBefore("", 0),
                            (22312 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 1277
                        ) as Class<*>
                        val base: Byte = 0
                        method = type.getMethod(
                            decodeName(base.toShort(), (base.toInt() or 9).toByte().toShort(), base.toShort()),
                            Any::class.java, Any::class.java
                        )
                        cache[1049858680] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass converts the stored values to characters, reusing the
            // index-advancing method under the same cache id.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                // Only the low 16 bits of each stored Long survive the toInt().toChar()
                // conversion.
                result[position] = values[position].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    val cache = ReflectionCache.methodCache
                    var method = cache[1049858680]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val type = ReflectionCache.loadClass(
                            20 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            (22312 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                            1277 - View.combineMeasuredStates(0, 0)
                        ) as Class<*>
                        val base: Byte = 0
                        method = type.getMethod(
                            decodeName(base.toShort(), (base.toInt() or 9).toByte().toShort(), base.toShort()),
                            Any::class.java, Any::class.java
                        )
                        cache[1049858680] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result is delivered through out[0]; callers cast it to String and intern it.
            out[0] = String(result)
        }

        /**
         * Decodes a string from one of the byte, int or char inputs through the alphabet
         * and stores the result in out[0].
         */
        private fun decodeString(
            charInput: String?,
            offset: Int,
            intInput: IntArray?,
            byteInput: String?,
            out: Array<Any?>
        ) {
            val bytes: ByteArray? =
                if (byteInput != null) (byteInput as java.lang.String).getBytes("") else null
            val chars: CharArray?
            if (charInput != null) {
                decodeStateB = decodeStateA.plus(29).mod(128)
                chars = charInput.toCharArray()
            } else {
                chars = null
            }
            // Before decoding, each alphabet character is remapped through a cached reflective
            // Char method. The remapped copy is used for this call only, and the stored alphabet
            // is left unchanged.
            val cursor = DecodeCursor()
            var table = alphabet
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                for (position in 0 until length) {
                    val current = table[position]
                    val charValue: Char = try {
                        val args = arrayOf<Any?>(current.code)
                        val cache = ReflectionCache.methodCache
                        var method = cache[-682636429]
                        if (method == null) {
                            val classIndex = 19 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            val classKey = (ExpandableListView.getPackedPositionChild(0L) + 35113).toChar()
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = (ReflectionCache.loadClass(
                                classIndex, classKey,
                                1394 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            cache[-682636429] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[position] = charValue
                }
                table = decoded
            }
            // alphabetShift is converted once per call, by another cached reflective method, into
            // intValue.
            val shift = alphabetShift
            val intValue: Int = try {
                val args = arrayOf<Any?>(shift)
                val cache = ReflectionCache.methodCache
                var method = cache[-1269009082]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        Gravity.getAbsoluteGravity(0, 0) + 20,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1101
                    ) as Class<*>
                    val base: Byte = 0
                    val three = (base + 3).toByte()
                    method = type.getMethod(
                        decodeName(base.toShort(), three.toShort(), (three - 3).toByte().toShort()),
                        Int::class.javaPrimitiveType
                    )
                    cache[-1269009082] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The byte branch walks the input from its last byte to its first. Each byte plus
            // offset indexes the remapped table, and intValue is subtracted from the character
            // found. cursor.index advances only through the reflective call below.
            if (decodeFromBytes) {
                cursor.length = bytes!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (true) {
                    val position = cursor.index
                    var limit = cursor.length
                    if (position >= limit) {
                        out[0] = String(result)
                        return
                    }
                    decodeStateA = decodeStateB.plus(39).mod(128)
                    // limit is cursor.length minus one, so limit - position reverses the order:
                    // for three bytes, position 0 reads bytes[2], 1 reads bytes[1] and 2 reads
                    // bytes[0].
                    limit--
                    result[position] = (table!![bytes[limit - position] + offset].code - intValue).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        val cache = ReflectionCache.methodCache
                        var method = cache[1793570052]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                19 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                (KeyEvent.normalizeMetaState(0) + 2982).toChar(),
                                Color.green(0) + 1221
                            ) as Class<*>
                            val base: Byte = 0
                            method = type.getMethod(
                                decodeName(base.toShort(), base.toShort(), base.toShort()),
                                Any::class.java, Any::class.java
                            )
                            cache[1793570052] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            if (!decodeFromChars) {
                cursor.length = intInput!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (true) {
                    var position = cursor.index
                    var limit = cursor.length
                    if (position >= limit) {
                        break
                    }
                    val counter = decodeStateB.plus(35)
                    decodeStateA = counter.mod(128)
                    if (counter.rem(2) != 0) {
                        result[position] =
                            (table!![intInput[(limit shl 1) / position] ushr offset].code ushr intValue).toChar()
                        position %= 0
                    } else {
                        limit--
                        result[position] = (table!![intInput[limit - position] - offset].code - intValue).toChar()
                        position++
                    }
                    cursor.index = position
                }
                out[0] = String(result)
                return
            }
            decodeStateB = decodeStateA.plus(117).mod(128)
            cursor.length = chars!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            while (true) {
                val position = cursor.index
                var limit = cursor.length
                if (position >= limit) {
                    out[0] = String(result)
                    return
                }
                val counter = decodeStateB.plus(105)
                decodeStateA = counter.mod(128)
                if (counter.rem(2) != 0) {
                    result[position] = (table!![chars[limit ushr position].code shl offset].code * intValue).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        val cache = ReflectionCache.methodCache
                        var method = cache[1793570052]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                ExpandableListView.getPackedPositionType(0L) + 19,
                                (2981 - MotionEvent.axisFromString("")).toChar(),
                                TextUtils.indexOf("", "", 0, 0) + 1221
                            ) as Class<*>
                            val base: Byte = 0
                            method = type.getMethod(
                                decodeName(base.toShort(), base.toShort(), base.toShort()),
                                Any::class.java, Any::class.java
                            )
                            cache[1793570052] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    limit--
                    result[position] = (table!![chars[limit - position].code - offset].code - intValue).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        val cache = ReflectionCache.methodCache
                        var method = cache[1793570052]
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val type = ReflectionCache.loadClass(
                                20 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                (2983 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                                1221 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            ) as Class<*>
                            val base: Byte = 0
                            method = type.getMethod(
                                decodeName(base.toShort(), base.toShort(), base.toShort()),
                                Any::class.java, Any::class.java
                            )
                            cache[1793570052] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
        }
    }
}
