package destination

import app.api.executeCallSilently
import app.destination.DestinationApi
import app.listing.RemoteListViewModel
import app.mapper.EcKeyBase
import app.util.secondsToMillis

class DestinationListLoader(private val destinationApi: DestinationApi) : RemoteListViewModel(EcKeyBase()) {
    /**
     * Cache lifetime is 5 * 60 = 300 seconds.
     */
    override val cacheTimeout = secondsToMillis(5 * 60)
    override fun fetchItems(): List<DestinationListItem>? {
        var data: List<DestinationListItem>? = null
        // data stays null when the callback does not run before the call returns, so callers get
        // null rather than an empty list.
        destinationApi.getDestinationList().executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }

    override fun refreshItems(): List<DestinationListItem>? {
        var data: List<DestinationListItem>? = null
        destinationApi.getDestinationList().executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }
}
