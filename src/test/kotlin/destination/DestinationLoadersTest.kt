package destination

import app.features.FeatureScreenTest.Companion.idleUntil
import com.mitanix.library_logger.clearLoggedEvents
import android.app.Application
import androidx.lifecycle.LiveData
import app.account.TestPreferences
import app.di2.ModuleDeclaration
import com.mitanix.base.domain.BuildingConfig
import backend.BackendRule
import di.apiModule
import androidx.work.testing.WorkManagerTestInitHelper
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// The destination screens' loaders as the app's Koin modules define them, reading the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DestinationLoadersTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/destinations.json")
    }

    // The app's API and loader definitions; the network module's Retrofit (which needs the app's
    // signing and session) is replaced by a plain one on the stand-in.
    // The app module reads the card providers when it is built; App sets them at its start.
    init { BuildingConfig.cardProviders = emptyList() }

    private val koin = startKoin {
        modules(apiModule, ModuleDeclaration.appModule, module {
            single<Retrofit> {
                Retrofit.Builder().baseUrl("${backend.server.url()}/en_GB/api/v7/")
                    .addConverterFactory(MoshiConverterFactory.create()).build()
            }
            single { TestPreferences.open(RuntimeEnvironment.getApplication()) }
        })
    }.koin

    // The API calls log through the app's logger, which needs WorkManager.
    init {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())
        DralaniaLogger.init(RuntimeEnvironment.getApplication(), koin.get<Retrofit>().create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
    }

    @After
    fun tearDown() {
        stopKoin()
        // The logger's database lasts the whole test run: drop what these calls logged, once the
        // events it stores in the background have all arrived.
        clearLoggedEvents()
    }

    private fun <T : Any> awaitValue(live: LiveData<out T?>): T {
        idleUntil { live.value != null }
        return live.value!!
    }

    @Test
    fun listsDestinationsAndTheRisksOfOne() {
        val destinations = koin.get<DestinationListLoader>().apply { refresh() }
        val loaded = awaitValue(destinations.list)
        assertEquals(listOf("Prague office", "Lisbon office"), loaded.map { it.name })
        assertEquals(true, loaded.first().isMyDestination)

        // Only the chosen destination's risks.
        val risks = koin.get<DestinationIdSecondaryListLoader> { parametersOf("prg") }.apply { refresh() }
        assertEquals(listOf("Pickpockets"), awaitValue(risks.list).map { it.name })
    }
}
