package neighbours

import androidx.lifecycle.MutableLiveData
import app.api.executeCallSilently
import app.listing.ListViewModel
import app.mapper.LocationMapper
import com.mitanix.baseapp.domain.entity.Location
import status.ForumStatusSource

/** The building's locations, one tab of neighbours each, and how many the building has. */
class ForumStore(private val statusSource: ForumStatusSource) : ListViewModel<Location>(LocationMapper) {
    val totalCount = MutableLiveData<Int?>()

    // Null when the call fails.
    override fun fetchList(): List<Location>? {
        var locations: List<Location>? = null
        statusSource.getLocations().executeCallSilently { response ->
            locations = response.locations.map(LocationMapper::toLocation)
            totalCount.postValue(response.paging.totalItems)
        }
        return locations
    }
}
