/*
 * Background service that fetches one page of events. startGetEventList builds a
 * GetEventListRequest from paging values, a filter and an optional point, and queues it with this
 * class's static list. execute casts it, marks it PENDING and sends offset, page, limit and filter
 * to the API asynchronously. The callback sets ERROR on a transport failure or DONE on any HTTP
 * response, and then hands the parsed GetEventListResult or an error placeholder to notifyResult.
 */
package eu.dralania.cde.events.service;

import android.content.Context;

import eu.dralania.cde.events.rest.GetEventListRequest;
import eu.dralania.cde.events.rest.GetEventListResult;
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

public class GetEventListService extends BaseService {

    public static final String TAG = GetEventListService.class.getSimpleName();
    /**
     * Static queue shared by all instances; the base class reads it through getQueue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Throws ClassCastException if another request type is queued here.
        GetEventListRequest getEventListRequest = (GetEventListRequest) request;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        // Paging values are boxed Integers, and the filter may be null; each is passed exactly as
        // the request holds it.
        Call<GetEventListResult> call = apiServer.getEventList(getEventListRequest.getOffset(), getEventListRequest.getPage(), getEventListRequest.getLimit(), getEventListRequest.getFilter());
        call.enqueue(new Callback<GetEventListResult>() {
            @Override
            public void onFailure(Call<GetEventListResult> call, Throwable t) {
                // The loading indicator is told before the status change and the failure notice.
                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }

            @Override
            public void onResponse(Call<GetEventListResult> call, Response<GetEventListResult> response) {
                LoadingIndicator.onResponseReceived();

                GetEventListResult userdata = null;
                ApiSimpleErrorResult errResult = null;
                ApiBaseDataResult result = null;

                // A 2xx status delivers the parsed page, which may be a null body; any other
                // status gives an empty ApiSimpleErrorResult, with the raw response still passed
                // along.
                if (response.isSuccessful()) {
                    userdata = response.body();
                    result = userdata;

                } else {
//				apierror
                    errResult = new ApiSimpleErrorResult();
                    result = errResult;
                }
                // Set even for error statuses; only onFailure sets ERROR.
                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(GetEventListService.this, request.getId(), request, result, response, null);
            }
        });
    }


    /**
     * Forwards to notifyResult, passing null for the throwable.
     */
    public static void deliverResult(GetEventListService service, int rid, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable e) {
        service.notifyResult(rid, request, result, response, null);
    }


    /**
     * Latitude and longitude become a Gps only when both are non-null.
     */
    public static void startGetEventList(Context context, int rid, Integer offset, Integer page, Integer limit, String filter, Double latitude, Double longitude) {
        // location is kept on the request but not sent to the server
        GetEventListRequest request = new GetEventListRequest(rid, offset, page, limit, filter, latitude, longitude);
        enqueueRequest(context, GetEventListService.class, request, pendingRequests);
    }


}
