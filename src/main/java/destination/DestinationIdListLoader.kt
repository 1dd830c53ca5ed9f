/*
 * Loads the guardrails for one destination ID from DestinationApi and hands them unchanged to the
 * RemoteListViewModel base through IdentityMapper. Each fetch keeps the callback's response in a
 * local and reports its size to updateRefreshState.
 */
package destination

import app.api.executeCallSilently
import app.destination.DestinationApi
import app.listing.RemoteListViewModel
import app.mapper.IdentityMapper
import app.util.secondsToMillis
import com.mitanix.component_destination.data.json.response.DestinationGuardrail

class DestinationIdListLoader(private val destinationId: String, private val destinationApi: DestinationApi) : RemoteListViewModel<DestinationGuardrail>(IdentityMapper()) {
    /**
     * Cached guardrails stay valid for 5 * 60 = 300 seconds, converted to milliseconds.
     */
    override fun getCacheTimeout() = (5 * 60).secondsToMillis()
    override fun fetchList(): List<DestinationGuardrail>? {
        var data: List<DestinationGuardrail>? = null
        destinationApi.getGuardrails(destinationId).executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }

    override fun fetchNextPage(): List<DestinationGuardrail>? {
        var data: List<DestinationGuardrail>? = null
        // Sends the same request as fetchList with no page argument, so the full list comes back
        // again; data stays null if the callback never runs.
        destinationApi.getGuardrails(destinationId).executeCallSilently { response -> data = response.also { updateRefreshState(true, response.size) } }
        return data
    }
}
