/*
 * Declares the Retrofit GET endpoints for the about section, guides and places. Each method only
 * builds a Call, which the caller must execute or enqueue, and each path is resolved against the
 * Retrofit instance's base URL.
 */
package app.about.api

import retrofit2.Call
import com.mitanix.component_about.data.json.response.GetAboutResponseJson
import com.mitanix.component_about.data.json.response.GetContactsResponseJson
import com.mitanix.component_about.data.json.response.GetDocumentsResponseJson
import com.mitanix.component_about.data.json.response.GetGalleryResponseJson
import com.mitanix.component_about.data.json.response.GetGuideDetailResponseJson
import com.mitanix.component_about.data.json.response.GetGuidesResponseJson
import com.mitanix.component_about.data.json.response.GetPlacesResponseJson
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AboutApi {
    @GET("about")
    fun getAbout(): Call<GetAboutResponseJson>

    @GET("about_contacts")
    fun getContacts(): Call<GetContactsResponseJson>

    @GET("about_documents")
    fun getDocuments(): Call<GetDocumentsResponseJson>

    /**
     * By default this requests offset 0, limit 10, type lifeInBuilding, and other values are sent
     * as given.
     */
    @GET("about-gallery")
    fun getGallery(
        @Query("offset") offset: Int? = 0,
        @Query("limit") limit: Int? = 10,
        @Query("type") type: String = "lifeInBuilding"
    ): Call<GetGalleryResponseJson>

    /**
     * Retrofit leaves a null query value out of the URL, so the default onboarding = null sends no
     * onboarding filter.
     */
    @GET("guides")
    fun getGuides(
        @Query("offset") offset: Int? = 0,
        @Query("limit") limit: Int? = 20,
        @Query("onboarding") onboarding: Boolean? = null
    ): Call<GetGuidesResponseJson>

    /**
     * The id replaces the path segment, so guideId 42 requests guides/42.
     */
    @GET("guides/{guideId}")
    fun getGuideDetail(
        @Path("guideId") guideId: Long
    ): Call<GetGuideDetailResponseJson>

    /**
     * Both flags default to true and are sent as true or false query values.
     */
    @GET("places")
    fun getPlaces(
        @Query("no-limit") noLimit: Boolean = true,
        @Query("enabled") enabled: Boolean = true
    ): Call<GetPlacesResponseJson>

}
