/*
 * Loads public transport for a list screen: fetchList asks TransportApi for entries with a limit
 * of 50, maps each through the PublicTransportMapper given to ListViewModel, drops nulls and sorts
 * by departure time.
 */
package app.transport.repository

import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.listing.ListViewModel
import app.transport.PublicTransport
import app.transport.api.TransportApi
import transport.PublicTransportMapper

class PublicTransportRepository(
    private val publicTransportApi: TransportApi,
    private val signInUserRepository: SignedInUserRepository
) : ListViewModel<PublicTransport>(PublicTransportMapper) {

    private val limit: Int = 50

    override fun fetchList(): List<PublicTransport>? {
        // Filled by the callback; stays null when the call fails
        var transports: List<PublicTransport>? = null
        executeCallSilently(publicTransportApi.getPublicTransports(limit)) { response ->
            transports = response.transports.mapNotNull { mapItem(it) }
                .sortedBy { it.departureTime }
        }
        // An empty result is returned as null, just like a failed call.
        return transports.takeIf { it?.isNotEmpty() == true }
    }
}
