package invite

import com.mitanix.component_invite.data.json.request.CreateInviteRequestJson
import com.mitanix.component_invite.data.json.request.EditInviteRequestJson
import com.mitanix.component_invite.data.json.response.GetCompanySettingsAllAsVipsResponseJson
import com.mitanix.component_invite.data.json.response.GetInvitationsResponseJson
import com.mitanix.component_invite.data.json.response.GetReceptionResponseJson
import retrofit2.http.Body as BodyParam
import retrofit2.http.DELETE as DeleteRequest
import retrofit2.http.GET
import retrofit2.http.POST as PostRequest
import retrofit2.http.PUT as PutRequest
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call as ApiCall

/**
 * Every call returns an ApiCall. Endpoints with no response content use Void.
 */
interface InviteApi {
    /**
     * Pages through invitations, with offset and limit sent as query parameters.
     */
    @GET("guestbook/invitation")
    fun getInvitations(
            @Query("offset")
            offset: Int,
            @Query("limit")
            limit: Int
    ): ApiCall<GetInvitationsResponseJson>

    /**
     * invitationId fills the path segment, and no request body is sent.
     */
    @PostRequest("guestbook/{invitationId}/resend")
    fun resendInvitation(@Path("invitationId") invitationId: Long): ApiCall<Void>

    @GET("guestbook/companies/{companyUuid}/settings?key=invite_all_as_vips")
    fun getCompanySettingsAllAsVips(
            @Path("companyUuid")
            companyUuid: String,
            @Query("key")
            inviteAllAsVips: String = "invite_all_as_vips"
    ): ApiCall<GetCompanySettingsAllAsVipsResponseJson>

    /**
     * Sends body as the payload for the invitation named in the path.
     */
    @PutRequest("guestbook/{invitationId}")
    fun editInvitation(
            @Path("invitationId") invitationId: Long,
            @BodyParam body: EditInviteRequestJson
    ): ApiCall<Void>

    @DeleteRequest("guestbook/{invitationId}")
    fun deleteInvitation(
            @Path("invitationId") invitationId: Long
    ): ApiCall<Void>

    /**
     * The result is Void, so this call does not return the new invitation's id.
     */
    @PostRequest("guestbook")
    fun createInvitation(@BodyParam body: CreateInviteRequestJson): ApiCall<Void>

    @GET("receptions")
    fun getReceptions(): ApiCall<GetReceptionResponseJson>
}
