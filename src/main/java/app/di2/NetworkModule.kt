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
//-LATER import app.account.SiteListRepository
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

    val app = BaseApplication.instance

    single<Retrofit> {
        // The locale is read only when this singleton is first created, so a later locale
        // change does not alter the base URL.
        val url = BackendSetting.baseUrl("https://tenant.booking.example/${app.locale}/api/v7/")

        Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(MoshiConverterFactory.create())
                .client(get<OkHttpClient>())
                .build()
    }

    // Registered under the "mockApi" qualifier so it does not clash with the unqualified Retrofit.
    // It shares the same OkHttpClient, so signing and headers apply to it too.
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
        // At level NONE the interceptor stays in the chain but logs nothing.
        logging.level = HttpLoggingInterceptor.Level.NONE
        logging
    }

    //-LATER single<OkHttpClient> {
        //-LATER val builder = OkHttpClient.Builder()
                //-LATER .addInterceptor(get<HttpLoggingInterceptor>())

        //-LATER // ChainInterceptor is skipped whenever Espresso is on the classpath, so
        //-LATER // instrumented tests run without it.
        //-LATER if (!isEspressoPresent()) {
            //-LATER builder.addInterceptor(ChainInterceptor.Builder(androidContext()).build())
        //-LATER }
        //-LATER // Only hosts matching the wildcard are checked. Failures are logged, while
        //-LATER // successful checks are not logged.
        //-LATER builder
                //-LATER .addNetworkInterceptor(certificateTransparencyInterceptor {
                    //-LATER +"*.tenant.booking.example"
                    //-LATER logger = object : CTLogger {
                        //-LATER override fun log(host: String, result: VerificationResult) {
                            //-LATER if (result is VerificationResult.Failure) {
                                //-LATER DralaniaLogger.logEvent(LogComponent.NETWORKING, LogLevel.ERROR, KibanaMessageType(result.toString()))
                            //-LATER }
                        //-LATER }
                    //-LATER }
                //-LATER })
                //-LATER .connectTimeout(60, TimeUnit.SECONDS)
                //-LATER .readTimeout(60, TimeUnit.SECONDS)
                //-LATER .writeTimeout(60, TimeUnit.SECONDS)
        //-LATER // Application interceptors run in the order they are added, so the logging
        //-LATER // interceptor sees each request before these headers exist.
        //-LATER builder.addInterceptor(object : Interceptor {

            //-LATER override fun intercept(chain: Interceptor.Chain): Response {

                //-LATER val url = chain.request().url.toString()
                //-LATER val requestBody = chain.request().body
                //-LATER val method = chain.request().method
                //-LATER // The signature covers only the app name, the URL and the body. Headers
                //-LATER // added below do not change it.
                //-LATER val signature = signRequest(app.appName, url, requestBody)

                //-LATER // State is read on every request, so token and sign-in changes apply from
                //-LATER // the next call.
                //-LATER val state: AppState = get<AppStateRepository>().requireState()

                //-LATER // addHeader appends, so a header already on the request is sent twice.
                //-LATER // With no Firebase token, Device-Token carries the text "null" and the
                //-LATER // device-id header below is left out.
                //-LATER val request = chain.request().newBuilder()
                        //-LATER .addHeader("Application-Token", app.buildVariant)
                        //-LATER .addHeader("Request-Sign", signature)
                        //-LATER .addHeader("Platform", "Android")
                        //-LATER .addHeader("Language", app.locale.toString())
                        //-LATER .addHeader("App-Version", BuildingConfig.appVersion)
                        //-LATER .addHeader("Android-Version", getOsRelease())
                        //-LATER .addHeader("Manufacturer", getManufacturer())
                        //-LATER .addHeader("Model", getModel())
                        //-LATER .addHeader("Brand", getBrand())
                        //-LATER .addHeader("Device", getDevice())
                        //-LATER .addHeader("Accept", "application/json")
                        //-LATER .addHeader("X-Dralania-Trace-Id", UUID.randomUUID().toString())
                        //-LATER .addHeader("Dralania-Device-Model", getModel())
                        //-LATER .addHeader("Connection", "close")
                        //-LATER .addHeader("Device-Token", state.firebaseToken ?: "null")

                //-LATER // The site id header is sent only when versionName is non-null.
                //-LATER val versionName1 = app.versionName
                //-LATER if (versionName1 != null) {
                    //-LATER request.addHeader("dralania-site-id", versionName1)
                //-LATER }
                //-LATER val firebaseToken = state.firebaseToken
                //-LATER if (firebaseToken != null) {
                    //-LATER request.addHeader("Dralania-Device-Id", firebaseToken)
                //-LATER }
                //-LATER var build1 = request.method(method, requestBody).build()

                //-LATER // A signed-in state without an API token throws here, so the call fails
                //-LATER // before reaching the network.
                //-LATER if (state.authState.isSignedIn()) {
                    //-LATER val apiToken: Token? = state.apiToken
                    //-LATER if (apiToken == null) {
                        //-LATER throw Throwable("auth state is SIGNED_IN but token was null")
                    //-LATER }

                    //-LATER // The access token is added after signing, so it is not part of the
                    //-LATER // signature.
                    //-LATER build1 = build1.newBuilder().addHeader("Access-Token", apiToken.accessToken)
                            //-LATER .method(method, requestBody).build()
                //-LATER }

                //-LATER var proceed = chain.proceed(build1)
                //-LATER if (proceed.code == 403) {
                    //-LATER // The body is consumed to read the error, so it is rebuilt for the caller below
                    //-LATER val responseBody = proceed.body!!
                    //-LATER // string() reads the whole body and closes it, so the original body
                    //-LATER // cannot be read again.
                    //-LATER val string = responseBody.string()
                    //-LATER try {
                        //-LATER // A null parse result falls back to ApiError.unknownError(). Parse errors
                        //-LATER // are only printed, so the 403 still reaches the caller.
                        //-LATER var apiError = Moshi.Builder().build().adapter(ApiError::class.java).fromJson(string)
                        //-LATER if (apiError == null) {
                            //-LATER apiError = ApiError.unknownError()
                        //-LATER }
                        //-LATER val code = apiError.code
                        //-LATER if (code != null) {
                            //-LATER // Error 40312 clears the stored default site
                            //-LATER if (code == 40312) {
                                //-LATER get<SiteListRepository>().clearDefaultSite()
                            //-LATER }
                        //-LATER }
                    //-LATER } catch (e: Exception) {
                        //-LATER e.printStackTrace()
                    //-LATER }

                    //-LATER // The rebuilt body keeps the original content type.
                    //-LATER val create = string.toResponseBody(responseBody.contentType())
                    //-LATER proceed = proceed.newBuilder().body(create).build()
                //-LATER }

                //-LATER return proceed
            //-LATER }
        //-LATER })

        //-LATER builder.build()
    //-LATER }

}
