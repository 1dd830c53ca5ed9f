/*
 * Declares the Retrofit endpoints for fetching the metrics list and a single metrics detail, each
 * returning a Call.
 */
package metrics

import retrofit2.Call
import com.mitanix.component_metrics.data.json.response.GetMetricsDetailResponseJson
import com.mitanix.component_metrics.data.json.response.GetMetricsListResponseJson
import retrofit2.http.GET
import retrofit2.http.Path

interface MetricsApi {
    @GET("metrics")
    fun getMetricsList(): Call<GetMetricsListResponseJson>

    /**
     * Puts the id into the URL path, so id 7 requests metrics/7.
     */
    @GET("metrics/{metricsId}")
    fun getMetricsDetail(@Path("metricsId") id: Long): Call<GetMetricsDetailResponseJson>
}
