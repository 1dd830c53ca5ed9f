/*
 * Looks up a user's status on the API server. startRequest refreshes the loading indicator and
 * enqueues a GetUserStatusRequest on the static pendingRequests list, which getQueue returns to
 * BaseService. execute later sends the request's email to getUserStatus without blocking. The
 * callback finishes the request as DONE with either the parsed body or an ApiSimpleErrorResult, or
 * as ERROR with the throwable passed to notifyFailure.
 */
package eu.dralania.cde.profile.service.user;

import android.content.Context;

import eu.dralania.cde.profile.rest.user.GetUserStatusRequest;
import eu.dralania.cde.profile.rest.user.GetUserStatusResult;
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

public class GetUserStatusService extends BaseService {
    public static final String TAG = GetUserStatusService.class.getSimpleName();
    /**
     * One list is shared across all instances; startRequest fills it and getQueue exposes it.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * The indicator is refreshed here before queueing, and again when the response arrives.
     */
    public static void startRequest(final Context context, final int requestId, final String username) {
        LoadingIndicator.refresh();
        enqueueRequest(context, GetUserStatusService.class, new GetUserStatusRequest(requestId, username), pendingRequests);
    }

    public static void deliverResult(final GetUserStatusService service, final int id, final ApiBaseRequest request, final ApiBaseDataResult result, final Response response, final Throwable t) {
        service.notifyResult(id, request, result, response, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        final GetUserStatusRequest request = (GetUserStatusRequest) baseRequest;
        baseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        final GetUserStatusService service = this;
        apiServer.getUserStatus(request.getEmail()).enqueue(new Callback<GetUserStatusResult>() {
            @Override
            public void onResponse(Call<GetUserStatusResult> call, Response<GetUserStatusResult> response) {
                LoadingIndicator.refresh();
                // Assigned on both branches, so the final local is definitely set before delivery;
                // a 2xx reply with an empty body makes it null.
                final ApiBaseDataResult resultModel;
                if (response.isSuccessful()) {
                    resultModel = response.body();
                    response.body();
                } else {
                    resultModel = new ApiSimpleErrorResult();
                }
                // DONE is set before delivery, so listeners reading the request's status see it as
                // finished.
                baseRequest.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(service, baseRequest.getId(), baseRequest, resultModel, response, null);
            }

            @Override
            public void onFailure(Call<GetUserStatusResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.error();
                baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(baseRequest.getId(), null, null, t);
            }
        });
    }
}
