/*
 * Background service that sends the delete-join call for one event id and reports the outcome
 * through the base service's notifications. execute casts the queued request, marks it PENDING and
 * enqueues an asynchronous Retrofit call. The callback then marks the request ERROR on a transport
 * failure or DONE on any HTTP response, and passes a result object on. Pending requests live in a
 * class-wide static list that getQueue hands to the base class.
 */
package eu.dralania.cde.events.service;

import eu.dralania.cde.events.rest.DeleteEventJoinRequest;
import eu.dralania.cde.events.rest.DeleteEventJoinResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteEventJoinService extends BaseService {

	public static final String TAG = DeleteEventJoinService.class.getSimpleName();
	/**
	 * Static, so every instance of this service shares one queue.
	 */
	public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

	@Override
	public List<ApiBaseRequest> getQueue() {
		return pendingRequests;
	}

	@Override
	public void execute(final ApiBaseRequest request) {
		// Throws ClassCastException if any other request type reaches this service.
		DeleteEventJoinRequest deleteRequest = (DeleteEventJoinRequest) request;
		request.setStatus(ApiBaseRequest.Status.PENDING);

		Call<ResponseBody> call = apiServer.deleteEventJoin(deleteRequest.getEventId());
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// Tells the loading indicator first, before the status changes and before
				// listeners hear of the failure.
				LoadingIndicator.onRequestFailed();

				request.setStatus(ApiBaseRequest.Status.ERROR);
				notifyFailure(request.getId(), null, null, t);
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				LoadingIndicator.onResponseReceived();

				DeleteEventJoinResult eventResult = null;
				ApiSimpleErrorResult errResult = null;
				ApiBaseDataResult result = null;

				// Only a 2xx status counts as success. The body is never read, so success yields
				// an empty DeleteEventJoinResult and any other status yields an empty
				// ApiSimpleErrorResult.
				if (response.isSuccessful()) {
					eventResult = new DeleteEventJoinResult();
					result = eventResult;

				} else {
//				apierror
					errResult = new ApiSimpleErrorResult();
					result = errResult;
				}
				// DONE is set for error statuses as well; only onFailure sets ERROR.
				request.setStatus(ApiBaseRequest.Status.DONE);

				deliverResult(DeleteEventJoinService.this, request.getId(), request, result, response, null);
			}
		});
	}

	/**
	 * Forwards to the instance's notifyResult, passing null for the throwable.
	 */
	public static void deliverResult(DeleteEventJoinService service, int rid, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable e) {
		service.notifyResult(rid, request, result, response, null);
	}


}
