package app.api2

import com.mitanix.component_access.data.json.entity.AccessRoleJson
import com.mitanix.feature_profile.data.json.request.EditProfileRequestJson
import com.mitanix.feature_profile.data.json.request.EnableNotificationRequestJson
import com.mitanix.feature_profile.data.json.response.EditProfileResponseJson
import com.mitanix.feature_profile.data.json.response.EnablePreCallElevatorsResponseJson
import com.mitanix.feature_profile.data.json.response.GetNotificationPermissionResponseJson

import ds.b_2
import ds.f_2
import ds.n_2
import ds.o_2
import ds.p_2
import ds.s_2

// Endpoints for the user profile, notification settings and elevator access roles.
interface ProfileApi {

    /**
     * Uses the same path as removeAccessRole. Only the leading annotation tells the two apart.
     */
    @o_2("elevators/users/{userUuid}/access-roles/{accessRole}")
    fun addAccessRole(
        @s_2("userUuid") userUuid: String,
        @s_2("accessRole") accessRole: String
    ): bs.a_2<Any?>

    @b_2("elevators/users/{userUuid}/access-roles/{accessRole}")
    fun removeAccessRole(
        @s_2("userUuid") userUuid: String,
        @s_2("accessRole") accessRole: String
    ): bs.a_2<Any?>

    /**
     * Uses the same prefix as getAccessRoles plus "available". Both return lists of
     * AccessRoleJson.
     */
    @f_2("elevators/users/{userUuid}/access-roles/available")
    fun getAvailableAccessRoles(
        @s_2("userUuid") userUuid: String
    ): bs.a_2<List<AccessRoleJson>>

    @f_2("elevators/users/{userUuid}/access-roles")
    fun getAccessRoles(
        @s_2("userUuid") userUuid: String
    ): bs.a_2<List<AccessRoleJson>>

    /**
     * Keyed by a numeric Long id, unlike the uuid-keyed user endpoints. The response body may be
     * null.
     */
    @p_2("users/{id}")
    fun editProfile(
        @s_2("id") id: Long,
        @ds.a_2 body: EditProfileRequestJson
    ): bs.a_2<EditProfileResponseJson?>

    @f_2("access/elevators")
    fun getPreCallElevators(): bs.a_2<EnablePreCallElevatorsResponseJson>

    /**
     * Needs both the user uuid and the notification uuid. The reply is typed Void?, so it carries
     * no content.
     */
    @n_2("users/{userUuid}/notifications/{notificationUuid}")
    fun updateNotification(
        @s_2("userUuid") userUuid: String,
        @s_2("notificationUuid") notificationUuid: String,
        @ds.a_2 body: EnableNotificationRequestJson
    ): bs.a_2<Void?>

    @f_2("users/{userUuid}/notifications")
    fun getNotificationPermission(
        @s_2("userUuid") userUuid: String
    ): bs.a_2<GetNotificationPermissionResponseJson>
}
