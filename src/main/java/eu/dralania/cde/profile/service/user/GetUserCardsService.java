/*
 * Fetches a GetUserCardsResult through the shared BaseService queue. launch signals the loading
 * indicator, then passes a GetUserCardsRequest with the static pendingRequests list to
 * enqueueRequest. execute sends apiServer.getUserCards asynchronously, since the call needs
 * nothing from the request but its id and status. A 2xx reply delivers the parsed body, any other
 * status an ApiSimpleErrorResult, and a transport failure goes through notifyFailure.
 */
package eu.dralania.cde.profile.service.user;

import android.content.Context;

import eu.dralania.cde.profile.rest.user.GetUserCardsRequest;
import eu.dralania.cde.profile.rest.user.GetUserCardsResult;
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

public class GetUserCardsService extends BaseService {

	public static final String TAG = GetUserCardsService.class.getSimpleName();
	
	/**
	 * Static, so all instances share one queue; getQueue returns this list.
	 */
	public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();
	
	public static void launch(Context context, int requestId) {
		// Signals the indicator at launch, before the request is queued; onResponse or onFailure
		// signals it again when the call ends.
		LoadingIndicator.onRequestUpdate();
		enqueueRequest(context, GetUserCardsService.class,
				new GetUserCardsRequest(requestId), pendingRequests);
	}
	
	@Override
	public List<ApiBaseRequest> getQueue() {
		return pendingRequests;
	}
	
	@Override
	public void execute(final ApiBaseRequest request) {
		// No cast is needed here because the request supplies only its id and status.
		request.setStatus(ApiBaseRequest.Status.PENDING);
		
		apiServer.getUserCards().enqueue(new Callback<GetUserCardsResult>() {
			@Override
			public void onFailure(Call<GetUserCardsResult> call, Throwable error) {
				error.toString();
				
				LoadingIndicator.onRequestFailed();
				request.setStatus(ApiBaseRequest.Status.ERROR);
				notifyFailure(request.getId(), null, null, error);
			}
			
			@Override
			public void onResponse(Call<GetUserCardsResult> call, Response<GetUserCardsResult> response) {
				LoadingIndicator.onRequestUpdate();
				
				ApiBaseDataResult result;
				if (response.isSuccessful()) {
					// May be null for a 2xx reply with no body.
					result = response.body();
				} else {
					result = new ApiSimpleErrorResult();
				}
				
				// DONE for any HTTP reply, error statuses included; only onFailure sets ERROR.
				request.setStatus(ApiBaseRequest.Status.DONE);
				deliverResult(GetUserCardsService.this, request.getId(), request, result, response, null);
			}
		});
	}
	
	/**
	 * Static wrapper that forwards to the given service's notifyResult.
	 */
	public static void deliverResult(GetUserCardsService getUserCardsService, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
		getUserCardsService.notifyResult(id, request, result, response, null);
	}
}
