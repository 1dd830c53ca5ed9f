/*
 * Sends the document-list call asynchronously through Retrofit and hands the outcome to the base
 * service's notify methods. execute marks the request PENDING and enqueues the call. On any HTTP
 * response it sets the request DONE and forwards either the parsed body or an ApiSimpleErrorResult
 * through handleSuccess. On a transport failure it sets ERROR and forwards the throwable through
 * handleFailure. The static pendingRequests list is what getQueue returns, and every instance of
 * this service shares it.
 */
package eu.dralania.cde.about.service;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.about.rest.GetDocumentListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDocumentListService extends BaseService {

    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Passes on only the reference id and the throwable; the result and response arguments are
     * dropped and sent as null.
     */
    public static void handleFailure(GetDocumentListService eventBus, int referenceId, ApiBaseDataResult result,
                                      Response response, Throwable t) {
        eventBus.notifyFailure(referenceId, null, null, t);
    }

    /**
     * Forwards request, result and response unchanged but always replaces the throwable with null.
     */
    public static void  handleSuccess(GetDocumentListService eventBus, int referenceId, ApiBaseRequest actualRequest,
                                       ApiBaseDataResult result, Response response, Throwable t) {
        eventBus.notifyResult(referenceId, actualRequest, result, response, null);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // The call takes no parameters, so nothing stored in the request object reaches the
        // server.
        Call<GetDocumentListResult> callT = apiServer.getDocumentList();

        callT.enqueue(new Callback<GetDocumentListResult>() {
            @Override
            public void onResponse(Call<GetDocumentListResult> call, Response<GetDocumentListResult> response) {
                // The loading indicator is told the request finished before the result is judged,
                // so it is updated for error responses too.
                LoadingIndicator.onRequestCompleted();
                ApiBaseDataResult result;
                // A non-2xx status still goes through handleSuccess, but with an
                // ApiSimpleErrorResult instead of the body, so receivers must check which result
                // type they got.
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);
                handleSuccess(GetDocumentListService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetDocumentListResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.onRequestFailed();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                handleFailure(GetDocumentListService.this, request.getId(), null, null, t);
            }
        });
    }
}
