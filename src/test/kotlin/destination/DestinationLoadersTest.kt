package destination

import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import androidx.lifecycle.LiveData
import com.mitanix.base.domain.BuildingConfig
import backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.koin.core.parameter.parametersOf

// The destination screens' loaders as the app's Koin modules define them, reading the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class DestinationLoadersTest : FeatureScreenTest({ backend }) {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/destinations.json")
    }

    // The app module reads the card providers when it is built; App sets them at its start.
    init { BuildingConfig.cardProviders = emptyList() }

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
