/*
 * Loads the transportation entries for one destination ID from DestinationApi, which
 * IdentityMapper passes unchanged to the RemoteListViewModel base. The response callback assigns
 * the local result and reports the item count to updateRefreshState, and each fetch method returns
 * that result afterwards.
 */
package destination

import app.api.executeCallSilently
import app.destination.DestinationApi
import app.listing.RemoteListViewModel
import app.mapper.IdentityMapper
import app.util.secondsToMillis
import com.mitanix.component_destination.data.json.response.DestinationTransportation

class DestinationIdTertiaryListLoader(
    private val destinationId: String,
    private val destinationApi: DestinationApi
) : RemoteListViewModel<DestinationTransportation>(IdentityMapper()) {
    /**
     * Sets a cache timeout of 5 * 60 = 300 seconds, in milliseconds.
     */
    override fun getCacheTimeout() = (5 * 60).secondsToMillis()
    override fun fetchList(): List<DestinationTransportation>? {
        var data: List<DestinationTransportation>? = null
        // If the callback does not run, data is still null when returned.
        destinationApi.getTransportations(destinationId).executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }

    override fun fetchNextPage(): List<DestinationTransportation>? {
        var data: List<DestinationTransportation>? = null
        // Repeats the getTransportations request unchanged, so the full list comes back again.
        destinationApi.getTransportations(destinationId).executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }
}
