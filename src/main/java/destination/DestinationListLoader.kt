/*
 * Loads the full destination list from DestinationApi for the RemoteListViewModel base, with
 * IdentityMapper leaving each item as it is. Each fetch keeps the callback's response in a local,
 * reports its size, and returns null if no response arrives.
 */
package destination

import app.api.executeCallSilently
import app.destination.DestinationApi
import app.listing.RemoteListViewModel
import app.mapper.IdentityMapper
import app.util.secondsToMillis
import com.mitanix.component_destination.data.json.response.Destination

class DestinationListLoader(private val destinationApi: DestinationApi) : RemoteListViewModel<Destination>(IdentityMapper()) {
    /**
     * The list stays cached for 300 seconds (5 * 60), in milliseconds.
     */
    override fun getCacheTimeout() = (5 * 60).secondsToMillis()
    override fun fetchList(): List<Destination>? {
        var data: List<Destination>? = null
        destinationApi.getDestinationList().executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }

    override fun fetchNextPage(): List<Destination>? {
        // Makes the same call as fetchList, with no paging argument.
        var data: List<Destination>? = null
        destinationApi.getDestinationList().executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }
}
