/*
 * Fetches the list of spoken languages from the API server. The call takes no parameters, so
 * execute reads nothing from the request but its id. A request placed on the static
 * pendingRequests list, which getQueue hands to BaseService, is marked PENDING and sent through
 * Retrofit without blocking. It then ends DONE with the body or an ApiSimpleErrorResult, or ERROR
 * with the throwable passed to notifyFailure.
 */
package eu.dralania.cde.profile.service.user;

import eu.dralania.cde.profile.rest.user.GetUserSpokenLanguageListResult;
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

public class GetUserSpokenLanguageListService extends BaseService {
    public static final String TAG = GetUserSpokenLanguageListService.class.getSimpleName();
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void deliverResult(final GetUserSpokenLanguageListService service, final int id, final ApiBaseRequest request, final ApiBaseDataResult result, final Response response, final Throwable t) {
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
        // No cast is done, so any ApiBaseRequest placed on this queue is accepted.
        baseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        final GetUserSpokenLanguageListService service = this;
        apiServer.getSpokenLanguageList().enqueue(new Callback<GetUserSpokenLanguageListResult>() {
            @Override
            public void onResponse(Call<GetUserSpokenLanguageListResult> call, Response<GetUserSpokenLanguageListResult> response) {
                LoadingIndicator.refresh();
                // isSuccessful covers codes 200 to 299. A 500 reply, for instance, delivers an
                // ApiSimpleErrorResult but still leaves the request DONE.
                final ApiBaseDataResult resultModel = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                baseRequest.setStatus(ApiBaseRequest.Status.DONE);
                deliverResult(service, baseRequest.getId(), baseRequest, resultModel, response, null);
            }

            @Override
            public void onFailure(Call<GetUserSpokenLanguageListResult> call, Throwable t) {
                t.toString();
                LoadingIndicator.error();
                // ERROR marks only requests whose call never produced an HTTP response.
                baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyFailure(baseRequest.getId(), null, null, t);
            }
        });
    }
}
