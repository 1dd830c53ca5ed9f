/*
 * Deletes an agreement on the server through a queued service. enqueueDelete wraps the agreement
 * in a DeleteAgreementRequest and hands it, with the static pendingRequests list, to
 * BaseService.enqueueRequest; getQueue returns that same list, and execute runs one request.
 * execute marks the request PENDING and sends the Retrofit delete call keyed by the agreement's
 * type. Any HTTP reply marks it DONE and reports a confirm or error result, while a transport
 * failure marks it ERROR and reports the throwable. A successful delete of a required agreement
 * also clears the inherited cache.
 */
package eu.dralania.cde.agreements.service;

import android.content.Context;

import eu.dralania.cde.agreements.model.Agreement;
import eu.dralania.cde.agreements.rest.DeleteAgreementRequest;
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

public class DeleteAgreementService extends BaseService {

    public static final String TAG = DeleteAgreementService.class.getSimpleName();
    /**
     * Static, so the static enqueueDelete and the running service instance share one queue.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Runs only after a successful delete of a required agreement and calls the inherited
     * clearCache.
     */
    public static void onRequiredDeleted(DeleteAgreementService deleteAgreementService) {
        deleteAgreementService.clearCache();
    }

    public static void deliverResult(DeleteAgreementService service,
                                     int requestId,
                                     ApiBaseRequest request,
                                     ApiBaseDataResult dataResult,
                                     Response response,
                                     Throwable error) {
        service.notifyResult(requestId, request, dataResult, response, null);
    }

    public static void enqueueDelete(Context context, int requestId, Agreement agreement) {
        enqueueRequest(context,
                DeleteAgreementService.class,
                new DeleteAgreementRequest(requestId, agreement),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(ApiBaseRequest abstractRequest) {
        // Expects each queued item to be a DeleteAgreementRequest, as enqueueDelete adds; any
        // other type throws ClassCastException here.
        final DeleteAgreementRequest request = (DeleteAgreementRequest) abstractRequest;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        // The server call identifies the agreement by its type and takes no other field of it.
        apiServer.deleteAgreement(request.getAgreement().getType()).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        // Retrofit calls onResponse for every HTTP reply, 4xx and 5xx included;
                        // only transport errors reach onFailure.
                        LoadingIndicator.onRequestCompleted();

                        ApiBaseDataResult dataResult;
                        if (response.isSuccessful()) {
                            // The response body is not read; a 2xx reply alone yields the confirm
                            // result.
                            dataResult = new ApiConfirmResult();

                            // A failed delete or a delete of an agreement that is not required
                            // leaves the cache untouched.
                            if (request.getAgreement().isRequired()) {
                                onRequiredDeleted(DeleteAgreementService.this);
                            }
                        } else {
                            dataResult = new ApiSimpleErrorResult();
                        }

                        // DONE is set before delivery for both the success and the HTTP error
                        // branch.
                        request.setStatus(ApiBaseRequest.Status.DONE);
                        deliverResult(DeleteAgreementService.this,
                                request.getId(),
                                request,
                                dataResult,
                                response,
                                null);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.toString();

                        LoadingIndicator.onRequestFailed();
                        request.setStatus(ApiBaseRequest.Status.ERROR);
                        notifyFailure(request.getId(), null, null, t);
                    }
                });
    }
}
