package status

import com.mitanix.baseapp.data.json.entity.GetLocationsResponseJson
import com.mitanix.baseapp.data.json.response.GetCompanyListResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The building's companies (the neighbours), a page at a time; a null location lists them all;
 * and the locations they are on.
 */
interface ForumStatusSource {
    @GET("companies")
    fun getCompanies(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int?,
        @Query("location_id") locationId: Int?
    ): Call<GetCompanyListResponseJson>

    @GET("locations")
    fun getLocations(): Call<GetLocationsResponseJson>
}
