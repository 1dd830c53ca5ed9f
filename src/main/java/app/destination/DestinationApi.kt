/*
 * Declares the Retrofit GET endpoints for destination data; each method returns an unexecuted Call
 * that the caller must execute or enqueue. Settings and the destination list are global, while
 * risks, transportations and guardrails take a destination id that is substituted into the path.
 */
package app.destination

import com.mitanix.component_destination.data.json.response.Destination
import com.mitanix.component_destination.data.json.response.DestinationGuardrail
import com.mitanix.component_destination.data.json.response.DestinationRisk
import com.mitanix.component_destination.data.json.response.DestinationSettings
import com.mitanix.component_destination.data.json.response.DestinationTransportation

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface DestinationApi {
    @GET("mckinsey/settings")
    fun getSettings(): Call<DestinationSettings>

    @GET("mckinsey/destinations/{destinationId}/risks")
    fun getRisks(@Path("destinationId") destinationId: String): Call<List<DestinationRisk>>

    @GET("mckinsey/destinations/{destinationId}/transportations")
    fun getTransportations(@Path("destinationId") destinationId: String): Call<List<DestinationTransportation>>

    /**
     * Omitting the argument sends limit=10000 as a query parameter, so callers normally get the
     * whole list in one response.
     */
    @GET("mckinsey/destinations")
    fun getDestinationList(
        @Query(
            "limit"
        ) limit: Int = 10000
    ): Call<List<Destination>>

    @GET("mckinsey/destinations/{destinationId}/guardrails")
    fun getGuardrails(@Path("destinationId") destinationId: String): Call<List<DestinationGuardrail>>
}
