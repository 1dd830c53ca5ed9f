/*
 * Updates the current user on the API server and keeps the session's user in step with the reply.
 * startRequest wraps a UserModel in a PutUserRequest and queues it on the static pendingRequests
 * list that getQueue hands to BaseService. execute sends the model to putUser, addressed by its
 * user's id. On a 2xx reply the callback stores a user in SessionManager before marking the
 * request DONE and delivering the result. On a transport failure the request becomes ERROR and the
 * session is left as it was.
 */
package eu.dralania.cde.profile.service.user;

import android.content.Context;

import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.cde.profile.rest.user.PutUserRequest;
import eu.dralania.cde.profile.rest.user.PutUserResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import app.modules.core.util.SessionManager;
import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PutUserService extends BaseService {
    public static final String TAG = PutUserService.class.getSimpleName();
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Only queues the request; the loading indicator is first refreshed when the response arrives.
     */
    public static void startRequest(final Context context, final int requestId, final UserModel userModel) {
        enqueueRequest(context, PutUserService.class, new PutUserRequest(requestId, userModel), pendingRequests);
    }

    public static void deliverResult(final PutUserService service, final int id, final ApiBaseRequest request, final ApiBaseDataResult result, final Response response, final Throwable t) {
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
        // The cast comes first, so a request of another type throws ClassCastException before its
        // status changes.
        final PutUserRequest request = (PutUserRequest) baseRequest;
        baseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        final PutUserService service = this;
        // The id comes from the model's nested user. A model without a user throws here, after the
        // request was already marked PENDING, and no call is made.
        apiServer.putUser(request.getUserModel().getUser().getId(), request.getUserModel()).enqueue(new Callback<PutUserResult>() {
            @Override
            public void onResponse(Call<PutUserResult> call, Response<PutUserResult> response) {
                LoadingIndicator.refresh();
                final ApiBaseDataResult resultModel;
                // The session's user is updated only for 2xx responses, and before DONE and delivery,
                // so listeners see the new user first.
                if (response.isSuccessful()) {
                    resultModel = response.body();
                    if (response.body() != null) {
                        // The user returned by the server, not the one sent, becomes the session's
                        // user.
                        SessionManager.getInstance().setUser(response.body().getUser());
                    } else {
                        // An empty 2xx body (such as 204) keeps the user just sent as the
                        // session's user.
                        SessionManager.getInstance().setUser(request.getUserModel().getUser());
                    }
                } else {
                    // Error responses leave the session's user untouched.
                    resultModel = new ApiSimpleErrorResult();
                }
                baseRequest.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(service, baseRequest.getId(), baseRequest, resultModel, response, null);
            }

            @Override
            public void onFailure(Call<PutUserResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.error();
                baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(baseRequest.getId(), null, null, t);
            }
        });
    }
}
