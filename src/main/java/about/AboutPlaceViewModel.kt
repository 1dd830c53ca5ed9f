/*
 * Loads places from the about API, maps each JSON item through the inherited mapItem, and returns
 * them sorted by descending priority. As a side effect, each fetch posts the set of every amenity
 * found on those places to regions. selectedRegions drives filteredPlaces, which filters the
 * current list by the chosen amenity ids.
 */
package about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.about.api.AboutApi
import app.about.mapper.PlaceMapper
import app.api.executeCallSilently
import app.listing.RemoteListViewModel
import com.mitanix.component_about.domain.entity.AboutAmenity
import com.mitanix.component_about.domain.entity.Retailer

class AboutPlaceViewModel constructor(
    private val aboutApi: AboutApi
) : RemoteListViewModel<Retailer>(PlaceMapper) {
    val regions: MutableLiveData<Set<AboutAmenity>> = MutableLiveData()
    val selectedRegions: MutableLiveData<Set<Long>> = MutableLiveData(emptySet())
    /**
     * This is recomputed only when selectedRegions emits, and it reads list at that moment. A null
     * list gives an empty set, and an empty selection returns every place.
     */
    val filteredPlaces: LiveData<Set<Retailer>> = selectedRegions.map { selectedRegions: Set<Long> ->
        val places = list.value ?: return@map emptySet()
        if (selectedRegions.isEmpty()) return@map places.toSet()
        // Keep places that share at least one amenity with the selection
        places.filter {
            it.amenities
                .map { amenity -> amenity.id }
                .intersect(selectedRegions)
                .isNotEmpty()
        }.toSet()
    }

    /**
     * This always returns null, and getPlaces takes no paging arguments.
     */
    override fun fetchNextPage(): List<Retailer>? {
        return null
    }

    override fun fetchList(): List<Retailer>? {
        var response: List<Retailer>? = null
        // response is assigned only inside this callback. If the callback never runs, response
        // stays null and a null value is posted to regions.
        executeCallSilently(aboutApi.getPlaces()) {
            response = it.places.mapNotNull { placesJson -> mapItem(placesJson) }
        }

        val reg = response?.flatMap { it.amenities }?.toSet()
        regions.postValue(reg)
        // The arguments are swapped so that higher priority comes first: priorities 1, 5, 3 sort
        // to 5, 3, 1.
        return response?.sortedWith { filterAttribute1: Retailer, filterAttribute2: Retailer ->
            compareValues(
                filterAttribute2.priority,
                filterAttribute1.priority
            )
        }
    }

}
