/*
 * Fetches the invitation list starting from a given date and reports it through the BaseService
 * notification methods. startGetInvitationList fixes the paging values, builds a
 * GetInvitationListRequest and passes it with the static pendingRequests queue to enqueueRequest.
 * execute reads the paging values and the date string back from that request for the apiServer
 * call. Retrofit's asynchronous callback then sets DONE and delivers a result, or sets ERROR and
 * reports a failure.
 */
package eu.dralania.cde.guestbook.service;

import android.content.Context;

import eu.dralania.cde.guestbook.rest.GetInvitationListRequest;
import eu.dralania.cde.guestbook.rest.GetInvitationListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetInvitationListService extends BaseService {
  public static final String TAG = GetInvitationListService.class.getSimpleName();

  /**
   * Static and shared by every instance and the start method; getQueue returns this same list.
   */
  public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

  public GetInvitationListService(){
    super();
  }

  /**
   * Passes the arguments on to notifyResult, always with null in the error position.
   */
  public static void deliverGetInvitationListResult(GetInvitationListService service, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
    service.notifyResult(
            requestId,
            request,
            result,
            response,
            null
    );
  }
  
  /**
   * Enqueues a request to load the invitation list from the given date.
   */
  public static void startGetInvitationList(Context context, int requestId, Date date) {
    // Fixed paging: page 1 at offset 0 with up to 1000 entries, so callers choose only the start
    // date.
    Integer  offset = 0, limit = 1000, page = 1;
    enqueueRequest(context, GetInvitationListService.class, new GetInvitationListRequest(requestId, offset, limit, page, date), pendingRequests);
  }

  @Override
  public List<ApiBaseRequest> getQueue() {
    return pendingRequests;
  }

  @Override
  public void execute(ApiBaseRequest request) {
    final GetInvitationListRequest invitationListRequest = (GetInvitationListRequest) request;
    final ApiBaseRequest baseRequest = request;
    // Set before enqueueing, so the callbacks always see a request that is already PENDING.
    baseRequest.setStatus(ApiBaseRequest.Status.PENDING);

    // Arguments go in the order offset, page, limit, date string, unlike the constructor order
    // offset, limit, page; with the defaults the call gets 0, 1, 1000.
    Call<GetInvitationListResult> call = apiServer.getInvitationList(invitationListRequest.getOffset(),
            invitationListRequest.getPage(),
            invitationListRequest.getLimit(),
            invitationListRequest.getFromAsString()
    );
    call.enqueue(new Callback<GetInvitationListResult>() {
      @Override
      public void onResponse(Call<GetInvitationListResult> call, Response<GetInvitationListResult> response) {
        LoadingIndicator.onRequestFinished();

        ApiBaseDataResult dataResult;
        // Only HTTP 200 to 299 count as successful; any other reply becomes an
        // ApiSimpleErrorResult yet still ends as DONE and goes through notifyResult.
        if (response.isSuccessful()) {
          // call was successful. Deliver the result
          dataResult = response.body();
        } else {
          // call was not successful Deliver default error code result
          dataResult = new ApiSimpleErrorResult();
        }
        baseRequest.setStatus(ApiBaseRequest.Status.DONE);
        deliverGetInvitationListResult(GetInvitationListService.this, baseRequest.getId(), baseRequest, dataResult, response, null);
      }

      @Override
      public void onFailure(Call<GetInvitationListResult> call, Throwable t) {
        t.toString();

        LoadingIndicator.onRequestFailed();
        // onFailure means no HTTP response was received, so ERROR is set and notifyFailure gets
        // the throwable.
        baseRequest.setStatus(ApiBaseRequest.Status.ERROR);
        notifyFailure(baseRequest.getId(), null, null, t);
      }
    });
  }
}
