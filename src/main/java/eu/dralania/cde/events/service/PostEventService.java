/*
 * Background service that creates an event. startPostEvent wraps an EventParam in a
 * PostEventRequest and queues it with this class's static list. execute later casts it, marks it
 * PENDING and posts the wrapped EventParam as the body in an asynchronous Retrofit call. The
 * callback marks ERROR on a transport failure or DONE on any HTTP response, and passes the parsed
 * PostEventResult or an error placeholder to notifyResult.
 */
package eu.dralania.cde.events.service;

import android.content.Context;

import eu.dralania.cde.events.rest.EventParam;
import eu.dralania.cde.events.rest.PostEventRequest;
import eu.dralania.cde.events.rest.PostEventResult;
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

public class PostEventService extends BaseService {

	public static final String TAG = PostEventService.class.getSimpleName();

	/**
	 * Static queue shared by all instances and returned by getQueue.
	 */
	public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

	@Override
	public List<ApiBaseRequest> getQueue() {
		return pendingRequests;
	}

	@Override
	public void execute(final ApiBaseRequest request) {

		// Throws ClassCastException for any other request type.
		PostEventRequest postRequest = (PostEventRequest) request;
		request.setStatus(ApiBaseRequest.Status.PENDING);

		// The EventParam is serialized so that the event appears under the "event" key.
		Call<PostEventResult> call = apiServer.postEvent(postRequest.getCreateEventModel());


		call.enqueue(new Callback<PostEventResult>() {
			@Override
			public void onFailure(Call<PostEventResult> call, Throwable t) {
				LoadingIndicator.onRequestFailed();

				request.setStatus(ApiBaseRequest.Status.ERROR);
				notifyFailure(request.getId(), null, null, t);
			}

			@Override
			public void onResponse(Call<PostEventResult> call, Response<PostEventResult> response) {
				LoadingIndicator.onResponseReceived();

				PostEventResult eventResult = null;
				ApiSimpleErrorResult errResult = null;
				ApiBaseDataResult result = null;

				// A 2xx status delivers the parsed body, which may be null; other statuses give an
				// empty ApiSimpleErrorResult, with the raw response still passed along.
				if (response.isSuccessful()) {
					eventResult = response.body();
					result = eventResult;

				} else {
//				apierror
					errResult = new ApiSimpleErrorResult();
					result = errResult;
				}
				// Set for error statuses too; only onFailure sets ERROR.
				request.setStatus(ApiBaseRequest.Status.DONE);

				deliverResult(PostEventService.this, request.getId(), request, result, response, null);
			}
		});
	}

	/**
	 * Forwards to notifyResult, passing null for the throwable.
	 */
	public static void deliverResult(PostEventService service, int rid, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable e) {
		service.notifyResult(rid, request, result, response, null);
	}

	/**
	 * Entry point for callers; the request is only queued here, and execute sends it later through
	 * the base class.
	 */
	public static void startPostEvent(Context context, int rid, EventParam eventParam) {
		PostEventRequest request = new PostEventRequest(rid, eventParam);
		enqueueRequest(context, PostEventService.class, request, pendingRequests);
	}

}
