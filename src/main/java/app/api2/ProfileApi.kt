/*
 * Retrofit turns each method into an HTTP request: it fills the path placeholders from the @Path
 * arguments and serializes any @Body object as the request body. Every method returns an
 * unexecuted Call, so nothing is sent until the caller runs execute or enqueue. The access-role
 * and notification methods key on a string user UUID, while editProfile keys on a numeric id.
 */
package app.api2

import com.mitanix.component_access.data.json.entity.AccessRoleJson
import com.mitanix.feature_profile.data.json.request.EditProfileRequestJson
import com.mitanix.feature_profile.data.json.request.EnableNotificationRequestJson
import com.mitanix.feature_profile.data.json.response.EditProfileResponseJson
import com.mitanix.feature_profile.data.json.response.EnablePreCallElevatorsResponseJson
import com.mitanix.feature_profile.data.json.response.GetNotificationPermissionResponseJson

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

// Endpoints for the user profile, notification settings and elevator access roles.
interface ProfileApi {

    /**
     * This POST adds a role and the DELETE below removes one on the same path; neither response
     * body is given a type, as Any?.
     */
    @POST("elevators/users/{userUuid}/access-roles/{accessRole}")
    fun addAccessRole(
        @Path("userUuid") userUuid: String,
        @Path("accessRole") accessRole: String
    ): Call<Any?>

    @DELETE("elevators/users/{userUuid}/access-roles/{accessRole}")
    fun removeAccessRole(
        @Path("userUuid") userUuid: String,
        @Path("accessRole") accessRole: String
    ): Call<Any?>

    /**
     * Differs from getAccessRoles only by the trailing available segment; both decode a list of
     * AccessRoleJson.
     */
    @GET("elevators/users/{userUuid}/access-roles/available")
    fun getAvailableAccessRoles(
        @Path("userUuid") userUuid: String
    ): Call<List<AccessRoleJson>>

    @GET("elevators/users/{userUuid}/access-roles")
    fun getAccessRoles(
        @Path("userUuid") userUuid: String
    ): Call<List<AccessRoleJson>>

    @PUT("users/{id}")
    fun editProfile(
        @Path("id") id: Long,
        @Body body: EditProfileRequestJson
    ): Call<EditProfileResponseJson?>

    @GET("access/elevators")
    fun getPreCallElevators(): Call<EnablePreCallElevatorsResponseJson>

    /**
     * Updates one notification of one user; the Void type means no response body is read.
     */
    @PATCH("users/{userUuid}/notifications/{notificationUuid}")
    fun updateNotification(
        @Path("userUuid") userUuid: String,
        @Path("notificationUuid") notificationUuid: String,
        @Body body: EnableNotificationRequestJson
    ): Call<Void?>

    @GET("users/{userUuid}/notifications")
    fun getNotificationPermission(
        @Path("userUuid") userUuid: String
    ): Call<GetNotificationPermissionResponseJson>
}
