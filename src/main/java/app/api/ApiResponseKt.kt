/*
 * Runs Retrofit calls synchronously and sends each outcome to caller callbacks: a 2xx response, an
 * error response turned into ApiError, or a thrown exception. Every path logs through
 * DralaniaLogger, and thrown exceptions are also recorded in Crashlytics. The variants differ in
 * which callbacks exist and where the unknown-host case goes. signRequest and hmacSha256Hex
 * produce a hex HMAC-SHA256 signature over the URL and the body text.
 */
package app.api

import app.util2.CoroutineLauncher
import android.widget.Toast
import app.BaseApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel
import com.squareup.moshi.Moshi
import okhttp3.RequestBody
import okio.Buffer
import org.joda.time.DateTime
import eu.dralania.cde.pragastudios.R
import retrofit2.Call
import retrofit2.Response
import java.io.IOException
import java.net.UnknownHostException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Parses the error body as JSON into ApiError, and a JSON null falls back to
 * ApiError.unknownError(). The HTTP code is set on that result, but with no error body at all the
 * returned unknown error carries no code. Malformed JSON throws out of here. A 429 also queues a
 * too-many-requests toast through CoroutineLauncher.
 */
@Throws(IOException::class)
fun Response<*>.toApiError(): ApiError {
    val error = errorBody()?.let {
        Moshi.Builder().build().adapter(ApiError::class.java).fromJson(it.string())
                ?: ApiError.unknownError()
    }?.apply {
        httpResponseCode = this@toApiError.code()
        if (this@toApiError.code() == 429) {
            CoroutineLauncher.launch {
                Toast.makeText(
                    BaseApplication.instance,
                    R.string.too_many_requests,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    return error ?: ApiError.unknownError()
}

/**
 * Blocks the calling thread on execute(). Only statuses 200 to 299 reach success, after the timing
 * log, and other statuses go to error. The callbacks run inside the try, so an exception thrown by
 * success or error is caught below and failure is then called too.
 */
fun <T> Call<T>.executeCall(
    success: (Response<T>) -> Unit,
    error: (ApiError) -> Unit,
    failure: () -> Unit
) {
    try {
        val response = execute()
        if (response.isSuccessful) {
            DralaniaLogger.logEvent(
                LogComponent.NETWORKING,
                LogLevel.INFO,
                KibanaMessageType.RequestTimeline,
                buildRequestAttributes(response)
            )
            success(response)
        } else {
            DralaniaLogger.logEvent(
                LogComponent.NETWORKING,
                LogLevel.ERROR,
                KibanaMessageType.ApiFailedParseResponse
            )
            // If toApiError throws, for example on malformed JSON, the Throwable branch below
            // calls failure instead of error.
            error(response.toApiError())
        }
    } catch (e: UnknownHostException) {
        // An unresolvable host is logged as a communication failure, but here it reaches the same
        // failure callback as any other exception.
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
        DralaniaLogger.logEvent(
            LogComponent.NETWORKING,
            LogLevel.ERROR,
            KibanaMessageType.ApiFailedCommunicate
        )
        failure()
    } catch (e: Throwable) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
        DralaniaLogger.logEvent(
            LogComponent.NETWORKING,
            LogLevel.INFO,
            KibanaMessageType.ApiOffline
        )
        failure()
    }
}

/** [executeCall] in the form that use cases call it, with the call as the first argument. */
@JvmName("executeCallOf")
fun <T> executeCall(
    call: Call<T>,
    onSuccess: (Response<T>) -> Unit,
    onError: (ApiError) -> Unit,
    onFailure: () -> Unit
) = call.executeCall(onSuccess, onError, onFailure)

/**
 * Same flow as executeCall, except that an UnknownHostException calls noInternet instead of
 * failure, so callers can handle an unresolved host apart from other errors.
 */
fun <T> Call<T>.executeCallWithNoInternet(
    success: (Response<T>) -> Unit,
    error: (ApiError) -> Unit,
    failure: () -> Unit,
    noInternet: () -> Unit
) {
    try {
        val response = execute()
        if (response.isSuccessful) {
            DralaniaLogger.logEvent(
                LogComponent.NETWORKING,
                LogLevel.INFO,
                KibanaMessageType.RequestTimeline,
                buildRequestAttributes(response)
            )
            success(response)
        } else {
            DralaniaLogger.logEvent(
                LogComponent.NETWORKING,
                LogLevel.ERROR,
                KibanaMessageType.ApiFailedParseResponse
            )
            error(response.toApiError())
        }
    } catch (e: UnknownHostException) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
        DralaniaLogger.logEvent(
            LogComponent.NETWORKING,
            LogLevel.ERROR,
            KibanaMessageType.ApiFailedCommunicate
        )
        noInternet()
    } catch (e: Throwable) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
        DralaniaLogger.logEvent(
            LogComponent.NETWORKING,
            LogLevel.INFO,
            KibanaMessageType.ApiOffline
        )
        failure()
    }
}

/**
 * Only a successful response with a non-null body reaches success, and a 2xx with an empty body is
 * neither logged nor reported. Error responses and exceptions are only logged and printed, and the
 * caller gets no callback.
 */
fun <T> Call<T>.executeCallSilently(
    success: (T) -> Unit
) {
    try {
        val response = execute()
        if (response.isSuccessful) {
            response.body()?.let {
                DralaniaLogger.logEvent(
                    LogComponent.NETWORKING,
                    LogLevel.INFO,
                    KibanaMessageType.RequestTimeline,
                    buildRequestAttributes(response)
                )
                success(it)
            }
        } else {
            DralaniaLogger.logEvent(
                LogComponent.NETWORKING,
                LogLevel.ERROR,
                KibanaMessageType.ApiFailedParseResponse
            )
            // The ApiError is wrapped in a Throwable only to print it with a stack trace. It is
            // never thrown.
            Throwable(response.toApiError().toString()).printStackTrace()
        }
    } catch (e: UnknownHostException) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
        DralaniaLogger.logEvent(
            LogComponent.NETWORKING,
            LogLevel.ERROR,
            KibanaMessageType.ApiFailedCommunicate
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
        DralaniaLogger.logEvent(
            LogComponent.NETWORKING,
            LogLevel.INFO,
            KibanaMessageType.ApiOffline
        )
    }
}

/** [executeCallSilently] with the call as the first argument. */
@JvmName("executeCallSilentlyOf")
fun <T> executeCallSilently(call: Call<T>, success: (T) -> Unit) = call.executeCallSilently(success)

@Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
fun signRequest(key: String, url: String, requestBody: RequestBody?): String {
    val bodyJson = requestBody?.let {
        val buffer = Buffer()
        return@let try {
            it.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        } finally {
            buffer.close()
        }
    } ?: ""
    return hmacSha256Hex("$url|$bodyJson", key)
}

/**
 * Expects at least four URL path segments: for /en/x/v2/users it records lang en, api_version v2
 * and path users. Duration is received minus sent millis, so 1500 and 1720 give 220. An index
 * error here is thrown inside the caller's try and ends in failure.
 */
private fun <T> Call<T>.buildRequestAttributes(response: Response<T>): Map<String, String> =
    hashMapOf(
        "api_version" to this.request().url.pathSegments[2],
        "start" to DateTime(response.raw().sentRequestAtMillis).toString(),
        "end" to DateTime(response.raw().receivedResponseAtMillis).toString(),
        "status" to response.code().toString(),
        "lang" to this.request().url.pathSegments[0],
        "source_host" to this.request().url.host,
        "path" to this.request().url.pathSegments[3],
        "request" to "${this.request().method} ${this.request().url}",
        "method" to this.request().method,
        "duration" to (response.raw().receivedResponseAtMillis - response.raw().sentRequestAtMillis).toString(),
        "query" to this.request().url.query.toString()
    )

/** HMAC-SHA256 of [data] under [key], as lowercase hex. */
private fun hmacSha256Hex(data: String, key: String): String {
    val mac = Mac.getInstance("HmacSHA256")
    mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
    // Each of the 32 digest bytes becomes two hex digits, negative bytes included, giving a
    // 64-character string.
    return mac.doFinal(data.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
