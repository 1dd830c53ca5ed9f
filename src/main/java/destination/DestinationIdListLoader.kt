package destination

import app.api.executeCallSilently
import app.destination.DestinationApi
import app.listing.RemoteListViewModel
import app.mapper.EcKeyBase
import app.util.secondsToMillis

class DestinationIdListLoader(private val destinationId: String, private val destinationApi: DestinationApi) : RemoteListViewModel(EcKeyBase()) {
    /**
     * Cached results go stale after 5 * 60 = 300 seconds.
     */
    override val cacheTimeout = secondsToMillis(5 * 60)
    override fun fetchItems(): List<DestinationGuardRails>? {
        var data: List<DestinationGuardRails>? = null
        // Returns null unless the callback has run before this call returns; also reports the list
        // size before data is assigned.
        destinationApi.getGuardrails(destinationId).executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }

    override fun refreshItems(): List<DestinationGuardRails>? {
        var data: List<DestinationGuardRails>? = null
        destinationApi.getGuardrails(destinationId).executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }
}
