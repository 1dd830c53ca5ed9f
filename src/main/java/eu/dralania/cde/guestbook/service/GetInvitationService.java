/*
 * Fetches one invitation by id from apiServer and reports it through the BaseService notification
 * methods. Requests are held in the static pendingRequests list that getQueue exposes. execute
 * marks a GetInvitationRequest PENDING and enqueues the call. Retrofit's callback then sets DONE
 * and delivers a result for any HTTP response, or sets ERROR and calls notifyFailure when the call
 * fails.
 */
package eu.dralania.cde.guestbook.service;

import eu.dralania.cde.guestbook.rest.GetInvitationRequest;
import eu.dralania.cde.guestbook.rest.GetInvitationResult;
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

public class GetInvitationService extends BaseService {
  public static final String TAG = GetInvitationService.class.getSimpleName();

  /**
   * Static, so every instance of this service shares one queue.
   */
  public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

  public GetInvitationService(){
    super();
  }

  /**
   * Forwards to notifyResult; the last argument passed on is always null, whatever error is given.
   */
  public static void deliverGetInvitationResult(GetInvitationService service, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
    service.notifyResult(
            requestId,
            request,
            result,
            response,
            null
    );
  }

  @Override
  public List<ApiBaseRequest> getQueue() {
    return pendingRequests;
  }

  @Override
  public void execute(ApiBaseRequest request) {
    // The cast requires the queued request to be a GetInvitationRequest.
    final GetInvitationRequest getInvitationRequest = (GetInvitationRequest) request;
    final ApiBaseRequest baseRequest = request;

    baseRequest.setStatus(ApiBaseRequest.Status.PENDING);

    Call<GetInvitationResult> call = apiServer.getInvitation(getInvitationRequest.getInvitationId());
    call.enqueue(new Callback<GetInvitationResult>() {
      @Override
      public void onResponse(Call<GetInvitationResult> call, Response<GetInvitationResult> response) {
        LoadingIndicator.onRequestFinished();

        ApiBaseDataResult dataResult;
        // Only HTTP 200 to 299 count as successful; a 404, for example, yields an
        // ApiSimpleErrorResult but still ends as DONE.
        if (response.isSuccessful()) {
          // call was successful. Deliver the result
          dataResult = response.body();
        } else {
          // call was not successful Deliver default error code result
          dataResult = new ApiSimpleErrorResult();
        }
        baseRequest.setStatus(ApiBaseRequest.Status.DONE);
        deliverGetInvitationResult(GetInvitationService.this, baseRequest.getId(), baseRequest, dataResult, response, null);
      }

      @Override
      public void onFailure(Call<GetInvitationResult> call, Throwable t) {
        t.toString();

        LoadingIndicator.onRequestFailed();
        // Reached only without an HTTP response, so the status is ERROR and the throwable goes to
        // notifyFailure instead of a result.
        baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
        notifyFailure(baseRequest.getId(), null, null, t);
      }
    });
  }
}
