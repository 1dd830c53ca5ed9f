package app.report

import com.mitanix.feature_report.data.json.request.ActivateServiceTicketRequestJson
import com.mitanix.feature_report.data.json.request.CreateServiceTicketRequestJson
import com.mitanix.feature_report.data.json.request.SendAudienceRequestJson
import com.mitanix.feature_report.domain.entity.ServiceTicketJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The service tickets a report becomes: created as a draft, given the location or building it
 * concerns as its audience, then activated (status "new").
 */
interface ReportAPI {
    @POST("service-tickets")
    fun createServiceTicket(@Body request: CreateServiceTicketRequestJson): Call<ServiceTicketJson>

    @POST("service-tickets/{id}/audiences")
    fun sendAudience(@Path("id") id: String, @Body request: SendAudienceRequestJson): Call<Unit>

    @PATCH("service-tickets/{id}")
    fun activateServiceTicket(@Path("id") id: String, @Body request: ActivateServiceTicketRequestJson): Call<ServiceTicketJson>
}
