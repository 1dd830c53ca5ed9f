/*
 * Declares the Retrofit calls that read the dashboard of a given type, a list of content blocks,
 * and a single content block by id. Each method returns a Call that has not been executed yet.
 */
package dashboard.api

import com.mitanix.feature_dashboard.data.json.response.GetContentBlockListResponseJson
import com.mitanix.feature_dashboard.data.json.response.GetContentBlockResponseJson
import com.mitanix.feature_dashboard.data.json.response.GetDashboardResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Dashboard API interface
 */
interface DashboardApi {

    /**
     * Get dashboard data
     */
    @GET("dashboard")
    fun getDashboard(
        @Query("type") type: String?
    ): Call<GetDashboardResponseJson>

    /**
     * By default this sends offset=0 and no-limit=true; passing a null offset makes Retrofit leave
     * that query parameter out.
     */
    @GET("content-blocks")
    fun getContentBlocksList(
        @Query("offset") offset: Int? = 0,
        @Query("no-limit") noLimit: Boolean = true
    ):Call<GetContentBlockListResponseJson>

    /**
     * The id fills the contentBlockId path segment.
     */
    @GET("content-blocks/{contentBlockId}")
    fun getContentBlock(@Path("contentBlockId") id: Long):Call<GetContentBlockResponseJson>
}
