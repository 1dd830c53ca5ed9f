package app.auth

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Looper
import com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel
import navigation.AuthTokenStore
import org.koin.core.module.dsl.viewModel
import java.lang.reflect.Proxy
import app.auth.steps.AppStateResetAction
import app.auth.steps.ResendCodeStep
import androidx.test.core.app.ApplicationProvider
import app.BaseApplication
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.account.TestPreferences
import app.api.BaseAuthApi
import app.auth.agreement.ContactListStore
import app.auth.steps.CodeVerificationAction
import app.auth.steps.CodeVerificationAction.VerificationResult
import app.auth.steps.EmailChallenge
import app.auth.steps.EmailChallenge.ChallengeResult
import app.model.source.AuthApi
import app.settings.api.ForumLocalStore
import backend.BackendRule
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.AuthState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import settings.repository.SettingsRepository
import java.util.Locale

/** The app's own Application (App) starts the whole program; sign-in needs only its client id. */
class SignInTestApp : BaseApplication() {
    override val activityClass: Class<*> = Any::class.java
    override val receiverClass: Class<*>? = null
    override val icon: Drawable? = null
    override val versionName: String? = null
    override fun getApiSecret() = "secret"
    override fun getApiToken() = "android-client"
    override fun createLocale(): Locale = Locale.UK
}

/** The sign-in steps of the sign-in screens against the backend stand-in: e-mail, mailed code, session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class SignInTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/signin.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val retrofit by lazy {
        Retrofit.Builder().baseUrl(backend.server.url() + "/en_GB/api/v7/")
            .addConverterFactory(MoshiConverterFactory.create()).build()
    }
    private val analytics get() = FirebaseAnalytics.getInstance(context)

    /** The moves the screens ask AppNavigator for. */
    private val moves = mutableListOf<String>()
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthTokenStore::class.java)) { _, method, _ ->
        moves += method.name; null
    } as AuthTokenStore

    /** What App starts before any screen: the encrypted store, the account, the steps and their navigator. */
    @Before
    fun startApp() {
        startKoin {
            modules(module {
                single { TestPreferences.open(context) }
                single { retrofit.create(BaseAuthApi::class.java) }
                single { SignedInUserRepository(get()) }
                single { AppStateRepository() }
                single { SiteListRepository(get(), get()) }
                single { FirebaseAnalytics.getInstance(context) }
                single { SettingsRepository(retrofit.create(ForumLocalStore::class.java)) }
                single { CodeVerificationAction(retrofit.create(AuthApi::class.java), get(), get(), get()) }
                single { ResendCodeStep(retrofit.create(AuthApi::class.java), get()) }
                single { AppStateResetAction(get(), get()) }
                single<AuthTokenStore> { navigator }
                // As the app's view model module defines it: the screen's arguments hold the e-mail.
                viewModel { params ->
                    CodeVerificationViewModel(params.get<android.os.Bundle>().getString("userEmail")!!, get(), get(), get(), get(), get(), get())
                }
            })
        }
    }

    @After
    fun stopApp() = stopKoin()

    private fun <T> await(run: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        run { result = it }
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            result?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("the step did not answer")
    }

    private val appState get() = get<AppStateRepository>(AppStateRepository::class.java)
    private val user get() = get<SignedInUserRepository>(SignedInUserRepository::class.java)

    private fun emailChallenge() = EmailChallenge(
        retrofit.create(AuthApi::class.java), ContactListStore(), analytics,
        SettingsRepository(retrofit.create(ForumLocalStore::class.java)),
        get(SiteListRepository::class.java),
    )

    private fun codeVerification() = CodeVerificationAction(retrofit.create(AuthApi::class.java), appState, user, analytics)

    @Test
    fun signsInWithTheMailedCode() {
        val email = "anna.novak@lakeview.example"
        assertEquals(ChallengeResult.CodeVerification, await { emailChallenge().execute(EmailChallenge.Input(email), it) })

        val result = await { codeVerification().execute(CodeVerificationAction.CodeInput(backend.sentCode(email), email), it) }
        assertEquals(VerificationResult.Success(), result)
        assertEquals(AuthState.VERIFIED, appState.requireState().authState)
        assertEquals(email, user.valueState.value?.email)
    }

    @Test
    fun unknownDomainAndShortCodeStopBeforeASession() {
        assertEquals(ChallengeResult.InvalidEmailDomain,
            await { emailChallenge().execute(EmailChallenge.Input("joe@elsewhere.example"), it) })

        val result = await { codeVerification().execute(CodeVerificationAction.CodeInput("123", "anna.novak@lakeview.example"), it) }
        assertEquals(VerificationResult.InvalidCode(), result)
        assertNull(user.valueState.value)
    }
}
