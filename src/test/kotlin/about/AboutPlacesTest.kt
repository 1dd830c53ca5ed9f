/*
 * Takes AboutPlaceViewModel from the Koin container that FeatureScreenTest builds over the backend
 * rule and loads the places from about.json. It checks their order, their regions and the filter
 * by selected regions. The rule is a class rule, so one server serves every test in the class.
 */
package about

import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The places around the building, as the app's Koin module builds their list, from the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class AboutPlacesTest : FeatureScreenTest({ backend }) {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/about.json")
    }

    init { BuildingConfig.cardProviders = emptyList() }

    @Test
    fun placesComeByPriorityAndFilterByAmenity() {
        val places = koin.get<AboutPlaceViewModel>().apply { refresh() }
        idleUntil { places.list.value != null }
        assertEquals(listOf("Lake Cafe", "Bistro", "Gym"), places.list.value!!.map { it.title })
        assertEquals(setOf("Food", "Sport"), places.regions.value!!.map { it.name }.toSet())

        // filteredPlaces is only recomputed while it has an observer, so an empty one is attached
        // before its value is read.
        places.filteredPlaces.observeForever {}
        places.selectedRegions.value = setOf(1L) // Food
        assertEquals(setOf("Lake Cafe", "Bistro"), places.filteredPlaces.value!!.map { it.title }.toSet())
        // An empty selection filters nothing out, so all three places come back.
        places.selectedRegions.value = emptySet()
        assertEquals(3, places.filteredPlaces.value!!.size)
    }
}
