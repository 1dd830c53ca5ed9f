/*
 * Deletes one invitation by id through the shared apiServer client and reports the outcome through
 * the BaseService notification methods. startDeleteInvitation wraps the ids in a
 * DeleteInvitationRequest and hands it, with the static pendingRequests list, to enqueueRequest;
 * execute later receives that request. execute sends the call asynchronously, and Retrofit's
 * callback moves the request from PENDING to DONE or ERROR before passing on a result or a
 * failure.
 */
package eu.dralania.cde.guestbook.service;

import android.content.Context;

import eu.dralania.cde.guestbook.rest.DeleteInvitationRequest;
import eu.dralania.cde.guestbook.rest.DeleteInvitationResult;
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

public class DeleteInvitationService extends BaseService {
  public static final String TAG = DeleteInvitationService.class.getSimpleName();

  /**
   * Static, so every instance of this service and the static start method share one list; getQueue
   * returns this same object.
   */
  public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

  public DeleteInvitationService() {
    super();
  }

  /**
   * notifyResult always receives null as its last argument, whatever error value is given here.
   */
  public static void deliverDeleteInvitationResult(DeleteInvitationService service, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
    service.notifyResult(
            requestId,
            request,
            result,
            response,
            null
    );
  }

  /**
   * Enqueues a request to delete the given invitation.
   */
  public static void startDeleteInvitation(Context context, int requestId, int invitationId) {
    enqueueRequest(context, DeleteInvitationService.class, new DeleteInvitationRequest(requestId, invitationId), pendingRequests);
  }

  @Override
  public List<ApiBaseRequest> getQueue() {
    return pendingRequests;
  }

  @Override
  public void execute(ApiBaseRequest request) {
    final DeleteInvitationRequest deleteInvitationRequest = (DeleteInvitationRequest) request;
    final ApiBaseRequest baseRequest = request;
    // Set before the call is enqueued, so the status is already PENDING when either callback runs.
    baseRequest.setStatus(ApiBaseRequest.Status.PENDING);

    Call<DeleteInvitationResult> call = apiServer.deleteInvitation(deleteInvitationRequest.getInvitationId());
    call.enqueue(new Callback<DeleteInvitationResult>() {
      @Override
      public void onResponse(Call<DeleteInvitationResult> call, Response<DeleteInvitationResult> response) {
        LoadingIndicator.onRequestFinished();

        ApiBaseDataResult dataResult;
        // Retrofit counts only HTTP 200 to 299 as successful; a 404, for example, takes the else
        // branch, yields an ApiSimpleErrorResult and is still delivered as a result with status
        // DONE.
        if (response.isSuccessful()) {
          // call was successful. Deliver the result
          dataResult = response.body();
        } else {
          // call was not successful Deliver default error code result
          dataResult = new ApiSimpleErrorResult();
        }
        baseRequest.setStatus(ApiBaseRequest.Status.DONE);
        deliverDeleteInvitationResult(DeleteInvitationService.this, baseRequest.getId(), baseRequest, dataResult, response, null);
      }

      @Override
      public void onFailure(Call<DeleteInvitationResult> call, Throwable t) {
        t.toString();

        LoadingIndicator.onRequestFailed();

        // Reached only when no HTTP response arrived, for example on a network error, so ERROR is
        // set and notifyFailure is used instead of notifyResult.
        baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
        notifyFailure(baseRequest.getId(), null, null, t);
      }
    });
  }
}
