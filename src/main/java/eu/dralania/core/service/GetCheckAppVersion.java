/*
 * Service that asks the server whether the app needs an update. start queues a plain
 * ApiBaseRequest that carries only the caller's id, then starts the service. execute runs on a
 * queued request: it marks it PENDING and issues the Retrofit call with a fixed numeric argument.
 * The outcome goes back asynchronously through the inherited notify methods.
 */
package eu.dralania.core.service;

import android.content.Context;

import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.rest.GetCheckAppVersionResult;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCheckAppVersion extends BaseService {

    /**
     * Static so that enqueueRequest can add to it before any instance exists; getQueue returns
     * this same list.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void start( Context context , final int requestId )
    {
        enqueueRequest(context, GetCheckAppVersion.class, new ApiBaseRequest(requestId), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        Call<GetCheckAppVersionResult> call = apiServer.getCheckAppVersion( 20009041 );
        call.enqueue( new Callback<GetCheckAppVersionResult>() {
            @Override
            public void onResponse( Call<GetCheckAppVersionResult> call , Response<GetCheckAppVersionResult> response )
            {
                LoadingIndicator.logVerbose();
                // Any non-2xx response is replaced by an ApiSimpleErrorResult, so listeners get a
                // non-null result carrying that class's generic error code. A 2xx body may still
                // be null.
                ApiBaseDataResult result = ( response.isSuccessful() ) ? response.body() : new ApiSimpleErrorResult();
                // A non-2xx reply still counts as DONE; ERROR is used only for calls that failed
                // without a response.
                request.setStatus(ApiBaseRequest.Status.DONE);
                notifyResult( request.getId() , request , result , response , null);
            }

            @Override
            public void onFailure( Call<GetCheckAppVersionResult> call , Throwable throwable )
            {
                throwable.toString();
                LoadingIndicator.logDebug();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                // With no result and no response, the ApiResult reports error code 500 and no
                // apiError, and the throwable becomes its exception.
                notifyFailure( request.getId(), null , null , throwable );
            }

        } );
    }

}
