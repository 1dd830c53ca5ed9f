/*
 * Creates a delivery for a phone number. enqueuePost builds a request from the prefix and number
 * and gives it, with this class's pending list, to the base class. execute casts it back, marks it
 * PENDING and calls postDelivery asynchronously. An HTTP response marks it DONE; a successful one
 * carries the delivery key, any other status a generic error result. A call with no response marks
 * it ERROR and goes to notifyFailure.
 */
package eu.dralania.cde.deliverybox.service;

import android.content.Context;

import eu.dralania.cde.deliverybox.rest.PostDeliveryRequest;
import eu.dralania.cde.deliverybox.rest.PostDeliveryResult;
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

public class PostDeliveryService extends BaseService {

    public static final String TAG = PostDeliveryService.class.getSimpleName();

    /**
     * Static and shared by all instances; getQueue returns this same list, which enqueuePost
     * passes to the base class.
     */
    public static List<ApiBaseRequest> pendingRequests;

    static {
        pendingRequests = new ArrayList<>();
    }

    @Override
    public void execute(final ApiBaseRequest apiBaseRequest) {
        // Only PostDeliveryRequest is accepted; another request type fails with ClassCastException
        // before the status changes.
        final PostDeliveryRequest req = (PostDeliveryRequest) apiBaseRequest;

        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);


        Callback<PostDeliveryResult> callback = new Callback<PostDeliveryResult>() {
            @Override
            public void onResponse(Call<PostDeliveryResult> call, Response<PostDeliveryResult> response) {

                LoadingIndicator.onResponse();

                ApiBaseDataResult data;

                if (!response.isSuccessful()) {
                    // For a status outside 200–299 the body is replaced by an empty
                    // ApiSimpleErrorResult, so no delivery key reaches listeners.
                    data = new ApiSimpleErrorResult();
                } else {
                    data = response.body();
                }

                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(PostDeliveryService.this, apiBaseRequest.getId(), apiBaseRequest, data, response, null);
            }

            @Override
            public void onFailure(Call<PostDeliveryResult> call, Throwable t) {
                LoadingIndicator.onFailure();

                // Reached when no HTTP response exists, such as a network error or a body that
                // fails to convert.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(apiBaseRequest.getId(), null, null, t);
            }
        };

        // Prefix and number go as separate arguments, in that order.
        apiServer.postDelivery(req.getPhonePrefix(), req.getPhone()).enqueue(callback);
    }

    public static void deliverResult(PostDeliveryService service, int requestId, ApiBaseRequest request, ApiBaseDataResult data, Response response, Throwable throwable) {
        service.notifyResult(requestId, request, data, response, null);
    }

    public static void enqueuePost(Context context, int requestId, String phonePrefix, String phone) {
        enqueueRequest(context, PostDeliveryService.class, new PostDeliveryRequest(requestId, phonePrefix, phone), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

}
