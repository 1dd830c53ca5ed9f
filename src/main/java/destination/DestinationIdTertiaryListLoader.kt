package destination

import app.api.executeCallSilently
import app.destination.DestinationApi
import app.listing.RemoteListViewModel
import app.mapper.EcKeyBase
import app.util.secondsToMillis

class DestinationIdTertiaryListLoader(
    private val destinationId: String,
    private val destinationApi: DestinationApi
) : RemoteListViewModel(EcKeyBase()) {
    /**
     * Cache lifetime is 5 * 60 = 300 seconds.
     */
    override val cacheTimeout = secondsToMillis(5 * 60)
    override fun fetchItems(): List<DestinationTertiaryListItem>? {
        var data: List<DestinationTertiaryListItem>? = null
        // data is read right after the call, so a value is returned only when the callback has
        // already run; otherwise the result is null.
        destinationApi.getTransportations(destinationId).executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }

    override fun refreshItems(): List<DestinationTertiaryListItem>? {
        var data: List<DestinationTertiaryListItem>? = null
        // Refresh follows the same null rule.
        destinationApi.getTransportations(destinationId).executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }
}
