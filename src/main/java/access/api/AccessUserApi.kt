package access.api

import app.util2.getBrand
import app.util2.getModel
import retrofit2.Call as ApiCall
import com.mitanix.baseapp.data.json.response.GetBlackListedDevicesResponseJson
import com.mitanix.baseapp.data.json.response.GetCardProvidersResponseJson
import com.mitanix.baseapp.data.json.response.GetUserResponseJson
import com.mitanix.component_access.data.json.entity.AccessRoleJson
import com.mitanix.component_access.data.json.entity.SiteSettingsJson
import com.mitanix.component_access.data.json.request.UpdateAccessUserPinJson
import com.mitanix.component_access.data.json.request.UpdateUserAcsPhotoRequestJson
import com.mitanix.component_access.data.json.response.GetAcsUserPhotoJson
import com.mitanix.component_access.data.json.response.GetAvailableCardsResponseJson
import retrofit2.http.Body as BodyParam
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST as PostRequest
import retrofit2.http.PUT as PutRequest
import retrofit2.http.Query

/**
 * Endpoints for a user's access data: cards, blacklisted devices, roles, photo, site settings and
 * PIN.
 */
interface AccessUserApi {

    @PostRequest("card-management/users/{userUuid}/cards/virtual/request-access")
    fun requestVirtualCardAccess(@Path("userUuid") userUuid: String): ApiCall<GetUserResponseJson>

    @GET("card-providers")
    fun getCardProviders(@Query("filter[name]") cardProvider: String): ApiCall<GetCardProvidersResponseJson>

    /**
     * Filters default to this Android device, so callers usually pass only the provider and
     * technology.
     */
    @GET("blacklisted-devices")
    fun getBlacklistedDevices(
            @Query("filter[card_provider_uuid]") cardProviderUuid: String,
            @Query("filter[wireless_technology]") wirelessTechnology: String?,
            @Query("filter[platform]") platform: String = "android",
            @Query("filter[name]") deviceName: String = getBrand() + " " + getModel()
    ): ApiCall<GetBlackListedDevicesResponseJson>

    @GET("access/users/{userUuid}/access-roles")
    fun getAccessRoles(@Path("userUuid") userUuid: String): ApiCall<List<AccessRoleJson>>

    /**
     * Reads from access/{userUuid}/image, while updateUserPhoto writes to
     * access/users/{user}/images.
     */
    @GET("access/{userUuid}/image")
    fun getUserPhoto(
            @Path("userUuid") userUuid: String
    ): ApiCall<GetAcsUserPhotoJson>

    @GET("sites/{site}/settings")
    fun getSiteSettings(
            @Path("site") siteUuid: String
    ): ApiCall<SiteSettingsJson>

    @GET("card-management/companies/{companyUuid}/cards/available")
    fun getAvailableCards(
            @Path("companyUuid") companyUuid: String
    ): ApiCall<GetAvailableCardsResponseJson>

    /**
     * Any? as the result type means the response body is not used.
     */
    @PutRequest("access/users/{user}/images")
    fun updateUserPhoto(
        @Path("user") userUuid: String,
        @BodyParam updateUserAcsPhotoRequest: UpdateUserAcsPhotoRequestJson
    ): ApiCall<Any?>

    /**
     * The PIN is sent as a PUT on the user resource itself, not on a PIN sub-path.
     */
    @PutRequest("access/users/{userUuid}")
    fun updateUserPin(
        @Path("userUuid") userUuid: String,
        @BodyParam updateAccessUserPinJson: UpdateAccessUserPinJson,
    ): ApiCall<Any?>

}
