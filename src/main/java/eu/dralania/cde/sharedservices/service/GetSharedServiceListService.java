package eu.dralania.cde.sharedservices.service;

import android.content.Context;

import eu.dralania.cde.sharedservices.rest.GetSharedServiceListRequest;
import eu.dralania.cde.sharedservices.rest.GetSharedServiceListResult;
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
 * Service fur den Aufruf des Endpoints "Get shared service list"
 */
public class GetSharedServiceListService extends BaseService {

    /**
     * Logger-Tag
     */
    public static final String TAG = GetSharedServiceListService.class.getSimpleName();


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
        // The list is static, so every instance of this service and enqueue4 share the same
        // pending requests.
        return pendingRequests;
    }

    /**
     * Stellt den Rest request in die Warteschlange
     *
     * @param context context
     * @param id      Request id
     */
    public static void enqueue4(final Context context, int id) {
        GetSharedServiceListRequest request = new GetSharedServiceListRequest(id);
        enqueueRequest(context, GetSharedServiceListService.class, request, pendingRequests);
    }


    @Override
    public void execute(final ApiBaseRequest request) {
        // Set before the call starts. Each callback moves the status on, to DONE or to ERROR.
        request.setStatus(ApiBaseRequest.Status.PENDING);
        Call<GetSharedServiceListResult> call = apiServer.getSharedServiceList();
        call.enqueue(new Callback<GetSharedServiceListResult>() {
            @Override
            public void onResponse(Call<GetSharedServiceListResult> call, Response<GetSharedServiceListResult> response) {
                LoadingIndicator.onDone();
                // Any HTTP response counts as DONE, even a non-2xx one. In that case the listener
                // gets an ApiSimpleErrorResult instead of a GetSharedServiceListResult. A 2xx
                // response with an empty body gives a null body.
                ApiBaseDataResult body = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                request.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(GetSharedServiceListService.this, request.getId(), request, body, response, null);
            }

            @Override
            public void onFailure(Call<GetSharedServiceListResult> call, Throwable t) {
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
            GetSharedServiceListService service,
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
