/*
 * Exercises AppStateRepository and CustomLinkRepository with a Koin container that holds only the
 * encrypted store, and the executeCall and toApiError helpers against the backend rule's
 * account.json. A restart is played by stopping Koin and starting it again. That opens a fresh
 * TestPreferences over the same preferences file, so new repository instances must read back what
 * earlier ones saved.
 */
package app.account

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.api.BaseAuthApi
import app.api.executeCall
import app.api.toApiError
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.entity.TutorialState
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// The app's own App class joins the build with its start; these repositories need none of it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountStateTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/account.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * The default points at the class rule's server; another URL gives a client that the rule does
     * not serve.
     */
    private fun retrofit(url: String = backend.server.url()): Retrofit = Retrofit.Builder()
        .baseUrl("$url/en_GB/api/v1/")
        .addConverterFactory(MoshiConverterFactory.create())
        .build()

    /** Starts what these repositories need of the app: the encrypted store. */
    private fun startApp() {
        startKoin { modules(module { single { TestPreferences.open(context) } }) }
    }

    @Before
    fun setUp() = startApp()

    @After
    fun tearDown() {
        // Koin is global, and startKoin in the next test's setUp would fail while this container
        // is still running.
        stopKoin()
    }

    /**
     * Runs idleUntil until the LiveData holds a non-null value and returns that value.
     */
    private fun <T : Any> awaitValue(live: LiveData<out T?>): T {
        idleUntil { live.value != null }
        return live.value!!
    }

    @Test
    fun appStateAndLoadedLinksSurviveARestart() {
        val appState = AppStateRepository()
        assertEquals(AuthState.DEFAULT, appState.requireState().authState)
        assertFalse(appState.readFlag(PreferenceKey.USER_PSEUDO_ID_ENABLED))
        appState.saveValue(AppState(authState = AuthState.SIGNED_IN))
        appState.writeFlag(PreferenceKey.USER_PSEUDO_ID_ENABLED, true)
        val links = CustomLinkRepository(retrofit().create(BaseAuthApi::class.java))
        links.refresh()
        assertEquals("Building web", awaitValue(links.list).single().label)

        // Plays a restart: the next startApp opens a new TestPreferences instance over the same
        // file.
        stopKoin()
        startApp()

        val restored = AppStateRepository()
        assertEquals(AuthState.SIGNED_IN, restored.requireState().authState)
        assertTrue(restored.readFlag(PreferenceKey.USER_PSEUDO_ID_ENABLED))
        restored.markTutorialFinished()
        // A third instance sees the finished tutorial, so markTutorialFinished wrote it through to
        // the store.
        assertEquals(TutorialState.FINISHED, AppStateRepository().requireState().tutorialState)
        // This client's address is not the rule's server and refresh is never called, so the link
        // can only come from what the first repository stored.
        val storedLinks = CustomLinkRepository(retrofit("http://127.0.0.1:9").create(BaseAuthApi::class.java))
        assertEquals("link-1", storedLinks.list.value!!.single().uuid)
    }

    @Test
    fun executeCallHandsOnTheResponseAndErrorsKeepTheServersMessage() {
        // The failure path reports to Crashlytics, which needs the app's Firebase; not started here.
        val outcomes = mutableListOf<String>()
        // The three lambdas record which path ran: success, error or failure; the rule's answer
        // takes only the first.
        executeCall(retrofit().create(BaseAuthApi::class.java).getCustomLinks(),
            { outcomes += "success:" + it.body()!!.single().uuid }, { outcomes += "error" }, { outcomes += "failure" })
        assertEquals(listOf("success:link-1"), outcomes)

        val body = """{"code": 40401, "error": "not_found", "user_message": "Nothing here."}"""
        val error: ApiError = Response.error<Any>(404, body.toResponseBody()).toApiError()
        assertEquals("Nothing here.", error.user_message)
        assertEquals(404, error.httpResponseCode)
        // A body of null yields no error object, so toApiError falls back to unknownError with the
        // HTTP code taken from the response, here 500.
        assertEquals(ApiError.unknownError().apply { httpResponseCode = 500 }, Response.error<Any>(500, "null".toResponseBody()).toApiError())
    }
}
