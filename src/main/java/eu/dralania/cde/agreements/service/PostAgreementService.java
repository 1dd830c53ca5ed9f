/*
 * Posts a new agreement of a given type through a queued service. enqueuePost wraps the type in a
 * PostAgreementRequest and passes it with the static pendingRequests list to
 * BaseService.enqueueRequest, and getQueue hands that list back to the base class. execute marks
 * one request PENDING and sends the Retrofit post. Any HTTP reply marks it DONE and delivers the
 * parsed PostAgreementResult or an ApiSimpleErrorResult. A network or conversion failure marks it
 * ERROR and goes through notifyFailure instead.
 */
package eu.dralania.cde.agreements.service;

import android.content.Context;

import eu.dralania.cde.agreements.rest.PostAgreementRequest;
import eu.dralania.cde.agreements.rest.PostAgreementResult;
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

public class PostAgreementService extends BaseService {

    public static final String TAG = PostAgreementService.class.getSimpleName();
    /**
     * One static list for all instances, filled by enqueuePost and read through getQueue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void deliverResult(PostAgreementService service,
                                     int requestId,
                                     ApiBaseRequest request,
                                     ApiBaseDataResult dataResult,
                                     Response response,
                                     Throwable error) {
        service.notifyResult(requestId, request, dataResult, response, null);
    }

    public static void enqueuePost(Context context, int requestId, String type) {
        enqueueRequest(context,
                PostAgreementService.class,
                new PostAgreementRequest(requestId, type),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(ApiBaseRequest abstractRequest) {
        // The cast relies on enqueuePost adding only PostAgreementRequest objects to this queue.
        final PostAgreementRequest request = (PostAgreementRequest) abstractRequest;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        // Only the type string goes to the server; the request id stays local and is used to match
        // the delivered result.
        apiServer.postAgreement(request.getType()).enqueue(
                new Callback<PostAgreementResult>() {
                    @Override
                    public void onResponse(Call<PostAgreementResult> call,
                                           Response<PostAgreementResult> response) {
                        LoadingIndicator.onRequestCompleted();

                        ApiBaseDataResult dataResult;
                        if (response.isSuccessful()) {
                            // May be null on a 2xx reply without content, and that null is
                            // delivered as the result.
                            dataResult = response.body();
                        } else {
                            // Non-2xx replies become a generic error result, and the status code
                            // stays available in the response passed along.
                            dataResult = new ApiSimpleErrorResult();
                        }

                        request.setStatus(ApiBaseRequest.Status.DONE);
                        deliverResult(PostAgreementService.this,
                                request.getId(),
                                request,
                                dataResult,
                                response,
                                null);
                    }

                    @Override
                    public void onFailure(Call<PostAgreementResult> call, Throwable t) {
                        t.toString();

                        // The loading indicator is told of the failure before the status changes
                        // and the failure is reported.
                        LoadingIndicator.onRequestFailed();
                        request.setStatus(ApiBaseRequest.Status.ERROR);
                        notifyFailure(request.getId(), null, null, t);
                    }
                });
    }
}
