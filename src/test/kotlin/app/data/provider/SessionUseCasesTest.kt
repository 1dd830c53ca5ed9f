/*
 * Runs the session use cases against the server of a class-wide BackendRule. A password sign-in
 * through a bare OkHttpClient gets real tokens, which each test plants in an AppStateRepository
 * before it runs RefreshSessionUseCase or LogoutUseCase over BaseAuthApi. setUp has to run first:
 * it starts Koin with TestPreferences, a test WorkManager and the logger, and it builds the api on
 * a client whose interceptor reads the saved state at every request, so tokens that a use case
 * saves are sent on the next call. run() executes a use case and pumps the main looper until a
 * condition holds. tearDown stops Koin so that the next setUp can start it again.
 */
package app.data.provider

import app.features.FeatureScreenTest.Companion.idleUntil
import com.mitanix.library_logger.clearLoggedEvents
import android.app.Activity
import android.graphics.drawable.Drawable
import app.BaseApplication
import java.util.Locale
import android.content.Context
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.account.TestPreferences
import app.api.BackendSetting
import app.api.BaseAuthApi
import backend.BackendRule
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The app's base with the token the refresh sends as its client id. */
class SessionTestApp : BaseApplication() {
    override val activityClass: Class<*> = Activity::class.java
    override val receiverClass: Class<*>? = null
    override val icon: Drawable? = null
    override val versionName: String? = null
    override fun getApiSecret() = "secret"
    override fun getApiToken() = "android-test"
    /**
     * Locale.UK matches the en_GB segment of the base URL that the tests call.
     */
    override fun createLocale(): Locale = Locale.UK
}

@RunWith(RobolectricTestRunner::class)
@Config(application = SessionTestApp::class)
class SessionUseCasesTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/session.json")
    }

    /**
     * This is a getter, so each use reads the application Robolectric created for the running
     * test.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private lateinit var appState: AppStateRepository
    private lateinit var api: BaseAuthApi

    @Before
    fun setUp() {
        // startKoin fails if Koin is already running, which is why tearDown stops it after every
        // test.
        startKoin { modules(module { single { TestPreferences.open(context) } }) }
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // The same base goes to the logger and to the api, and signIn builds its URL from the same
        // string, so all three reach one server.
        val base = BackendSetting.baseUrl("https://api.example/en_GB/api/v1/")
        DralaniaLogger.init(context, Retrofit.Builder().baseUrl(base).addConverterFactory(MoshiConverterFactory.create()).build()
            .create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
        appState = AppStateRepository()
        // The signed-in user's token goes with every request, as the app's client sends it.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = appState.requireState().apiToken?.accessToken
            // The state is read when each request is sent, not when the client is built. With no
            // access token, the request goes out without the header.
            chain.proceed(chain.request().newBuilder().apply { token?.let { header("Access-Token", it) } }.build())
        }.build()
        api = Retrofit.Builder().baseUrl(base).client(client).addConverterFactory(MoshiConverterFactory.create()).build()
            .create(BaseAuthApi::class.java)
    }

    @After
    fun tearDown() {
        stopKoin()
        // The logger's database lasts the whole test run: drop what these calls logged, once the
        // events it stores in the background have all arrived.
        clearLoggedEvents()
    }

    private fun signIn(): JSONObject {
        val body = """{"grant_type": "password", "username": "anna@lakeview.example", "password": "pw"}"""
        val request = Request.Builder().url(BackendSetting.baseUrl("https://api.example/en_GB/api/v1/") + "token")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        // use closes the response after its body is read. A body that is not JSON throws from the
        // JSONObject constructor.
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /**
     * Blocks until until() holds, after the use case's work has run on the main looper. idleUntil
     * throws an AssertionError if it never holds within a minute.
     */
    private fun <T, R> run(useCase: app.loading.GuardedLoadingBase<T, R>, input: T, callback: ((R) -> Unit)? = null, until: () -> Boolean) {
        useCase.execute(input, callback)
        idleUntil(until)
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheUserReloaded() {
        val tokens = signIn()
        // The signed-in state has the literal expired as its access token but the server's real
        // refresh token. The first run waits for TokenRefreshed, and the assertion then checks
        // that the access token was replaced.
        appState.saveValue(AppState(authState = AuthState.SIGNED_IN, apiToken = Token("expired", tokens.getString("refresh_token"))))
        val user = SignedInUserRepository(api)
        val events = mutableListOf<RefreshSessionUseCase.Event>()
        val refresh = RefreshSessionUseCase(api, user, appState, api)

        run(refresh, RefreshSessionUseCase.Input(ignoreLogin = false), { events += it }) { RefreshSessionUseCase.Event.TokenRefreshed in events }
        assertNotEquals("expired", appState.requireState().apiToken!!.accessToken)

        // The server's status of the user becomes the app's auth state.
        run(refresh, RefreshSessionUseCase.Input(false)) { appState.requireState().authState == AuthState.MANUAL_VERIFICATION_WAITING }
        assertEquals("u-1", user.getUserName())
    }

    @Test
    fun loggingOutSignsOutOnTheServerAndKeepsOnlyTheCardKeys() {
        val tokens = signIn()
        appState.saveValue(AppState(authState = AuthState.VERIFIED, apiToken = Token(tokens.getString("access_token"), tokens.getString("refresh_token"))))
        val preferences = TestPreferences.open(context)
        preferences.edit { putString("hid_binary_key", "k"); putString("SiteList", "[]") }
        val user = SignedInUserRepository(api)

        var result: LogoutUseCase.Result? = null
        // LogoutUseCase takes null as its input. The loop ends once its callback has delivered a
        // result.
        run(LogoutUseCase(appState, user, preferences, api, FirebaseAnalytics.getInstance(context)), null, { result = it }) { result != null }

        assertEquals(AuthState.ANONYMOUS, appState.requireState().authState)

        assertNull(user.valueState.value)
        // This call goes through the interceptor with whatever token the state now holds, and the
        // server refuses it with 401.
        assertEquals(401, api.getUser().execute().code())
        assertTrue(preferences.contains("hid_binary_key"))
        assertFalse(preferences.contains("SiteList"))
    }
}
