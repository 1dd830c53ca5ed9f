package destination

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import app.destination.DestinationApi
import backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.create

// The destination screens' loaders, on the API the app creates, reading the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DestinationLoadersTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/destinations.json")
    }

    private val api: DestinationApi = Retrofit.Builder()
        .baseUrl("${backend.server.url()}/en_GB/api/v7/")
        .addConverterFactory(MoshiConverterFactory.create())
        .build()
        .create()

    private fun <T : Any> awaitValue(live: LiveData<out T?>): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            live.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value arrived")
    }

    @Test
    fun listsDestinationsAndTheRisksOfOne() {
        val destinations = DestinationListLoader(api).apply { refresh() }
        val loaded = awaitValue(destinations.list)
        assertEquals(listOf("Prague office", "Lisbon office"), loaded.map { it.name })
        assertEquals(true, loaded.first().isMyDestination)

        // Only the chosen destination's risks.
        val risks = DestinationIdSecondaryListLoader("prg", api).apply { refresh() }
        assertEquals(listOf("Pickpockets"), awaitValue(risks.list).map { it.name })
    }
}
