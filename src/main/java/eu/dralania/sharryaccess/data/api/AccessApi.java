/*
 * Declares the HTTP endpoints for a user's virtual access card as a Retrofit interface: fetching
 * its number, issuing, checking, activating, cancelling and permanently revoking it. Each method
 * returns an unexecuted Call, so the caller decides whether to run it synchronously or enqueue it.
 * The response body is turned into the named JSON type by the converter the Retrofit instance was
 * built with.
 */
package eu.dralania.sharryaccess.data.api;

import eu.dralania.sharryaccess.data.json.request.RevokeCardRequestJson;
import eu.dralania.sharryaccess.data.json.response.AccessCardGenericResponseJson;
import eu.dralania.sharryaccess.data.json.response.AccessCardJson;
import eu.dralania.sharryaccess.data.json.response.GetIssueVirtualCardResponseJson;
import eu.dralania.sharryaccess.data.json.response.GetVirtualCardNumberResponseJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AccessApi {

    // get virtual card number
    @GET("card/virtual")
    Call<GetVirtualCardNumberResponseJson> getVirtualCardNumberOfUser();

    // issue virtual card from server side
    @POST("card/virtual/issue")
    Call<GetIssueVirtualCardResponseJson> issueVirtualCard();

    // check card details, active or inactive
    @GET("card/virtual/active")
    Call<AccessCardJson> checkCardDetail(@Query("card_number") String virtual_card_number);


    //revoke virtual card permanently
    @POST("card/virtual/revoke/{userId}")
    Call<AccessCardGenericResponseJson> revokePermanentlyVirtualCardFromUser(@Path("userId") long userId,@Body RevokeCardRequestJson center_id);

    /**
     * Cancels a card by sending DELETE with the card number in the URL path rather than in a query
     * parameter, unlike the check and activate calls.
     */
    @DELETE("card/virtual/{card_number}")
    Call<AccessCardGenericResponseJson> cancelVirtualCard(@Path("card_number") String card_number);

    // activate the virtual card
    @POST("card/virtual/activate")
    Call<AccessCardGenericResponseJson> activateVirtualCard(@Query("card_number") String virtual_card_number);

}
