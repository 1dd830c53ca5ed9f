/*
 * Background service that deletes an event by id. startDeleteEvent builds a DeleteEventRequest and
 * gives it, with this class's static queue, to enqueueRequest; execute later casts it, marks it
 * PENDING and enqueues an asynchronous Retrofit call. The callback sets ERROR on a transport
 * failure or DONE on any HTTP response, and then notifies the base class. No response body is
 * parsed.
 */
package eu.dralania.cde.events.service;

import android.content.Context;

import eu.dralania.cde.events.rest.DeleteEventRequest;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiConfirmResult;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteEventService extends BaseService {

	public static final String TAG = DeleteEventService.class.getSimpleName();
	/**
	 * Static and shared by all instances; getQueue exposes this same list.
	 */
	public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

	@Override
	public List<ApiBaseRequest> getQueue() {
		return pendingRequests;
	}

	@Override
	public void execute(final ApiBaseRequest request) {

		// Throws ClassCastException if a request other than DeleteEventRequest is queued here.
		DeleteEventRequest deleteRequest = (DeleteEventRequest) request;
		request.setStatus(ApiBaseRequest.Status.PENDING);



		Call<ResponseBody> call = apiServer.deleteEvent(deleteRequest.getEventId());


		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				LoadingIndicator.onRequestFailed();

				request.setStatus(ApiBaseRequest.Status.ERROR);
				notifyFailure(request.getId(), null, null, t);
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				LoadingIndicator.onResponseReceived();

				ApiConfirmResult eventResult = null;
				ApiSimpleErrorResult errResult = null;
				ApiBaseDataResult result = null;

				// A 2xx status yields a fresh ApiConfirmResult, not DeleteEventResult; any other
				// status yields an empty ApiSimpleErrorResult, and the raw response still goes
				// along.
				if (response.isSuccessful()) {
					eventResult = new ApiConfirmResult();
					result = eventResult;

				} else {
//				apierror
					errResult = new ApiSimpleErrorResult();
					result = errResult;
				}
				// Set for both success and error statuses, since a response did arrive.
				request.setStatus(ApiBaseRequest.Status.DONE);

				deliverResult(DeleteEventService.this, request.getId(), request, result, response, null);
			}
		});
	}

	/**
	 * Forwards to notifyResult, passing null for the throwable.
	 */
	public static void deliverResult(DeleteEventService service, int rid, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable e) {
		service.notifyResult(rid, request, result, response, null);
	}

	/**
	 * Entry point for callers; rid goes into the request's base constructor, and the base class
	 * runs the request later.
	 */
	public static void startDeleteEvent(Context context, int rid, int eventId) {
		DeleteEventRequest request = new DeleteEventRequest(rid, eventId);
		enqueueRequest(context, DeleteEventService.class, request, pendingRequests);
	}

}
