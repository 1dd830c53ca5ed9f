package destination

import app.api.executeCallSilently
import app.destination.DestinationApi
import app.listing.RemoteListViewModel
import app.mapper.EcKeyBase
import app.util.secondsToMillis

class DestinationIdSecondaryListLoader(
    private val destinationId: String,
    private val destinationApi: DestinationApi
) : RemoteListViewModel(EcKeyBase()) {
    /**
     * Cached risks expire after 300 seconds (5 * 60).
     */
    override val cacheTimeout = secondsToMillis(5 * 60)
    override fun fetchItems(): List<DestinationSecondaryListItem>? {
        var data: List<DestinationSecondaryListItem>? = null
        // updateRefreshState gets response.size before data is set; an empty response still
        // reports true with size 0.
        destinationApi.getRisks(destinationId).executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }

    override fun refreshItems(): List<DestinationSecondaryListItem>? {
        var data: List<DestinationSecondaryListItem>? = null
        // null is returned if the callback has not run.
        destinationApi.getRisks(destinationId).executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }
}
