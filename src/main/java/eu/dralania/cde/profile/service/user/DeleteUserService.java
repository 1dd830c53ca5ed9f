/*
 * Issues the user delete call through the shared BaseService queue; the call takes no arguments
 * from the request. launch wraps the id in a DeleteUserRequest and passes it with pendingRequests
 * to enqueueRequest, and execute sends apiServer.deleteUser asynchronously. A 2xx reply delivers
 * the parsed DeleteUserResult and any other status an ApiSimpleErrorResult. Every HTTP response
 * clears the service cache before the result is reported, while a transport failure leaves the
 * cache alone.
 */
package eu.dralania.cde.profile.service.user;

import android.content.Context;

import eu.dralania.cde.profile.rest.user.DeleteUserRequest;
import eu.dralania.cde.profile.rest.user.DeleteUserResult;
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

public class DeleteUserService extends BaseService {
    public static final String TAG = DeleteUserService.class.getSimpleName();

    /**
     * Static queue shared by every instance of this service and returned by getQueue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void launch(Context context, int requestId) {
        enqueueRequest(context, DeleteUserService.class, new DeleteUserRequest(requestId),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Any request type other than DeleteUserRequest here throws ClassCastException.
        DeleteUserRequest deleteUserRequest = (DeleteUserRequest) request;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.deleteUser().enqueue(new Callback<DeleteUserResult>() {

            @Override
            public void onFailure(Call<DeleteUserResult> call, Throwable error) {
                error.toString();

                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, error);
            }

            @Override
            public void onResponse(Call<DeleteUserResult> call, Response<DeleteUserResult> response) {
                LoadingIndicator.onRequestUpdate();

                ApiBaseDataResult result;
                if (!response.isSuccessful()) {
                    result = new ApiSimpleErrorResult();
                } else {
                    // May be null for a 2xx reply with an empty body.
                    result = response.body();
                }

                // Runs whether the status was 2xx or not, and before notifyResult, so the cache is
                // cleared by the time the result is delivered.
                clearSession(DeleteUserService.this);

                request.setStatus(ApiBaseRequest.Status.DONE);
                notifyResult(request.getId(), request, result, response, null);
            }
        });
    }

    /**
     * Static helper that clears the given service's cache through BaseService.clearCache.
     */
    public static void clearSession(DeleteUserService deleteUserService) {
        deleteUserService.clearCache();
    }
}
