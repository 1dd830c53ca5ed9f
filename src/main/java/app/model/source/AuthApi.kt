/*
 * Declares the Retrofit endpoints for sign-in and agreements: reading an external-auth result by
 * uuid, the token exchanges for challenge codes and company checks, user verification, and
 * reading, accepting or deleting the terms and privacy agreements. Each method only builds a Call,
 * so nothing is sent until the caller executes or enqueues it.
 */
package app.model.source

import com.mitanix.baseapp.data.json.response.RefreshTokenResponseJson
import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import com.mitanix.feature_auth.data.json.request.CompanyRequestJson
import com.mitanix.feature_auth.data.json.request.CreateUserVerificationRequestJson
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import com.mitanix.feature_auth.data.json.response.CompanyCheckJson
import com.mitanix.feature_auth.data.json.response.CreateUserVerificationResponseJson
import com.mitanix.feature_auth.data.json.response.RequestChallengeCodeResponseJson
import com.mitanix.feature_auth.data.json.response.ResponseChallengeCodeResponseJson
import com.mitanix.feature_auth.data.json.response.ShowAgreementResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthApi {

    @GET(value = "external-auths/response")
    fun getExternalAuthResponse(
        @Query("uuid") uuid: String
    ): Call<RefreshTokenResponseJson>

    /**
     * Four methods post to the same token path and differ only in the body type that is serialized
     * and the type the response is parsed into, so the method chosen decides the request shape.
     */
    @POST(value = "token")
    fun submitChallengeResponse(
        @Body request: ResponseChallengeCodeRequestJson
    ): Call<ResponseChallengeCodeResponseJson>

    @POST(value = "token")
    fun requestChallengeCode(
        @Body request: ChallengeCodeRequestJson
    ): Call<RequestChallengeCodeResponseJson>

    /**
     * userId fills the {userId} segment, so 42 gives users/42/verification.
     */
    @POST(value = "users/{userId}/verification")
    fun createUserVerification(
        @Path(value = "userId") userId: Long,
        @Body request: CreateUserVerificationRequestJson
    ): Call<CreateUserVerificationResponseJson>

    /**
     * Sends the same body as requestChallengeCode but declares Any, so the response is not bound
     * to a specific response class.
     */
    @POST(value = "token")
    fun requestTokenRaw(
        @Body request: ChallengeCodeRequestJson
    ): Call<Any>

    @POST(value = "token")
    fun checkCompany(
        @Body request: CompanyRequestJson
    ): Call<CompanyCheckJson>

    @GET(value = "agreements/terms")
    fun getTermsAgreement(): Call<ShowAgreementResponseJson>

    /**
     * With Void, any response body is discarded, and success can only be judged from the response
     * status.
     */
    @DELETE(value = "agreements/terms")
    fun deleteTermsAgreement(): Call<Void>

    @POST(value = "agreements/terms")
    fun acceptTerms(): Call<Void>

    /**
     * floorId is sent under the location_id name, so arguments 3 and 7 request
     * agreements/privacy?company_id=3&location_id=7.
     */
    @GET(value = "agreements/privacy")
    fun getPrivacyAgreement(
        @Query("company_id") companyId: Long,
        @Query("location_id") floorId: Long
    ): Call<ShowAgreementResponseJson>

    @DELETE(value = "agreements/privacy")
    fun deletePrivacyAgreement(): Call<Void>

    @POST(value = "agreements/privacy")
    fun acceptPrivacy(): Call<Void>

}
