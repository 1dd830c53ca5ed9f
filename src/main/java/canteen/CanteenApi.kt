/*
 * Declares the canteen endpoints as a Retrofit interface: paged lists, one canteen by id, and its
 * lunch menu. Each method returns a Call that the caller must run.
 */
package canteen

import com.mitanix.component_canteen.data.json.response.GetCanteenListResponseJson
import com.mitanix.component_canteen.data.json.response.GetCanteenLunchMenuResponseJson
import com.mitanix.component_canteen.data.json.response.GetCanteenResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CanteenApi {
    /**
     * This returns the same response type as getCanteenList. limit has no default, and a null
     * nowOpened drops now_opened from the query.
     */
    @GET("canteens/random")
    fun getCanteenListOrderByRandom(
        @Query("offset") offset: Int? = 0,
        @Query("limit") limit: Int,
        @Query("now_opened") nowOpened: Boolean?
    ): Call<GetCanteenListResponseJson>

    @GET("canteens")
    fun getCanteenList(
        @Query("offset") offset: Int? = 0,
        @Query("limit") limit: Int
    ): Call<GetCanteenListResponseJson>

    @GET("canteens/{canteenId}")
    fun getCanteen(
        @Path("canteenId") canteenId: Long
    ): Call<GetCanteenResponseJson>

    /**
     * The menu path nests under the canteen id, so menus are fetched one canteen at a time.
     */
    @GET("canteens/{canteenId}/lunchmenu")
    fun getCanteenLunchMenu(
        @Path("canteenId") canteenId: Long
    ): Call<GetCanteenLunchMenuResponseJson>
}
