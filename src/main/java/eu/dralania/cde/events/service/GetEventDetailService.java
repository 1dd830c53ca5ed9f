/*
 * Background service that fetches one event's details. startGetEventDetail wraps the id in a
 * GetEventDetailRequest and queues it with this class's static list. execute later casts it, marks
 * it PENDING and enqueues a Retrofit call that Gson parses into GetEventDetailResult. The callback
 * marks ERROR on a transport failure or DONE on any HTTP response, and passes the parsed body or
 * an error placeholder to notifyResult.
 */
package eu.dralania.cde.events.service;

import android.content.Context;

import eu.dralania.cde.events.rest.GetEventDetailRequest;
import eu.dralania.cde.events.rest.GetEventDetailResult;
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

public class GetEventDetailService extends BaseService {

    public static final String TAG = GetEventDetailService.class.getSimpleName();
    /**
     * Static queue shared by every instance and returned by getQueue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Throws ClassCastException for any other request type.
        GetEventDetailRequest getEventDetailRequest = (GetEventDetailRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<GetEventDetailResult> call = apiServer.getEventDetail(getEventDetailRequest.getEventId());
        call.enqueue(new Callback<GetEventDetailResult>() {
            @Override
            public void onFailure(Call<GetEventDetailResult> call, Throwable t) {
                // The loading indicator is told before the status change and the failure notice.
                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }

            @Override
            public void onResponse(Call<GetEventDetailResult> call, Response<GetEventDetailResult> response) {
                LoadingIndicator.onResponseReceived();

                GetEventDetailResult userdata = null;
                ApiSimpleErrorResult errResult = null;
                ApiBaseDataResult result = null;

                // On a 2xx status the parsed body is delivered as is; Retrofit can give a null
                // body, and that null would then be passed on as the result.
                if (response.isSuccessful()) {
                    userdata = response.body();
                    result = userdata;

                } else {
//				apierror
                    errResult = new ApiSimpleErrorResult();
                    result = errResult;
                }
                // DONE covers error statuses too; only onFailure sets ERROR.
                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetEventDetailService.this, request.getId(), request, result, response, null);
            }
        });
    }


    /**
     * Forwards to the instance's notifyResult, passing null for the throwable.
     */
    public static void deliverResult(GetEventDetailService service, int rid, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable e) {
        service.notifyResult(rid, request, result, response, null);
    }


    /**
     * Entry point for callers; the request is queued here, and execute runs it later through the
     * base class.
     */
    public static void startGetEventDetail(Context context, int rid, int eventId) {
        GetEventDetailRequest request = new GetEventDetailRequest(rid, eventId);
        enqueueRequest(context, GetEventDetailService.class, request, pendingRequests);
    }


}
