/*
 * Retrofit declarations for the access-control backend: virtual card access, card providers,
 * blacklisted devices, access roles, user photos, site settings, available company cards and PIN
 * updates. Each method only describes a request. Retrofit builds the implementation and resolves
 * the relative paths against its base URL. It returns a Call that does nothing until it is
 * executed or enqueued. Path values fill the braces in the route, and Query values become filter
 * parameters.
 */
package access.api

import app.util2.getBrand
import app.util2.getModel
import retrofit2.Call
import com.mitanix.baseapp.data.json.response.GetBlackListedDevicesResponseJson
import com.mitanix.baseapp.data.json.response.GetCardProvidersResponseJson
import com.mitanix.baseapp.data.json.response.GetUserResponseJson
import com.mitanix.component_access.data.json.entity.AccessRoleJson
import com.mitanix.component_access.data.json.entity.SiteSettingsJson
import com.mitanix.component_access.data.json.request.UpdateAccessUserPinJson
import com.mitanix.component_access.data.json.request.UpdateUserAcsPhotoRequestJson
import com.mitanix.component_access.data.json.response.GetAcsUserPhotoJson
import com.mitanix.component_access.data.json.response.GetAvailableCardsResponseJson
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface AccessUserApi {

    @POST("card-management/users/{userUuid}/cards/virtual/request-access")
    fun requestVirtualCardAccess(@Path("userUuid") userUuid: String): Call<GetUserResponseJson>

    @GET("card-providers")
    fun getCardProviders(@Query("filter[name]") cardProvider: String): Call<GetCardProvidersResponseJson>

    /**
     * Callers that leave out the last two arguments send platform android and a device name made
     * from getBrand and getModel joined by a space, worked out at each call. Retrofit leaves a
     * null wirelessTechnology out of the query.
     */
    @GET("blacklisted-devices")
    fun getBlacklistedDevices(
            @Query("filter[card_provider_uuid]") cardProviderUuid: String,
            @Query("filter[wireless_technology]") wirelessTechnology: String?,
            @Query("filter[platform]") platform: String = "android",
            @Query("filter[name]") deviceName: String = getBrand() + " " + getModel()
    ): Call<GetBlackListedDevicesResponseJson>

    @GET("access/users/{userUuid}/access-roles")
    fun getAccessRoles(@Path("userUuid") userUuid: String): Call<List<AccessRoleJson>>

    @GET("access/{userUuid}/image")
    fun getUserPhoto(
            @Path("userUuid") userUuid: String
    ): Call<GetAcsUserPhotoJson>

    @GET("sites/{site}/settings")
    fun getSiteSettings(
            @Path("site") siteUuid: String
    ): Call<SiteSettingsJson>

    @GET("card-management/companies/{companyUuid}/cards/available")
    fun getAvailableCards(
            @Path("companyUuid") companyUuid: String
    ): Call<GetAvailableCardsResponseJson>

    /**
     * The response body is typed Any?, so these PUT calls define no response shape, and callers
     * learn success or failure from the response status.
     */
    @PUT("access/users/{user}/images")
    fun updateUserPhoto(
        @Path("user") userUuid: String,
        @Body updateUserAcsPhotoRequest: UpdateUserAcsPhotoRequestJson
    ): Call<Any?>

    @PUT("access/users/{userUuid}")
    fun updateUserPin(
        @Path("userUuid") userUuid: String,
        @Body updateAccessUserPinJson: UpdateAccessUserPinJson,
    ): Call<Any?>

}
