/*
 * Runs the paged transportation list call through a request queue: start puts a first-page request
 * in the static requestList, and execute sends it through the shared Retrofit API. The callback
 * passes the parsed body or an error result to notifyResult, or the throwable to notifyFailure.
 * The request's status moves from PENDING to DONE on any HTTP reply, or to ERROR when the call
 * itself fails.
 */
package eu.dralania.cde.publictransport.service;

import android.content.Context;

import eu.dralania.cde.publictransport.rest.GetTransportationListRequest;
import eu.dralania.cde.publictransport.rest.GetTransportationListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTransportationListService extends BaseService {

    // ------------------------------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------------------------------

    public static final String                    TAG                          = GetTransportationListService.class.getSimpleName();


    // ------------------------------------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------------------------------------

    // Requests handed to this service
    //
    public static List<ApiBaseRequest> requestList         = new ArrayList<>();


    // ------------------------------------------------------------------------------------------------
    // Start method
    // ------------------------------------------------------------------------------------------------

    public static void start(Context context, int pEventId, Integer pLimit) {

        // Every request starts at offset 0 and page 1, with only the limit taken from the caller,
        // so this entry point only ever asks for the first page.
        enqueueRequest(context, GetTransportationListService.class, new GetTransportationListRequest(pEventId, 0, 1, pLimit), requestList);

    }


    // ------------------------------------------------------------------------------------------------
    // Response data handling
    // ------------------------------------------------------------------------------------------------

    public static void deliverResult(GetTransportationListService service, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {

        // Forwards to notifyResult with null as the throwable, whatever t holds.
        service.notifyResult(requestId, request, result, response, null);

    }


    // ------------------------------------------------------------------------------------------------
    // Getters & Setters
    // ------------------------------------------------------------------------------------------------

    @Override
    public List<ApiBaseRequest> getQueue() {
        // The list is static, so every instance of this service shares the same queue.
        return requestList;
    }


    // ------------------------------------------------------------------------------------------------
    // BaseService's essential methods
    // ------------------------------------------------------------------------------------------------

    @Override
    public void execute(final ApiBaseRequest pRequest) {

        // Throws ClassCastException if any other request type reaches this service.
        final GetTransportationListRequest lRequest = (GetTransportationListRequest) pRequest;

        lRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // enqueue returns at once; the outcome arrives later through one of the two callback
        // methods below.
        BaseService.apiServer.getTransportationList(lRequest.getOffset(), lRequest.getPage(), lRequest.getLimit()).enqueue(new Callback<GetTransportationListResult>() {

            @Override
            public void onResponse(Call<GetTransportationListResult> call, Response<GetTransportationListResult> response) {

                // Hide progress indicator
                //
                LoadingIndicator.dismiss();

                ApiBaseDataResult result;

                // True only for HTTP codes 200 to 299; the parsed body is then used, and Retrofit
                // gives it as null for a 204 or 205 reply.
                if (response.isSuccessful()) {

                    result = response.body();

                } else {

                    // Any other status becomes a bare error result, and the raw response travels
                    // with it to deliverResult.
                    result = new ApiSimpleErrorResult();
                }

                // DONE covers both success and HTTP error, so the status alone does not tell them
                // apart; check the result type.
                lRequest.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetTransportationListService.this, lRequest.getId(), lRequest, result, response, null);

            }

            @Override
            public void onFailure(Call<GetTransportationListResult> call, Throwable t) {

                t.toString();

                // Hide progress indicator
                //
                LoadingIndicator.hide();

                lRequest.setStatus(ApiBaseRequest.Status.ERROR);

                // notifyFailure receives only the id and the throwable, with null for the request
                // and the result.
                notifyFailure(lRequest.getId(), null, null, t);

            }
        });

    }

}
