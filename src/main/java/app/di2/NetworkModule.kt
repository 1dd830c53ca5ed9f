/*
 * Builds the Koin networking graph: one OkHttpClient shared by two Retrofit singletons, a default
 * one on a locale-dependent base URL and one qualified "mockApi". Each request passes through the
 * logging interceptor, an optional ChainInterceptor, then a final application interceptor that
 * signs the request, adds device, locale and auth headers from the current AppState, and inspects
 * 403 responses for error code 40312. A certificate transparency network interceptor reports
 * failed verifications for the tenant host pattern to the logger. Singletons are created lazily on
 * first get and then reused.
 */
package app.di2

import app.BaseApplication
import app.api.BackendSetting
import app.api.signRequest
import app.http.ChainInterceptor
import app.util.isEspressoPresent
import app.util2.getBrand
import app.util2.getDevice
import app.util2.getManufacturer
import app.util2.getModel
import app.util2.getOsRelease
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.ApiError
import app.account.AppStateRepository
import app.account.SiteListRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel
import com.squareup.moshi.Moshi
import retrofit2.converter.moshi.MoshiConverterFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import java.net.HttpURLConnection
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.koin.dsl.module
import com.appmattus.certificatetransparency.CTLogger
import com.appmattus.certificatetransparency.VerificationResult
import com.appmattus.certificatetransparency.certificateTransparencyInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import retrofit2.Retrofit

val networkModule: Module = module {

    // The application instance is read once when this module is built, so BaseApplication.instance
    // must already be set before networkModule is first accessed.
    val app = BaseApplication.instance

    single<Retrofit> {
        // The locale is read when the singleton is first created, so a later locale change does
        // not alter this Retrofit's base URL; the Language header below is read per request
        // instead.
        val url = BackendSetting.baseUrl("https://tenant.booking.example/${app.locale}/api/v7/")

        Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(MoshiConverterFactory.create())
                .client(get<OkHttpClient>())
                .build()
    }

    // Same client and converter as the default Retrofit; only the base URL differs, and callers
    // must request it with the "mockApi" qualifier.
    single<Retrofit>(named("mockApi")) {
        val url = BackendSetting.baseUrl("https://mock-server-id.mock.pstmn.io/en_GB/api/v7/")

        Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(MoshiConverterFactory.create())
                .client(get<OkHttpClient>())
                .build()
    }

    single<HttpLoggingInterceptor> {
        val logging = HttpLoggingInterceptor()
        // With level NONE the interceptor is installed but logs nothing.
        logging.level = HttpLoggingInterceptor.Level.NONE
        logging
    }

    single<OkHttpClient> {
        val builder = OkHttpClient.Builder()
                .addInterceptor(get<HttpLoggingInterceptor>())

        // ChainInterceptor is skipped when isEspressoPresent() returns true, so those runs go
        // through the other interceptors only.
        if (!isEspressoPresent()) {
            builder.addInterceptor(ChainInterceptor.Builder(androidContext()).build())
        }
        builder
                .addNetworkInterceptor(certificateTransparencyInterceptor {
                    +"*.tenant.booking.example"
                    // Only failed verifications are logged; successful results are ignored.
                    logger = object : CTLogger {
                        override fun log(host: String, result: VerificationResult) {
                            if (result is VerificationResult.Failure) {
                                DralaniaLogger.logEvent(LogComponent.NETWORKING, LogLevel.ERROR, KibanaMessageType(result.toString()))
                            }
                        }
                    }
                })
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
        // Added after the logging interceptor and ChainInterceptor, so as an application
        // interceptor it runs after them and its headers are not seen by them.
        builder.addInterceptor(object : Interceptor {

            override fun intercept(chain: Interceptor.Chain): Response {

                val url = chain.request().url.toString()
                val requestBody = chain.request().body
                val method = chain.request().method
                // The signature covers the original URL and body, before any headers are added.
                val signature = signRequest(app.appName, url, requestBody)

                // AppState is fetched on every request, so token and sign-in changes apply to the
                // next call without rebuilding the client.
                val state: AppState = get<AppStateRepository>().requireState()

                // Device-Token falls back to the literal string "null" when no Firebase token is
                // stored, while Dralania-Device-Id below is simply omitted in that case.
                val request = chain.request().newBuilder()
                        .addHeader("Application-Token", app.buildVariant)
                        .addHeader("Request-Sign", signature)
                        .addHeader("Platform", "Android")
                        .addHeader("Language", app.locale.toString())
                        .addHeader("App-Version", BuildingConfig.appVersion)
                        .addHeader("Android-Version", getOsRelease())
                        .addHeader("Manufacturer", getManufacturer())
                        .addHeader("Model", getModel())
                        .addHeader("Brand", getBrand())
                        .addHeader("Device", getDevice())
                        .addHeader("Accept", "application/json")
                        .addHeader("X-Dralania-Trace-Id", UUID.randomUUID().toString())
                        .addHeader("Dralania-Device-Model", getModel())
                        .addHeader("Connection", "close")
                        .addHeader("Device-Token", state.firebaseToken ?: "null")

                val versionName1 = app.versionName
                if (versionName1 != null) {
                    request.addHeader("dralania-site-id", versionName1)
                }
                val firebaseToken = state.firebaseToken
                if (firebaseToken != null) {
                    request.addHeader("Dralania-Device-Id", firebaseToken)
                }
                // The original method and body are set again explicitly on the rebuilt request.
                var build1 = request.method(method, requestBody).build()

                // A signed-in state without an apiToken throws, aborting this call instead of
                // sending it without auth; signed-out requests carry no Access-Token.
                if (state.authState.isSignedIn()) {
                    val apiToken: Token? = state.apiToken
                    if (apiToken == null) {
                        throw Throwable("auth state is SIGNED_IN but token was null")
                    }

                    build1 = build1.newBuilder().addHeader("Access-Token", apiToken.accessToken)
                            .method(method, requestBody).build()
                }

                var proceed = chain.proceed(build1)
                // Only 403 responses are inspected; every other status is returned unchanged.
                if (proceed.code == HttpURLConnection.HTTP_FORBIDDEN) {
                    // The body is consumed to read the error, so it is rebuilt for the caller below
                    val responseBody = proceed.body!!
                    val string = responseBody.string()
                    try {
                        // A null parse result falls back to ApiError.unknownError(). Parse errors
                        // are only printed, so the 403 still reaches the caller.
                        var apiError = Moshi.Builder().build().adapter(ApiError::class.java).fromJson(string)
                        if (apiError == null) {
                            apiError = ApiError.unknownError()
                        }
                        val code = apiError.code
                        if (code != null) {
                            // Error 40312 clears the stored default site
                            if (code == 40312) {
                                get<SiteListRepository>().clearDefaultSite()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The new body keeps the original content type, so callers can parse the same
                    // error JSON again.
                    val create = string.toResponseBody(responseBody.contentType())
                    proceed = proceed.newBuilder().body(create).build()
                }

                return proceed
            }
        })

        builder.build()
    }

}
