/*
 * Changes the current user's password through the API server. execute runs the requests on the
 * static pendingRequests list, which getQueue returns to BaseService. It copies the old and new
 * passwords from the PutUserPasswordRequest into a new PutPasswordModel and sends it without
 * blocking. The callback sets DONE and delivers the body or an ApiSimpleErrorResult, or sets ERROR
 * and reports the throwable through notifyFailure.
 */
package eu.dralania.cde.profile.service.user;

import eu.dralania.cde.profile.model.PutPasswordModel;
import eu.dralania.cde.profile.rest.user.PutUserPasswordRequest;
import eu.dralania.cde.profile.rest.user.PutUserPasswordResult;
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

public class PutUserPasswordService extends BaseService {
    public static final String TAG = PutUserPasswordService.class.getSimpleName();
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Passes the outcome to notifyResult with null in the throwable slot.
     */
    public static void deliverResult(final PutUserPasswordService service, final int id, final ApiBaseRequest request, final ApiBaseDataResult result, final Response response, final Throwable t) {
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
        final PutUserPasswordRequest request = (PutUserPasswordRequest) baseRequest;
        baseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        final PutUserPasswordService service = this;
        // A fresh PutPasswordModel is built on each execution from the two values the request
        // holds.
        apiServer.putPassword(new PutPasswordModel(request.getOldPassword(), request.getNewPassword())).enqueue(new Callback<PutUserPasswordResult>() {
            @Override
            public void onResponse(Call<PutUserPasswordResult> call, Response<PutUserPasswordResult> response) {
                LoadingIndicator.refresh();
                // Any non-2xx code, say 400 or 401, yields an ApiSimpleErrorResult with the
                // request still ending DONE; only a transport failure leads to ERROR.
                final ApiBaseDataResult resultModel = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                baseRequest.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(service, baseRequest.getId(), baseRequest, resultModel, response, null);
            }

            @Override
            public void onFailure(Call<PutUserPasswordResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.error();
                baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(baseRequest.getId(), null, null, t);
            }
        });
    }
}
