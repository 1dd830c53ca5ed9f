/*
 * Fetches the agreement list, optionally for one building, through a queued service. enqueueList
 * builds a GetAgreementListRequest and passes it with the static pendingRequests list to
 * BaseService.enqueueRequest, and getQueue returns that list to the base class. execute later
 * takes one request, marks it PENDING and starts the Retrofit call. Any HTTP reply marks the
 * request DONE and delivers either the parsed GetAgreementListResult or an ApiSimpleErrorResult. A
 * transport failure marks it ERROR and reports the throwable instead.
 */
package eu.dralania.cde.agreements.service;

import android.content.Context;

import eu.dralania.cde.agreements.rest.GetAgreementListRequest;
import eu.dralania.cde.agreements.rest.GetAgreementListResult;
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

public class GetAgreementListService extends BaseService {

    public static final String TAG = GetAgreementListService.class.getSimpleName();
    /**
     * Shared by every instance and by the static enqueueList, so requests queued before the
     * service runs are still found.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void deliverResult(GetAgreementListService service,
                                     int requestId,
                                     ApiBaseRequest request,
                                     ApiBaseDataResult dataResult,
                                     Response response,
                                     Throwable error) {
        service.notifyResult(requestId, request, dataResult, response, null);
    }

    public static void enqueueList(Context context, int requestId, Integer buildingId) {
        enqueueRequest(context,
                GetAgreementListService.class,
                new GetAgreementListRequest(requestId, buildingId),
                pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(ApiBaseRequest abstractRequest) {
        // Expects a GetAgreementListRequest, the only type enqueueList adds; anything else throws
        // ClassCastException.
        final GetAgreementListRequest request = (GetAgreementListRequest) abstractRequest;
        request.setStatus(ApiBaseRequest.Status.PENDING);

        // A null building id is passed through as it stands.
        apiServer.getAgreementList(request.getBuildingId()).enqueue(
                new Callback<GetAgreementListResult>() {
                    @Override
                    public void onResponse(Call<GetAgreementListResult> call,
                                           Response<GetAgreementListResult> response) {
                        LoadingIndicator.onRequestCompleted();

                        ApiBaseDataResult dataResult;
                        if (response.isSuccessful()) {
                            // On a 2xx reply with no body, such as 204, Retrofit gives null, and
                            // null is then delivered as the result.
                            dataResult = response.body();
                        } else {
                            // For non-2xx replies, for example 404, the error body is not parsed;
                            // the raw response still goes to notifyResult.
                            dataResult = new ApiSimpleErrorResult();
                        }

                        request.setStatus(ApiBaseRequest.Status.DONE);
                        deliverResult(GetAgreementListService.this,
                                request.getId(),
                                request,
                                dataResult,
                                response,
                                null);
                    }

                    @Override
                    public void onFailure(Call<GetAgreementListResult> call, Throwable t) {
                        t.toString();

                        LoadingIndicator.onRequestFailed();
                        request.setStatus(ApiBaseRequest.Status.ERROR);
                        notifyFailure(request.getId(), null, null, t);
                    }
                });
    }
}
