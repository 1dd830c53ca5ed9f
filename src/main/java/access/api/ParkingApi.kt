/*
 * Retrofit declarations for parking: locations, the user's license plates, company parking spots
 * and recommendations, and a user's parking reservations from creation to cancellation or release.
 * Adding and editing a plate send the same LicensePlateRequestJson body. Each method returns an
 * unexecuted Call whose response is decoded into the declared type.
 */
package access.api

import retrofit2.Call
import com.mitanix.component_access.data.json.entity.ParkingReservationJson
import com.mitanix.component_access.data.json.entity.ParkingSpotJson
import com.mitanix.component_access.data.json.request.CreateParkingReservationRequestJson
import com.mitanix.component_access.data.json.request.LicensePlateRequestJson
import com.mitanix.component_access.data.json.request.ReleaseParkingReservationRequestJson
import com.mitanix.component_access.data.json.response.AddLicensePlatesResponseJson
import com.mitanix.component_access.data.json.response.EditLicensePlatesResponseJson
import com.mitanix.component_access.data.json.response.GetCompanyParkingSpotsResponseJson
import com.mitanix.component_access.data.json.response.GetLicensePlatesResponseJson
import com.mitanix.component_access.data.json.response.GetLocationListResponseJson
import com.mitanix.component_access.data.json.response.GetParkingSpotsResponseJson
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ParkingApi {

    @GET("locations")
    fun getLocations(): Call<GetLocationListResponseJson>

    @POST("parking/license-plates")
    fun addLicensePlates(@Body body: LicensePlateRequestJson): Call<AddLicensePlatesResponseJson>

    @GET("parking/license-plates")
    fun getLicensePlates(): Call<GetLicensePlatesResponseJson>

    /**
     * Void? means no response body is read, so only the status tells whether the plate was
     * deleted.
     */
    @DELETE("parking/license-plates/{licensePlateUuid}")
    fun deleteLicensePlate(@Path("licensePlateUuid") licensePlateUuid: String): Call<Void?>

    @PUT("parking/license-plates/{licensePlateUuid}")
    fun editLicensePlate(
        @Path("licensePlateUuid") licensePlateUuid: String,
        @Body body: LicensePlateRequestJson
    ): Call<EditLicensePlatesResponseJson>

    /**
     * companyId is typed Any, so Retrofit turns whatever is passed into the path through its
     * string conversion, which by default is toString. The same route is declared again as
     * getCompanyParkingSpots with a different response type.
     */
    @GET("parking/companies/{companyId}/spots")
    fun getParkingSpots(@Path("companyId") companyId: Any): Call<GetParkingSpotsResponseJson>

    @POST("parking/users/{userUuid}/reservations")
    fun createParkingReservation(@Path("userUuid") userUuid: String, @Body request: CreateParkingReservationRequestJson): Call<ParkingReservationJson>

    @GET("parking/companies/{companyUuid}/spots")
    fun getCompanyParkingSpots(
            @Path("companyUuid") companyUuid: String
    ): Call<GetCompanyParkingSpotsResponseJson>

    /**
     * Retrofit rejects a null path value when it builds the request, so a company UUID must be
     * present even though the type allows null. from and to are sent as plain query strings.
     */
    @GET("parking/companies/{companyUuid}/recommendations")
    fun getParkingRecommendations(
            @Path("companyUuid") companyUuid: String?,
            @Query("from") from: String,
            @Query("to") to: String
    ): Call<List<ParkingSpotJson>>

    @GET("parking/users/{userUuid}/reservations")
    fun getUserParkingReservations(
            @Path("userUuid") userUuid: String,
    ): Call<List<ParkingReservationJson>>

    /**
     * Cancelling deletes the reservation and returns no body. Release below is a POST with a
     * request body that returns the updated reservation.
     */
    @DELETE("parking/users/{userUuid}/reservations/{parkingReservationUuid}")
    fun cancelParkingReservation(
            @Path("userUuid") userUuid: String,
            @Path("parkingReservationUuid") parkingReservationUuid: String,
    ): Call<Void?>

    @POST("parking/users/{userUuid}/reservations/{parkingReservationUuid}/release")
    fun releaseParkingReservation(
            @Path("userUuid") userUuid: String,
            @Path("parkingReservationUuid") parkingReservationUuid: String,
            @Body request: ReleaseParkingReservationRequestJson
    ): Call<ParkingReservationJson>
}
