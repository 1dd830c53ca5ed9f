package accessapi

import com.mitanix.library_access.data.json.request.ChangeBadgeStateRequestJson
import com.mitanix.library_access.data.json.request.IssueCardRequestJson
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The access library's card management API: a user's badges (virtual, wallet and plastic cards),
 * issuing and revoking them, their state, and the card formats the user may be issued.
 */
interface AccessApi {

    @GET("card-management/users/{userUuid}/badges")
    fun getBadges(@Path("userUuid") userUuid: String): Call<List<BadgeDataJson>>

    /** The same badges, as the plastic card list reads them. */
    @GET("card-management/users/{userUuid}/badges")
    fun getCards(@Path("userUuid") userUuid: String): Call<List<BadgeDataJson>>

    @POST("card-management/users/{userUuid}/badges")
    fun issueBadge(
        @Path("userUuid") userUuid: String,
        @Body request: IssueCardRequestJson,
    ): Call<BadgeDataJson>

    @PUT("card-management/users/{userUuid}/badges/{badgeId}/state")
    fun updateBadgeState(
        @Path("userUuid") userUuid: String,
        @Path("badgeId") badgeId: String,
        @Query("state") state: String,
    ): Call<BadgeDataJson>

    @PUT("card-management/users/{userUuid}/badges/{badgeId}/state")
    fun changeBadgeState(
        @Path("userUuid") userUuid: String,
        @Path("badgeId") badgeId: String,
        @Query("state") state: String,
    ): Call<BadgeDataJson>

    /** Sets the state of a plastic card, found by its card number. */
    @PUT("card-management/users/{userUuid}/cards/{cardNumber}/state")
    fun deactivate(
        @Path("userUuid") userUuid: String,
        @Path("cardNumber") cardNumber: String,
        @Query("state") state: String,
    ): Call<BadgeDataJson>

    @PUT("card-management/users/{userUuid}/badges/{badgeId}/devices/{deviceId}/state")
    fun changeDeviceBadgeState(
        @Path("userUuid") userUuid: String,
        @Path("badgeId") badgeId: String,
        @Path("deviceId") deviceId: String,
        @Body request: ChangeBadgeStateRequestJson,
    ): Call<BadgeDataJson>

    @DELETE("card-management/users/{userUuid}/badges/{badgeId}")
    fun revokeBadge(
        @Path("userUuid") userUuid: String,
        @Path("badgeId") badgeId: String,
    ): Call<Any?>

    @DELETE("card-management/users/{userUuid}/badges/{badgeId}/wallet/{accessKey}")
    fun revokeWalletBadge(
        @Path("userUuid") userUuid: String,
        @Path("badgeId") badgeId: String,
        @Path("accessKey") accessKey: String,
    ): Call<Any?>

    /** The card formats of the user's site, or of the given sites (null: the current site). */
    @GET("card-management/users/{userUuid}/card-formats")
    fun createCardFormatRequest(
        @Path("userUuid") userUuid: String,
        @Query("filter[site][]") sites: List<String>?,
    ): Call<List<CardFormatNewJson>>
}
