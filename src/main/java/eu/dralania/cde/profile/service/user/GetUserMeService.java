/*
 * Fetches a GetUserMeResult and copies its user into the SessionManager singleton. launch signals
 * the loading indicator, then passes a GetUserMeRequest with pendingRequests to enqueueRequest.
 * execute calls apiServer.getUserMe asynchronously. On a 2xx reply the session user is set from
 * the body, or set to null if the body is empty. Non-2xx replies and transport failures leave
 * SessionManager unchanged and report an ApiSimpleErrorResult or go through notifyFailure.
 */
package eu.dralania.cde.profile.service.user;

import android.content.Context;

import eu.dralania.cde.profile.rest.user.GetUserMeRequest;
import eu.dralania.cde.profile.rest.user.GetUserMeResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;
import app.modules.core.util.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserMeService extends BaseService {

	public static final String TAG = GetUserMeService.class.getSimpleName();
	
	/**
	 * Shared static queue, returned by getQueue.
	 */
	public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();
	
	public static void launch(Context context, int requestId) {
		// Indicator is signalled at launch, before the request is queued.
		LoadingIndicator.onRequestUpdate();
		enqueueRequest(context, GetUserMeService.class,
				new GetUserMeRequest(requestId), pendingRequests);
	}
	
	@Override
	public List<ApiBaseRequest> getQueue() {
		return pendingRequests;
	}
	
	@Override
	public void execute(final ApiBaseRequest request) {
		// No cast is needed; the call takes nothing from the request but its id and status.
		request.setStatus(ApiBaseRequest.Status.PENDING);
		
		apiServer.getUserMe().enqueue(new Callback<GetUserMeResult>() {
			@Override
			public void onFailure(Call<GetUserMeResult> call, Throwable error) {
				error.toString();
				
				LoadingIndicator.onRequestFailed();
				request.setStatus(ApiBaseRequest.Status.ERROR);
				notifyFailure(request.getId(), null, null, error);
			}
			
			@Override
			public void onResponse(Call<GetUserMeResult> call, Response<GetUserMeResult> response) {
				LoadingIndicator.onRequestUpdate();
				
				ApiBaseDataResult result;
				if (response.isSuccessful()) {
					result = response.body();
					
					// The session is updated before the result is delivered, so it already holds
					// the new user when notifyResult runs.
					if(response.body() != null) {
						SessionManager.getInstance().setUser(response.body().getUser());
					}
					else {
						// A 2xx reply with an empty body clears the stored user rather than
						// keeping the old one.
						SessionManager.getInstance().setUser(null);
					}
					
				} else {
					// An error status leaves the stored session user as it was.
					result = new ApiSimpleErrorResult();
				}
				
				// DONE for any HTTP reply; only onFailure sets ERROR.
				request.setStatus(ApiBaseRequest.Status.DONE);
				deliverResult(GetUserMeService.this, request.getId(), request, result, response, null);
			}
		});
	}
	
	/**
	 * Static wrapper that forwards to the given service's notifyResult.
	 */
	public static void deliverResult(GetUserMeService getUserMeService, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
		getUserMeService.notifyResult(id, request, result, response, null);
	}
}
