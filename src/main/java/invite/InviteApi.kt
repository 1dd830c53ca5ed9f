/*
 * Declares the guestbook invitation and reception endpoints, which Retrofit turns into an
 * implementation. Each method only builds a Call, so nothing is sent until the caller executes or
 * enqueues it. Calls about a single invitation put its numeric id in the path.
 */
package invite

import com.mitanix.component_invite.data.json.request.CreateInviteRequestJson
import com.mitanix.component_invite.data.json.request.EditInviteRequestJson
import com.mitanix.component_invite.data.json.response.GetCompanySettingsAllAsVipsResponseJson
import com.mitanix.component_invite.data.json.response.GetInvitationsResponseJson
import com.mitanix.component_invite.data.json.response.GetReceptionResponseJson
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call

/**
 * Every call returns a Call. Endpoints with no response content use Void.
 */
interface InviteApi {
    /**
     * Paged list: offset 40 with limit 20 asks for the third page of twenty.
     */
    @GET("guestbook/invitation")
    fun getInvitations(
            @Query("offset")
            offset: Int,
            @Query("limit")
            limit: Int
    ): Call<GetInvitationsResponseJson>

    /**
     * Asks for a resend of an existing invitation, which is named only by its id in the path.
     */
    @POST("guestbook/{invitationId}/resend")
    fun resendInvitation(@Path("invitationId") invitationId: Long): Call<Void>

    /**
     * The URL already holds key=invite_all_as_vips, and inviteAllAsVips defaults to that same
     * value for the key query.
     */
    @GET("guestbook/companies/{companyUuid}/settings?key=invite_all_as_vips")
    fun getCompanySettingsAllAsVips(
            @Path("companyUuid")
            companyUuid: String,
            @Query("key")
            inviteAllAsVips: String = "invite_all_as_vips"
    ): Call<GetCompanySettingsAllAsVipsResponseJson>

    @PUT("guestbook/{invitationId}")
    fun editInvitation(
            @Path("invitationId") invitationId: Long,
            @Body body: EditInviteRequestJson
    ): Call<Void>

    @DELETE("guestbook/{invitationId}")
    fun deleteInvitation(
            @Path("invitationId") invitationId: Long
    ): Call<Void>

    @POST("guestbook")
    fun createInvitation(@Body body: CreateInviteRequestJson): Call<Void>

    @GET("receptions")
    fun getReceptions(): Call<GetReceptionResponseJson>
}
