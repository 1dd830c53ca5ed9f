/*
 * Loads the risks for one destination ID from DestinationApi for the RemoteListViewModel base,
 * with IdentityMapper passing each item through unchanged. Both fetch methods send getRisks and
 * return null unless the response callback runs.
 */
package destination

import app.api.executeCallSilently
import app.destination.DestinationApi
import app.listing.RemoteListViewModel
import app.mapper.IdentityMapper
import app.util.secondsToMillis
import com.mitanix.component_destination.data.json.response.DestinationRisk

class DestinationIdSecondaryListLoader(
    private val destinationId: String,
    private val destinationApi: DestinationApi
) : RemoteListViewModel<DestinationRisk>(IdentityMapper()) {
    /**
     * A risk list counts as fresh for 300 seconds (5 * 60), turned into milliseconds.
     */
    override fun getCacheTimeout() = (5 * 60).secondsToMillis()
    override fun fetchList(): List<DestinationRisk>? {
        var data: List<DestinationRisk>? = null
        destinationApi.getRisks(destinationId).executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }

    override fun fetchNextPage(): List<DestinationRisk>? {
        var data: List<DestinationRisk>? = null
        // Has no page parameter, so every call reloads all risks and reports that count to
        // updateRefreshState.
        destinationApi.getRisks(destinationId).executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }
}
