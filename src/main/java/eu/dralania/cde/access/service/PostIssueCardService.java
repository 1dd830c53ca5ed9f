package eu.dralania.cde.access.service;

import eu.dralania.cde.access.rest.PostIssueCardResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;
import app.common.ui.util.LogEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Servicio que genera la petición asíncrona de emisión de tarjeta a la API.
 */
public class PostIssueCardService
    extends BaseService
{
    public static final String logTag = PostIssueCardService.class.getSimpleName();
    /**
     * Static, so every instance works on the same pending list.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();


    public static void dispatchResult(
            PostIssueCardService service,
            int id,
            ApiBaseRequest request,
            ApiBaseDataResult result,
            Response response,
            Throwable error
    )
    {

        // notifyResult always receives a null error, whatever the caller passes.
        service.notifyResult(id, request, result, response, null);

    }

    @Override
    public List<ApiBaseRequest> getQueue()
    {
        return pendingRequests;
    }

    /**
     * Genera una petición asíncrona a la API {@code request} y llama al callback cuando
     * se obtiene la respuesta.
     * @param request Objeto de la petición.
     */
    @Override
    public void execute(final ApiBaseRequest request)
    {

        request.setStatus(ApiBaseRequest.Status.PENDING);

        apiServer.postIssueCard().enqueue(new Callback<PostIssueCardResult>() {
            @Override
            public void onResponse(Call<PostIssueCardResult> call, Response<PostIssueCardResult> response) {
                LoadingIndicator.update();
                // On a 2xx response this is the parsed body, null when the body is empty. Otherwise
                // it is an ApiSimpleErrorResult, yet the status still becomes DONE.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                LogEvent.log("PostIssueCardService " + String.valueOf(result));
                // Marked DONE before dispatch so listeners never see a stale PENDING.
                request.setStatus(ApiBaseRequest.Status.DONE);
                dispatchResult(PostIssueCardService.this, request.getId(), request, result, response, null);

            }

            @Override
            public void onFailure(Call<PostIssueCardResult> call, Throwable error) {
                error.toString();
                LoadingIndicator.error();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                // Fixed text only; the throwable itself is not logged.
                LogEvent.log("PostIssueCardService fail");
                // No request or result is passed, only the id and the throwable.
                notifyFailure(request.getId(), null, null, error);
            }
        });
    }

}
