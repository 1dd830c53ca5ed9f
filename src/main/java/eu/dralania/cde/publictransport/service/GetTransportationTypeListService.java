/*
 * Fetches the transportation type list through a request queue: start puts a request holding only
 * an id in the static requestList, and execute sends the parameterless call through the shared
 * Retrofit API. On any HTTP reply the request becomes DONE and the body or an error result goes to
 * notifyResult. When the call itself fails it becomes ERROR and the throwable goes to
 * notifyFailure.
 */
package eu.dralania.cde.publictransport.service;

import android.content.Context;

import eu.dralania.cde.publictransport.rest.GetTransportationTypeListRequest;
import eu.dralania.cde.publictransport.rest.GetTransportationTypeListResult;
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

public class GetTransportationTypeListService extends BaseService {

    // ------------------------------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------------------------------

    public static final String                    TAG                          = GetTransportationTypeListService.class.getSimpleName();


    // ------------------------------------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------------------------------------

    // Requests handed to this service
    //
    public static List<ApiBaseRequest> requestList         = new ArrayList<>();


    // ------------------------------------------------------------------------------------------------
    // Start method
    // ------------------------------------------------------------------------------------------------

    public static void start(Context context, int pEventId) {

        // The event id is passed as the request id, which is the id that the result and failure
        // notifications carry back.
        enqueueRequest(context, GetTransportationTypeListService.class, new GetTransportationTypeListRequest(pEventId), requestList);

    }


    // ------------------------------------------------------------------------------------------------
    // Response data handling
    // ------------------------------------------------------------------------------------------------

    public static void deliverResult(GetTransportationTypeListService service, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {

        // The throwable argument is not passed on; notifyResult always receives null in its place.
        service.notifyResult(requestId, request, result, response, null);

    }


    // ------------------------------------------------------------------------------------------------
    // Getters & Setters
    // ------------------------------------------------------------------------------------------------

    @Override
    public List<ApiBaseRequest> getQueue() {
        // The list is static, so every instance of this service works from one shared queue.
        return requestList;
    }


    // ------------------------------------------------------------------------------------------------
    // BaseService's essential methods
    // ------------------------------------------------------------------------------------------------

    @Override
    public void execute(final ApiBaseRequest pRequest) {

        // No cast is needed because the call uses no request fields, so any ApiBaseRequest is
        // accepted.
        pRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // Returns at once; the outcome arrives later in one of the callback methods.
        BaseService.apiServer.getTransportationTypeList().enqueue(new Callback<GetTransportationTypeListResult>() {

            @Override
            public void onResponse(Call<GetTransportationTypeListResult> call, Response<GetTransportationTypeListResult> response) {

                // Hide progress indicator
                //
                LoadingIndicator.dismiss();

                ApiBaseDataResult result;

                // True only for HTTP 2xx codes; the body may still be null then, as on a 204
                // reply.
                if (response.isSuccessful()) {

                    result = response.body();

                } else {

                    // Non-2xx replies become a bare error result, and the status code can still be
                    // read from the response passed alongside.
                    result = new ApiSimpleErrorResult();
                }

                // DONE is set for both branches above and before delivery, so the status is final
                // by the time notifyResult runs.
                pRequest.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetTransportationTypeListService.this, pRequest.getId(), pRequest, result, response, null);

            }

            @Override
            public void onFailure(Call<GetTransportationTypeListResult> call, Throwable t) {

                t.toString();

                // Hide progress indicator
                //
                LoadingIndicator.hide();

                // Reached on network errors or when the body cannot be converted, so no HTTP
                // result exists here.
                pRequest.setStatus(ApiBaseRequest.Status.ERROR);

                // Only the id and the throwable are sent; the request and result slots are null.
                notifyFailure(pRequest.getId(), null, null, t);

            }
        });

    }

}
