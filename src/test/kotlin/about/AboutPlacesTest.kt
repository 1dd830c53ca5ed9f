package about

import android.app.Application
import app.account.TestPreferences
import app.di2.ModuleDeclaration
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import di.apiModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// The places around the building, as the app's Koin module builds their list, from the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AboutPlacesTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/about.json")
    }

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

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun placesComeByPriorityAndFilterByAmenity() {
        val places = koin.get<AboutPlaceViewModel>().apply { refresh() }
        idleUntil { places.list.value != null }
        assertEquals(listOf("Lake Cafe", "Bistro", "Gym"), places.list.value!!.map { it.title })
        assertEquals(setOf("Food", "Sport"), places.regions.value!!.map { it.name }.toSet())

        places.filteredPlaces.observeForever {}
        places.selectedRegions.value = setOf("Food")
        assertEquals(setOf("Lake Cafe", "Bistro"), places.filteredPlaces.value!!.map { it.title }.toSet())
        places.selectedRegions.value = emptySet()
        assertEquals(3, places.filteredPlaces.value!!.size)
    }
}
