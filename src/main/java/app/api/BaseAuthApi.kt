/*
 * Declares the Retrofit endpoints for the signed-in user's data. Each method returns an unexecuted
 * Call that the caller runs once with execute or enqueue, and each path is relative, so it
 * resolves against the base URL the Retrofit instance was built with.
 */
package app.api

import com.mitanix.baseapp.data.json.entity.CustomLinkJson
import com.mitanix.baseapp.data.json.entity.GetLocationsResponseJson
import com.mitanix.baseapp.data.json.entity.NewLocationJson
import com.mitanix.baseapp.data.json.entity.SiteDetailJson
import com.mitanix.baseapp.data.json.entity.SiteJson
import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.data.json.response.GetCompanyDetailResponseJson
import com.mitanix.baseapp.data.json.response.GetUserResponseJson
import com.mitanix.baseapp.data.json.response.RefreshTokenResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The signed-in user's own data: the user, the session token, the sites and locations, the company
 * and the custom links.
 */
interface BaseAuthApi {

    @GET("users/me")
    fun getUser(): Call<GetUserResponseJson>

    @POST("token/refresh")
    fun refreshToken(@Body request: RefreshTokenRequestJson): Call<RefreshTokenResponseJson>

    /**
     * Sends DELETE to the token path; with Void as the body type, the outcome shows only in the
     * response's status code.
     */
    @DELETE("token")
    fun logout(): Call<Void>

    /**
     * Retrofit URL-encodes the path value, so a user name with a slash or space stays one path
     * segment.
     */
    @GET("users/{user}/sites")
    fun fetchSites(@Path("user") userName: String): Call<List<SiteJson>>

    @GET("sites/{site}")
    fun fetchSiteDetail(@Path("site") siteId: String): Call<SiteDetailJson>

    @GET("locations/app-versions/{version}")
    fun getLocation(@Path("version") version: String): Call<NewLocationJson>

    @GET("locations")
    fun getLocations(): Call<GetLocationsResponseJson>

    /**
     * The Long id is written into the path as its decimal text, such as companies/42.
     */
    @GET("companies/{company}")
    fun getCompany(@Path("company") companyId: Long): Call<GetCompanyDetailResponseJson>

    @GET("custom-links")
    fun getCustomLinks(): Call<List<CustomLinkJson>>

    @GET("custom-links/{targetType}/{uuid}")
    fun getLinks(@Path("targetType") targetType: String, @Path("uuid") uuid: String): Call<List<CustomLinkJson>>
}
