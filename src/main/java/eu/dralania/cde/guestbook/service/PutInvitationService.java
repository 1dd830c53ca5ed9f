/*
 * Updates an existing invitation by sending its id and an InvitationModel to apiServer, reporting
 * the reply through the BaseService notification methods. startPutInvitation wraps both in a
 * PutInvitationRequest and passes it, with the static pendingRequests queue, to enqueueRequest;
 * execute later receives that request. Retrofit runs the call asynchronously, and its callback
 * sets DONE and delivers a result, or sets ERROR and calls notifyFailure.
 */
package eu.dralania.cde.guestbook.service;

import android.content.Context;

import eu.dralania.cde.guestbook.model.InvitationModel;
import eu.dralania.cde.guestbook.rest.PutInvitationRequest;
import eu.dralania.cde.guestbook.rest.PutInvitationResult;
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

public class PutInvitationService extends BaseService {
  public static final String TAG = PutInvitationService.class.getSimpleName();

  /**
   * Static, so every instance and the static start method share one queue; getQueue returns it.
   */
  public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

  public PutInvitationService() {
    super();
  }

  /**
   * Forwards to notifyResult, always with null in the error position whatever error is given.
   */
  public static void deliverPutInvitationResult(PutInvitationService service, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
    service.notifyResult(
            requestId,
            request,
            result,
            response,
            null
    );
  }

  /*
   * Enqueues a request to put the given model for the given invitation.
   */
  public static void startPutInvitation(Context context, int requestId, int invitationId, InvitationModel model) {
    enqueueRequest(context, PutInvitationService.class, new PutInvitationRequest(requestId, invitationId, model), pendingRequests);
  }

  @Override
  public List<ApiBaseRequest> getQueue() {
    return pendingRequests;
  }

  @Override
  public void execute(ApiBaseRequest request) {
    final PutInvitationRequest putInvitationRequest = (PutInvitationRequest) request;
    final ApiBaseRequest baseRequest = request;
    // Set before enqueueing, so either callback sees a request that is already PENDING.
    baseRequest.setStatus(ApiBaseRequest.Status.PENDING);

    // Both the target id and the model come from the request built in startPutInvitation.
    Call<PutInvitationResult> call = apiServer.putInvitation(putInvitationRequest.getInvitationId(), putInvitationRequest.getModel());
    call.enqueue(new Callback<PutInvitationResult>() {
      @Override
      public void onResponse(Call<PutInvitationResult> call, Response<PutInvitationResult> response) {
        LoadingIndicator.onRequestFinished();

        ApiBaseDataResult dataResult;
        // Only HTTP 200 to 299 count as successful; any other reply, such as a 404, becomes an
        // ApiSimpleErrorResult but still ends as DONE.
        if (response.isSuccessful()) {
          // call was successful. Deliver the result
          dataResult = response.body();
        } else {
          // call was not successful Deliver default error code result
          dataResult = new ApiSimpleErrorResult();
        }
        baseRequest.setStatus(ApiBaseRequest.Status.DONE);
        deliverPutInvitationResult(PutInvitationService.this, baseRequest.getId(), baseRequest, dataResult, response, null);
      }

      @Override
      public void onFailure(Call<PutInvitationResult> call, Throwable t) {
        t.toString();

        LoadingIndicator.onRequestFailed();
        // onFailure means no HTTP response at all, so the status is ERROR and the throwable goes
        // to notifyFailure instead of a result.
        baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
        notifyFailure(baseRequest.getId(), null, null, t);
      }
    });
  }
}
