/*
 * SignInTestApp gives BaseApplication fixed answers and, after its start, sets the building name
 * and an empty card-provider list; AboutPlacesTest and DoorOpeningTest run under it too.
 * SignInTest starts Koin before each test with the app's modules plus a module of its own that
 * holds the encrypted store, a Retrofit client on the backend rule's server and a proxy navigator,
 * and it stops Koin after each test. The tests turn the use cases' callbacks into values with
 * await and look objects up in the global container with koin.
 */
package app.auth

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.BaseApplication
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.account.TestPreferences
import app.auth.steps.CodeVerificationAction
import app.auth.steps.CodeVerificationAction.VerificationResult
import app.auth.steps.EmailChallenge
import app.auth.steps.EmailChallenge.ChallengeResult
import app.di2.ModuleDeclaration
import app.di2.analyticsModule
import app.features.FeatureScreenTest.Companion.idleUntil
import app.viewmodel.factory.viewModelModule
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.ui.view.CodeVerificationFragment
import di.apiModule
import navigation.AuthTokenStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Proxy
import java.util.Locale

/** The app's own Application (App) starts the whole program; sign-in needs only its client id and building. */
open class SignInTestApp : BaseApplication() {
    override val activityClass: Class<*> = Any::class.java
    override val receiverClass: Class<*>? = null
    override val icon: Drawable? = null
    override val versionName: String? = null
    override fun getApiSecret() = "secret"
    override fun getApiToken() = "android-client"
    override fun createLocale(): Locale = Locale.UK

    override fun onCreate() {
        super.onCreate()
        BuildingConfig.appName = "lakeviewoffices"
        BuildingConfig.cardProviders = emptyList()
    }
}

/** Sign-in against the backend stand-in: the e-mail step, then the code screen with the mailed code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class SignInTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/signin.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The moves the screens ask AppNavigator for. */
    private val moves = mutableListOf<String>()
    /**
     * Every AuthTokenStore method on this dynamic proxy records its name and returns null, which
     * fits only methods whose return type accepts null; one returning a primitive would throw
     * NullPointerException.
     */
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthTokenStore::class.java)) { _, method, _ ->
        moves += method.name; null
    } as AuthTokenStore

    /** The app's modules with what App's start gives them: the encrypted store, the API client, the navigator. */
    @Before
    fun startApp() {
        startKoin {
            androidContext(context)
            modules(analyticsModule, apiModule, ModuleDeclaration.appModule, app.di.AppModule.getModule(), viewModelModule, module {
                single { TestPreferences.open(context) }
                single {
                    // This client uses the v7 path, where the account and booking tests build
                    // theirs on v1.
                    Retrofit.Builder().baseUrl(backend.server.url() + "/en_GB/api/v7/")
                        .addConverterFactory(MoshiConverterFactory.create()).build()
                }
                single<AuthTokenStore> { navigator }
            })
        }
    }

    @After
    fun stopApp() = stopKoin()

    /**
     * Hands run a callback that stores its argument, then idles until the argument arrives; a
     * callback given null would not end the wait, since only a non-null result ends it.
     */
    private fun <T> await(run: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        run { result = it }
        idleUntil { result != null }
        return result!!
    }

    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    @Test
    fun signsInWithTheMailedCodeOnTheCodeScreen() {
        val email = "anna.novak@lakeview.example"
        // An address in the building's domain answers CodeVerification, after which the rule holds
        // a code for that address.
        assertEquals(ChallengeResult.CodeVerification, await { koin<EmailChallenge>().execute(EmailChallenge.Input(email), it) })

        // A plain FragmentActivity hosts the screen, and the Material Components theme is set
        // before the fragment's view is inflated.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val screen = CodeVerificationFragment().apply { arguments = bundleOf("userEmail" to email) }
        // commitNow builds the view at once, so the next lines can find the code field and the
        // button.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // sentCode gives the code that the rule issued for this address in the e-mail step.
        screen.requireView().findViewById<TextView>(R.id.input_code).text = backend.sentCode(email)
        screen.requireView().findViewById<View>(R.id.btn_verify).performClick()

        // Verification finishes asynchronously; the first call on the proxy navigator marks its
        // end.
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openDestination402"), moves)
        assertEquals(AuthState.VERIFIED, koin<AppStateRepository>().requireState().authState)
        assertEquals(email, koin<SignedInUserRepository>().valueState.value?.email)
    }

    @Test
    fun unknownDomainAndShortCodeStopBeforeASession() {
        assertEquals(ChallengeResult.InvalidEmailDomain,
            await { koin<EmailChallenge>().execute(EmailChallenge.Input("joe@elsewhere.example"), it) })

        // A three-digit code for a known address is refused, and no signed-in user is stored.
        val result = await { koin<CodeVerificationAction>().execute(CodeVerificationAction.CodeInput("123", "anna.novak@lakeview.example"), it) }
        assertEquals(VerificationResult.InvalidCode(), result)
        assertNull(koin<SignedInUserRepository>().valueState.value)
    }
}
