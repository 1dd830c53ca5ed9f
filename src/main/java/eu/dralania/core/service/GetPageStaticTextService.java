/*
 * Service that fetches the static text of a CMS page by name. start wraps the id and name in a
 * GetPageStaticTextRequest with a null mode and queues it. execute casts the queued request back
 * to that type, marks it PENDING and passes the name and mode to the Retrofit call. Outcomes reach
 * listeners in the same way as in GetCheckAppVersion: DONE with either the body or a generic error
 * result, or ERROR with only the throwable.
 */
package eu.dralania.core.service;

import android.content.Context;

import eu.dralania.cde.about.rest.GetPageStaticTextRequest;
import eu.dralania.cde.about.rest.GetPageStaticTextResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPageStaticTextService extends BaseService {

    /**
     * The simple class name, the same text getLogTag returns but without the leading underscore.
     */
    public static final String TAG = GetPageStaticTextService.class.getSimpleName();

    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public static void start( Context context , final int requestId , final String cmsName )
    {
        // The third argument, the mode, is null for every request started through this method.
        enqueueRequest(context, GetPageStaticTextService.class, new GetPageStaticTextRequest(requestId, cmsName, null), pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest baseRequest) {
        // The cast throws ClassCastException if any other request type reaches this service; start
        // only ever queues this type.
        final GetPageStaticTextRequest request = (GetPageStaticTextRequest) baseRequest;
        request.setStatus(ApiBaseRequest.Status.PENDING);
        Call<GetPageStaticTextResult> call = apiServer.getPageStaticText( request.getCmsName(), request.getMode() );
        call.enqueue( new Callback<GetPageStaticTextResult>() {
            @Override
            public void onResponse( Call<GetPageStaticTextResult> call , Response<GetPageStaticTextResult> response )
            {
                LoadingIndicator.logVerbose();
                // Non-2xx replies become an ApiSimpleErrorResult. The raw response still goes to
                // listeners, and ApiResult parses its error body into an ApiError.
                ApiBaseDataResult result = ( response.isSuccessful() ) ? response.body() : new ApiSimpleErrorResult();
                request.setStatus(ApiBaseRequest.Status.DONE);
                notifyResult( request.getId() , request , result , response , null);
            }

            @Override
            public void onFailure( Call<GetPageStaticTextResult> call , Throwable throwable )
            {
                throwable.toString();
                LoadingIndicator.logDebug();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                // With no response, listeners see a null apiError and error code 500.
                notifyFailure( request.getId(), null , null , throwable );
            }

        } );
    }

}
