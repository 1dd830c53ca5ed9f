/*
 * Loads the guestbook dashboard from apiServer and reports it through the BaseService notification
 * methods. startGetGuestbookDashboard builds a GetGuestbookDashboardRequest from the request id
 * and a date string and passes it, with the static pendingRequests queue, to enqueueRequest. When
 * execute runs, it takes the query value from the request and enqueues the call; Retrofit's
 * callback then sets DONE and delivers a result, or sets ERROR and reports a failure.
 */
package eu.dralania.cde.guestbook.service;

import android.content.Context;

import eu.dralania.cde.guestbook.rest.GetGuestbookDashboardRequest;
import eu.dralania.cde.guestbook.rest.GetGuestbookDashboardResult;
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

public class GetGuestbookDashboardService extends BaseService {
  public static final String TAG = GetGuestbookDashboardService.class.getSimpleName();

  /**
   * One static list shared by all instances and the static start method; getQueue exposes it to
   * BaseService.
   */
  public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

  public GetGuestbookDashboardService() {
    super();
  }

  /**
   * Forwards to notifyResult, always with null as the last argument whatever error is passed in.
   */
  public static void deliverGetGuestbookDashboardResult(GetGuestbookDashboardService service, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
    service.notifyResult(
            requestId,
            request,
            result,
            response,
            null
    );
  }

  /**
   * Enqueues a request to load the guestbook dashboard.
   */
  public static void startGetGuestbookDashboard(Context context, int requestId, String date) {
    enqueueRequest(context, GetGuestbookDashboardService.class, new GetGuestbookDashboardRequest(requestId, date), pendingRequests);
  }

  @Override
  public List<ApiBaseRequest> getQueue() {
    return pendingRequests;
  }

  @Override
  public void execute(ApiBaseRequest request) {
    final GetGuestbookDashboardRequest getGuestbookDashboardRequest = (GetGuestbookDashboardRequest) request;
    final ApiBaseRequest baseRequest = request;
    baseRequest.setStatus(ApiBaseRequest.Status.PENDING);

    // The API argument comes from getType on the request.
    Call<GetGuestbookDashboardResult> call = apiServer.getGuestbookDashboard(getGuestbookDashboardRequest.getType());
    call.enqueue(new Callback<GetGuestbookDashboardResult>() {
      @Override
      public void onResponse(Call<GetGuestbookDashboardResult> call, Response<GetGuestbookDashboardResult> response) {
        // Each call ends with one indicator update: onRequestFinished for any HTTP response,
        // onRequestFailed in onFailure.
        LoadingIndicator.onRequestFinished();

        ApiBaseDataResult dataResult;
        // Only HTTP 200 to 299 count as successful; a 500 reply, for example, becomes an
        // ApiSimpleErrorResult but still ends with status DONE and goes through notifyResult.
        if (response.isSuccessful()) {
          // call was successful. Deliver the result
          dataResult = response.body();
        } else {
          // call was not successful Deliver default error code result
          dataResult = new ApiSimpleErrorResult();
        }
        baseRequest.setStatus(ApiBaseRequest.Status.DONE);
        deliverGetGuestbookDashboardResult(GetGuestbookDashboardService.this, baseRequest.getId(), baseRequest, dataResult, response, null);
      }

      @Override
      public void onFailure(Call<GetGuestbookDashboardResult> call, Throwable t) {
        t.toString();

        LoadingIndicator.onRequestFailed();
        // onFailure means no HTTP response at all, so the status is ERROR and the throwable goes
        // to notifyFailure.
        baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
        notifyFailure(baseRequest.getId(), null, null, t);
      }
    });
  }
}
