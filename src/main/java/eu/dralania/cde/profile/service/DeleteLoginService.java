/*
 * Sends the user-login delete call through the shared BaseService queue. launch wraps the id in a
 * DeleteLoginRequest and passes it with pendingRequests to enqueueRequest; execute later sends
 * apiServer.deleteUserLogin asynchronously. The response body is never read, so only the HTTP
 * status picks between an ApiConfirmResult and an ApiSimpleErrorResult. Any HTTP response clears
 * the service cache before the result is reported, while a transport failure leaves the cache
 * alone and reports through notifyFailure.
 */
package eu.dralania.cde.profile.service;

import android.content.Context;

import eu.dralania.cde.profile.rest.DeleteLoginRequest;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiConfirmResult;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteLoginService extends BaseService {

    public static final String TAG = DeleteLoginService.class.getSimpleName();

    /**
     * Static, so every instance of this service shares one list; getQueue hands this same list
     * back to BaseService.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void launch(Context context, int requestId) {
        enqueueRequest(context, DeleteLoginService.class, new DeleteLoginRequest(requestId),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        DeleteLoginRequest deleteLoginRequest = (DeleteLoginRequest) request;

        // PENDING is set before the call is queued; each callback below then moves it to ERROR or
        // DONE.
        request.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.deleteUserLogin().enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                error.toString();

                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, error);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LoadingIndicator.onRequestUpdate();

                ApiBaseDataResult result;
                // A non-2xx status still ends as DONE; the caller tells it apart by the
                // ApiSimpleErrorResult type.
                if (!response.isSuccessful()) {
                    result = new ApiSimpleErrorResult();
                } else {
                    result = new ApiConfirmResult();
                }

                // Runs for success and error statuses alike, and before notifyResult, so the cache
                // is already cleared when the result goes out.
                clearSession(DeleteLoginService.this);

                request.setStatus(ApiBaseRequest.Status.DONE);
                notifyResult(request.getId(), request, result, response, null);
            }
        });
    }

    /**
     * Static helper that clears the given service's cache through BaseService.clearCache.
     */
    public static void clearSession(DeleteLoginService deleteLoginService) {
        deleteLoginService.clearCache();
    }
}
