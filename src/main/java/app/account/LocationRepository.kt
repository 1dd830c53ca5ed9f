package app.account

import app.BaseApplication
import app.api.executeCallSilently
import app.listing.ListViewModel
import app.mapper.LocationMapper
import app.mapper.NewLocationMapper
import com.mitanix.baseapp.domain.entity.NewLocation
import app.api.BaseAuthApi

class LocationRepository(private val baseAuthApi: BaseAuthApi) :
    ListViewModel<NewLocation>(NewLocationMapper) {
    override fun fetchList(): List<NewLocation>? {
        // The version-specific call gives at most one location. A null mapping result leaves the
        // list null rather than empty.
        var locations: List<NewLocation>? = null
        // Without a version name all locations are loaded instead of the version-specific one
        BaseApplication.instance.versionName?.let { version ->
            baseAuthApi.getLocation(version).executeCallSilently { response ->
                locations = mapItem(response)?.let { listOf(it) }
            }
        } ?: run {
            // The full list is rebuilt as NewLocation items: ids become strings and both gps
            // fields are left null.
            baseAuthApi.getLocations().executeCallSilently { response ->
                locations = response.locations
                    .map { LocationMapper.toLocation(json = it) }
                    .map {
                        NewLocation(
                            id = it.id.toString(),
                            name = it.name,
                            type = it.type,
                            gpsLat = null,
                            gpsLng = null
                        )
                    }
            }
        }
        return locations
    }
}
