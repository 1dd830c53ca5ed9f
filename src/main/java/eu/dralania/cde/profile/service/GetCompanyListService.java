/*
 * Fetches a company list through the shared BaseService queue. launch builds a
 * GetCompanyListRequest from the id and query and passes it with the static pendingRequests list
 * to enqueueRequest. execute later passes the request's getUserEmail value to
 * apiServer.getCompanyList and enqueues the call asynchronously. A 2xx reply delivers the parsed
 * GetCompanyListResult and any other status an ApiSimpleErrorResult, while a transport failure
 * goes through notifyFailure instead.
 */
package eu.dralania.cde.profile.service;

import android.content.Context;

import eu.dralania.cde.profile.rest.GetCompanyListRequest;
import eu.dralania.cde.profile.rest.GetCompanyListResult;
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

public class GetCompanyListService extends BaseService {
	
	public static final String TAG = GetCompanyListService.class.getSimpleName();
	
	/**
	 * Static, so all instances share one queue; getQueue returns this exact list.
	 */
	public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();
	
	public static void launch(Context context, int requestId, String query) {
		enqueueRequest(context, GetCompanyListService.class,
				new GetCompanyListRequest(requestId, query), pendingRequests);
	}
	
	@Override
	public List<ApiBaseRequest> getQueue() {
		return pendingRequests;
	}
	
	@Override
	public void execute(final ApiBaseRequest request) {
		// Assumes every queued request is a GetCompanyListRequest; any other type here throws
		// ClassCastException.
		GetCompanyListRequest getCompanyListRequest = (GetCompanyListRequest) request;
		
		request.setStatus(ApiBaseRequest.Status.PENDING);
		
		apiServer.getCompanyList(getCompanyListRequest.getUserEmail()).enqueue(new Callback<GetCompanyListResult>() {
			@Override
			public void onFailure(Call<GetCompanyListResult> call, Throwable error) {
				error.toString();
				
				LoadingIndicator.onRequestFailed();
				request.setStatus(ApiBaseRequest.Status.ERROR);
				notifyFailure(request.getId(), null, null, error);
			}
			
			@Override
			public void onResponse(Call<GetCompanyListResult> call, Response<GetCompanyListResult> response) {
				LoadingIndicator.onRequestUpdate();
				
				ApiBaseDataResult result;
				if (response.isSuccessful()) {
					// May be null, for example on a 2xx reply with an empty body, and is passed on
					// as is.
					result = response.body();
				} else {
					result = new ApiSimpleErrorResult();
				}
				
				// Set to DONE even for error statuses; only onFailure sets ERROR.
				request.setStatus(ApiBaseRequest.Status.DONE);
				deliverResult(GetCompanyListService.this, request.getId(), request, result, response, null);
			}
		});
	}
	
	/**
	 * Static wrapper that forwards to the given service's notifyResult.
	 */
	public static void deliverResult(GetCompanyListService getCompanyListService, int id, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
		getCompanyListService.notifyResult(id, request, result, response, null);
	}
}
