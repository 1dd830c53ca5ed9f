/*
 * Creates an invitation by sending an InvitationModel to apiServer and reports the reply through
 * the BaseService notification methods. startPostInvitation wraps the model in a
 * PostInvitationRequest and passes it, with the static pendingRequests queue, to enqueueRequest;
 * execute later receives that request. The call runs asynchronously, and Retrofit's callback sets
 * the request to DONE with a delivered result or to ERROR with a reported failure.
 */
package eu.dralania.cde.guestbook.service;

import android.content.Context;

import eu.dralania.cde.guestbook.model.InvitationModel;
import eu.dralania.cde.guestbook.rest.PostInvitationRequest;
import eu.dralania.cde.guestbook.rest.PostInvitationResult;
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

public class PostInvitationService extends BaseService {
  public static final String TAG = PostInvitationService.class.getSimpleName();

  /**
   * Static, so every instance and the static start method share one queue; getQueue returns this
   * list.
   */
  public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

  public PostInvitationService() {
    super();
  }

  /**
   * Calls notifyResult with null as the last argument, whatever error is passed in.
   */
  public static void deliverPostInvitationResult(PostInvitationService service, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
    service.notifyResult(
            requestId,
            request,
            result,
            response,
            null
    );
  }

  /**
   * Enqueues a request to post the given invitation.
   */
  public static void startPostInvitation(Context context, int requestId, InvitationModel model) {
    enqueueRequest(context, PostInvitationService.class, new PostInvitationRequest(requestId, model), pendingRequests);
  }

  @Override
  public List<ApiBaseRequest> getQueue() {
    return pendingRequests;
  }

  @Override
  public void execute(ApiBaseRequest request) {
    final PostInvitationRequest postInvitationRequest = (PostInvitationRequest) request;
    final ApiBaseRequest baseRequest = request;
    // Set before the call is enqueued, so the callbacks always find the request PENDING.
    baseRequest.setStatus(ApiBaseRequest.Status.PENDING);

    // The model stored by startPostInvitation is passed to postInvitation.
    Call<PostInvitationResult> call = apiServer.postInvitation(postInvitationRequest.getModel());
    call.enqueue(new Callback<PostInvitationResult>() {
      @Override
      public void onResponse(Call<PostInvitationResult> call, Response<PostInvitationResult> response) {
        LoadingIndicator.onRequestFinished();

        ApiBaseDataResult dataResult;
        // Only HTTP 200 to 299 count as successful; a 400 reply, for example, becomes an
        // ApiSimpleErrorResult, still ends as DONE and goes through notifyResult.
        if (response.isSuccessful()) {
          // call was successful. Deliver the result
          dataResult = response.body();
        } else {
          // call was not successful Deliver default error code result
          dataResult = new ApiSimpleErrorResult();
        }
        baseRequest.setStatus(ApiBaseRequest.Status.DONE);
        deliverPostInvitationResult(PostInvitationService.this, baseRequest.getId(), baseRequest, dataResult, response, null);
      }

      @Override
      public void onFailure(Call<PostInvitationResult> call, Throwable t) {
        t.toString();

        LoadingIndicator.onRequestFailed();
        // No HTTP response arrived, so ERROR is set and notifyFailure receives the throwable.
        baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
        notifyFailure(baseRequest.getId(), null, null, t);
      }
    });
  }
}
