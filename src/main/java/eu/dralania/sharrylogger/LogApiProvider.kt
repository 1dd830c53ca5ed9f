/*
 * Builds the Retrofit LogApi used for uploads, once, when logApiInstance is first read. invoke
 * takes the context, token and HTTP-logging flag from DralaniaLogger, so init must already have
 * run. It then builds an OkHttpClient with a disk cache plus logging and token interceptors, and
 * wraps it in a Moshi-backed Retrofit.
 */
package eu.dralania.sharrylogger

import android.content.Context
import app.api.BackendSetting
import eu.dralania.sharrylogger.api.LogApi
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import logging.core.data.remote.ApiTokenInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.create

/**
 * Used as the lazy initializer for logApiInstance, so it reads DralaniaLogger state set by init.
 */
internal object LogApiProvider : () -> LogApi {
    override operator fun invoke(): LogApi {
        val context = DralaniaLogger.context
        val apiToken = DralaniaLogger.apiToken
        val enableHttpLogs = DralaniaLogger.enableHttpLogs

        val okHttpClient = provideOkHttpClient(
            appContext = context,
            apiToken = apiToken,
            enableHttpLogs = enableHttpLogs
        )
        val logRetrofit = buildRetrofit(
            metaApiBaseUrl = BackendSetting.baseUrl("https://logging.service.example/api/v1/"),
            okHttpClient = okHttpClient
        )

        // retrofit2.create is the reified extension, so LogApi is inferred from the return type.
        return logRetrofit.create()
    }
}

/**
 * Timeouts are 30 seconds each for connect, read and write; interceptors run in the order they are
 * added, logging first, then the token one.
 */
private fun provideOkHttpClient(
    appContext: Context,
    apiToken: String,
    enableHttpLogs: Boolean
): OkHttpClient {
    // 10 MiB
    val cacheSize = 10 * 1024.0.pow(2)
    // 10 * 1024^2 gives 10,485,760 bytes, computed as a Double and converted by toLong; the cache
    // lives under the app's cache directory.
    val cache = Cache(appContext.cacheDir, cacheSize.toLong())
    val loggingInterceptor = HttpLoggingInterceptor().apply {
        // BODY logs full request and response bodies, while NONE turns off this interceptor's
        // output.
        level = if (enableHttpLogs) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }
    return OkHttpClient.Builder()
        .cache(cache)
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(ApiTokenInterceptor(apiToken))
        .build()
}

private fun buildRetrofit(
    metaApiBaseUrl: String,
    okHttpClient: OkHttpClient
): Retrofit {
    // Moshi converts the bodies; Retrofit rejects a base URL that does not end in a slash.
    return Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create())
        .baseUrl(metaApiBaseUrl)
        .client(okHttpClient)
        .build()
}
