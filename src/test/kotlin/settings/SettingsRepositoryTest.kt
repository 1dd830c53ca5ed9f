/*
 * Tests SettingsRepository against a backend server loaded from backend/settings.json, reached
 * through a Retrofit ForumLocalStore with Moshi. Koin, holding only the test preferences, is
 * started before each test and stopped after it. The test loads the settings from the server,
 * restarts Koin, and then reads them back through a repository pointed away from that server.
 */
package settings

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.account.TestPreferences
import app.features.FeatureScreenTest.Companion.idleUntil
import app.settings.api.ForumLocalStore
import backend.BackendRule
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.component_settings.domain.entity.TutorialFeature
import org.junit.After
import org.junit.Assert.assertEquals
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
import settings.repository.SettingsRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsRepositoryTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/settings.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * The server takes its paths after the "api/v7/" segment, so this prefix reaches its data.
     */
    private fun repository(url: String = backend.server.url()) = SettingsRepository(
        Retrofit.Builder().baseUrl("$url/en_GB/api/v7/").addConverterFactory(MoshiConverterFactory.create())
            .build().create(ForumLocalStore::class.java)
    )

    @Before
    fun startApp() {
        startKoin { modules(module { single { TestPreferences.open(context) } }) }
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * Waits until loading is over and a timestamp is set, so the value returned comes from a
     * finished refresh.
     */
    private fun awaitLoaded(repository: SettingsRepository): Settings? {
        repository.refresh()
        idleUntil { repository.loading.value == false && repository.getTimestamp().value != null }
        return repository.valueState.value
    }

    @Test
    fun loadsTheSettingsAndKeepsThemForTheNextStart() {
        // Before any refresh, the repository already holds a value with the community module
        // enabled.
        assertEquals(true, repository().valueState.value?.modules?.community?.enabled)

        // !! fails the test if the load gave no settings.
        val loaded = awaitLoaded(repository())!!
        assertEquals("20016000", loaded.app?.minimalAndroidVersion)
        assertEquals("support@lakeview.example", loaded.general?.supportEmail)
        assertEquals(false, loaded.modules?.events?.enabled)
        assertEquals(14, loaded.modules?.parking?.reservationDaysAhead)
        assertEquals(listOf(TutorialFeature.TUTORIAL_PARKING), loaded.modules?.tutorial?.features)

        // The restart makes the preferences open again from scratch, so the values below must come
        // from what was stored, not from the old instance.
        stopApp()
        startApp()
        // No refresh is made and this address is not the test server, so the settings can only
        // come from what was kept.
        val kept = repository("http://127.0.0.1:9").valueState.value!!
        assertEquals(loaded.general, kept.general)
        assertEquals(loaded.modules?.parking, kept.modules?.parking)
        assertEquals(false, kept.modules?.events?.enabled)
    }
}
