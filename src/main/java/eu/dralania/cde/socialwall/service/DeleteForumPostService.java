/*
 * Deletes one forum post on the server and reports only whether the delete went through, never any
 * content from the reply. startDeleteForumPost builds a request and hands it, with this class and
 * its static pending list, to the base class's enqueueRequest. execute later receives that
 * request, marks it PENDING and sends it through apiServer. When the asynchronous reply arrives it
 * sets DONE or ERROR, updates the loading indicator and notifies listeners through the base class.
 */
package eu.dralania.cde.socialwall.service;

import android.content.Context;

import app.common.ui.loading.LoadingIndicator;

import eu.dralania.cde.socialwall.rest.DeleteForumPostRequest;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiConfirmResult;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteForumPostService extends BaseService {

    public static final String TAG = DeleteForumPostService.class.getSimpleName();

    /**
     * Static, so every instance and the static starter share one list, and getQueue hands this
     * same list to the base class.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();

    /**
     * Forwards the request, its result and the raw response to the given service's notifyResult,
     * passing null in the throwable position rather than t.
     */
    public static void deliverResult(DeleteForumPostService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t) {
        caller.notifyResult(requestId, request, result, response, null);
    }

    public static void startDeleteForumPost(final Context context, int requestId, int forumPostId) {
        final DeleteForumPostRequest request
                = new DeleteForumPostRequest(requestId, forumPostId);

        enqueueRequest(context, DeleteForumPostService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        // The cast means only DeleteForumPostRequest objects may sit in this queue; any other
        // request type throws ClassCastException here.
        final DeleteForumPostRequest request = (DeleteForumPostRequest) baseRequest;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        final Call<ResponseBody> rpcCall = apiServer.deleteForumPost(request.getForumPostId());
        rpcCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> rpcCall, Response<ResponseBody> response) {
                LoadingIndicator.onRequestFinished();

                ApiBaseDataResult result;
                // Any HTTP reply counts as handled. A 2xx reply gives an empty ApiConfirmResult,
                // because the body is never read, and any other status gives an
                // ApiSimpleErrorResult. Both paths end in DONE.
                if (response.isSuccessful()) {
                    result = new ApiConfirmResult();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                request.setStatus(ApiBaseRequest.Status.DONE);

                deliverResult(DeleteForumPostService.this, request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.toString();

                // Runs only when no HTTP reply was obtained, so the request ends in ERROR instead
                // of DONE, and listeners get notifyFailure with the throwable rather than a result
                // object.
                LoadingIndicator.onRequestFailed();

                request.setStatus(ApiBaseRequest.Status.ERROR);

                notifyFailure(request.getId(), null, null, t);
            }
        });
    }
}
