/*
 * Sends the email held in a GetUserEmailRequest to apiServer.getUserEmail and reports the parsed
 * GetUserEmailResult. launch signals the loading indicator, then passes the request with the
 * static pendingRequests list to enqueueRequest. execute casts the queued request, reads its email
 * and enqueues the call asynchronously. A 2xx reply delivers the body, any other status an
 * ApiSimpleErrorResult, and a transport failure sets ERROR and goes through notifyFailure.
 */
package eu.dralania.cde.profile.service.user;

import android.content.Context;

import eu.dralania.cde.profile.rest.user.GetUserEmailRequest;
import eu.dralania.cde.profile.rest.user.GetUserEmailResult;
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

public class GetUserEmailService extends BaseService {

	public static final String TAG = GetUserEmailService.class.getSimpleName();
	
	/**
	 * Shared static queue, returned by getQueue.
	 */
	public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();
	
	public static void launch(Context context, int requestId, String userEmail) {
		// Indicator is signalled at launch time, before the request is queued.
		LoadingIndicator.onRequestUpdate();
		enqueueRequest(context, GetUserEmailService.class,
				new GetUserEmailRequest(requestId, userEmail), pendingRequests);
	}
	
	@Override
	public List<ApiBaseRequest> getQueue() {
		return pendingRequests;
	}
	
	@Override
	public void execute(final ApiBaseRequest request) {
		// Assumes the queued request is a GetUserEmailRequest; any other type throws
		// ClassCastException.
		GetUserEmailRequest getUserEmailRequest = (GetUserEmailRequest) request;
		
		request.setStatus(ApiBaseRequest.Status.PENDING);
		
		// The email from the request is passed on unchanged; no check for empty or null is made
		// here.
		apiServer.getUserEmail(getUserEmailRequest.getEmail()).enqueue(new Callback<GetUserEmailResult>() {
			@Override
			public void onFailure(Call<GetUserEmailResult> call, Throwable error) {
				error.toString();
				
				LoadingIndicator.onRequestFailed();
				request.setStatus(ApiBaseRequest.Status.ERROR);
				notifyFailure(request.getId(), null, null, error);
			}
			
			@Override
			public void onResponse(Call<GetUserEmailResult> call, Response<GetUserEmailResult> response) {
				LoadingIndicator.onRequestUpdate();
				
				ApiBaseDataResult result;
				if (response.isSuccessful()) {
					// May be null for a 2xx reply with no body, and is delivered as is.
					result = response.body();
					response.body();
				} else {
					result = new ApiSimpleErrorResult();
				}
				
				// DONE marks that a reply arrived, whatever its status.
				request.setStatus(ApiBaseRequest.Status.DONE);
				deliverResult(GetUserEmailService.this, request.getId(), request, result, response, null);
			}
		});
	}
	
	/**
	 * Static wrapper that forwards to the given service's notifyResult.
	 */
	public static void deliverResult(GetUserEmailService getUserEmailService, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
		getUserEmailService.notifyResult(id, request, result, response, null);
	}
}
