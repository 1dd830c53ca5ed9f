/*
 * Fetches one user by id from the API server. Requests come from the static pendingRequests list
 * that getQueue exposes to BaseService. execute casts each one to GetUserRequest, marks it PENDING
 * and enqueues the Retrofit call. The callback then sets DONE and delivers the parsed or error
 * result, or sets ERROR and reports the throwable through notifyFailure.
 */
package eu.dralania.cde.profile.service.user;

import eu.dralania.cde.profile.rest.user.GetUserRequest;
import eu.dralania.cde.profile.rest.user.GetUserResult;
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

public class GetUserService extends BaseService {
    public static final String TAG = GetUserService.class.getSimpleName();
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Forwards a completed HTTP exchange to notifyResult. The throwable slot reaches it as null,
     * since transport failures go through notifyFailure instead.
     */
    public static void deliverResult(final GetUserService service, final int id, final ApiBaseRequest request, final ApiBaseDataResult result, final Response response, final Throwable t) {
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
        // A request of any type other than GetUserRequest on this queue throws ClassCastException
        // here, before its status changes.
        final GetUserRequest request = (GetUserRequest) baseRequest;
        baseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        final GetUserService service = this;
        apiServer.getUser(request.getUserId()).enqueue(new Callback<GetUserResult>() {
            @Override
            public void onResponse(Call<GetUserResult> call, Response<GetUserResult> response) {
                LoadingIndicator.refresh();
                final ApiBaseDataResult resultModel = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                baseRequest.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(service, baseRequest.getId(), baseRequest, resultModel, response, null);
            }

            @Override
            public void onFailure(Call<GetUserResult> call, Throwable t) {
                t.toString();
                // The indicator shows an error only for transport failures; HTTP error codes go
                // through onResponse instead.
                LoadingIndicator.error();
                baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(baseRequest.getId(), null, null, t);
            }
        });
    }
}
