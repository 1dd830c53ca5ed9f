package eu.dralania.cde.sharedservices.service;

import android.content.Context;

import eu.dralania.cde.sharedservices.rest.GetSharedServiceRequest;
import eu.dralania.cde.sharedservices.rest.GetSharedServiceResult;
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

/**
 * Service um den Detatil-Endpoint fur einen shared service aufzurufen
 */
public class GetSharedServiceService extends BaseService {

    /**
     * Logger Tag
     */
    public static final String TAG = GetSharedServiceService.class.getSimpleName();

    /**
     * Outstanding Requests
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Liefert pending requests
     *
     * @return pending requests
     */
    @Override
    public List<ApiBaseRequest> getQueue() {
        // The list is static, so every instance of this service and enqueue5 share the same
        // pending requests.
        return pendingRequests;
    }

    /**
     * Stellt den Rest Request in die Warteschlange
     *
     * @param context          {@link Context}
     * @param id               Request ID
     * @param sharedServiceID Die ID des shared service
     */
    public static void enqueue5(final Context context,
                                final int id,
                                final int sharedServiceID) {
        GetSharedServiceRequest request = new GetSharedServiceRequest(id, sharedServiceID);
        enqueueRequest(context, GetSharedServiceService.class, request, pendingRequests);
    }


    @Override
    public void execute(final ApiBaseRequest rawRequest) {
        // The cast holds only for requests built by enqueue5. Any other ApiBaseRequest reaching
        // this service throws ClassCastException here.
        final GetSharedServiceRequest request = (GetSharedServiceRequest) rawRequest;
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // The shared service ID from the request selects the record. The request ID is used only
        // for tracking and delivery.
        Call<GetSharedServiceResult> call = apiServer.getSharedService(request.getServiceId());
        call.enqueue(new Callback<GetSharedServiceResult>() {
            @Override
            public void onResponse(Call<GetSharedServiceResult> call, Response<GetSharedServiceResult> response) {
                LoadingIndicator.onDone();
                // Any HTTP response counts as DONE, even a non-2xx one. In that case the body is
                // an ApiSimpleErrorResult instead of a GetSharedServiceResult. A 2xx response with
                // an empty body gives a null body.
                ApiBaseDataResult body = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetSharedServiceService.this, request.getId(), request, body, response, null);
            }

            @Override
            public void onFailure(Call<GetSharedServiceResult> call, Throwable t) {
                // Reached when no HTTP response exists, for example on a network error or when
                // conversion fails. That is why no body or response is passed on.
                LoadingIndicator.onError();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(request.getId(), null, null, t);
            }
        });

    }

    /**
     * Liefert das Ergebnis an den Empfänger aus
     *
     * @param service Service, der das Ergebnis ausliefert
     * @param id      Request ID
     * @param request Der Request
     * @param body    Body
     * @param retVal  Response
     * @param t       Fehler (wird nicht weitergegeben)
     */
    public static void deliverResult(
            GetSharedServiceService service,
            int id,
            ApiBaseRequest request,
            ApiBaseDataResult body,
            Response retVal,
            Throwable t) {
        // The t argument is always replaced by null. Errors reach listeners only through
        // notifyFailure.
        service.notifyResult(id, request, body, retVal, null);
    }

}
