/*
 * Runs a user search: execute passes the GetUserListRequest's search query to
 * apiServer.getUserList and reports the parsed GetUserListResult. The class declares no launch
 * method of its own and relies on the static pendingRequests list that getQueue returns. A 2xx
 * reply delivers the body and any other status an ApiSimpleErrorResult. A transport failure sets
 * ERROR and goes through notifyFailure.
 */
package eu.dralania.cde.profile.service.user;

import eu.dralania.cde.profile.rest.user.GetUserListRequest;
import eu.dralania.cde.profile.rest.user.GetUserListResult;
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

public class GetUserListService extends BaseService {

	public static final String TAG = GetUserListService.class.getSimpleName();
	
	/**
	 * Static, so every instance shares this one queue.
	 */
	public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();
	
	@Override
	public List<ApiBaseRequest> getQueue() {
		return pendingRequests;
	}
	
	@Override
	public void execute(final ApiBaseRequest request) {
		// Any request type other than GetUserListRequest here throws ClassCastException.
		GetUserListRequest getUserListRequest = (GetUserListRequest) request;
		
		request.setStatus(ApiBaseRequest.Status.PENDING);
		
		// The query from getSearchQuerry is sent as is, with no trimming or empty check.
		apiServer.getUserList(getUserListRequest.getSearchQuerry()).enqueue(new Callback<GetUserListResult>() {
			@Override
			public void onFailure(Call<GetUserListResult> call, Throwable error) {
				error.toString();
				
				LoadingIndicator.onRequestFailed();
				request.setStatus(ApiBaseRequest.Status.ERROR);
				notifyFailure(request.getId(), null, null, error);
			}
			
			@Override
			public void onResponse(Call<GetUserListResult> call, Response<GetUserListResult> response) {
				LoadingIndicator.onRequestUpdate();
				
				ApiBaseDataResult result;
				if (response.isSuccessful()) {
					// May be null for a 2xx reply with no body.
					result = response.body();
				} else {
					result = new ApiSimpleErrorResult();
				}
				
				// DONE for error statuses too; the result type tells them apart.
				request.setStatus(ApiBaseRequest.Status.DONE);
				deliverResult(GetUserListService.this, request.getId(), request, result, response, null);
			}
		});
	}
	
	/**
	 * Static wrapper that forwards to the given service's notifyResult.
	 */
	public static void deliverResult(GetUserListService getUserListService, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
		getUserListService.notifyResult(id, request, result, response, null);
	}
}
