/*
 * Fetches the current user's rides in a single asynchronous API call and reports the result
 * through the base service. startGetMyRideList builds a paging request with fixed values and
 * queues it in the class-wide list through enqueueRequest. execute reads the paging values back
 * and sends them to getMyRideList. Its callback sets the request to ERROR or DONE and notifies
 * listeners under request.getId().
 */
package eu.dralania.cde.rides.service;

import android.content.Context;

import eu.dralania.cde.rides.rest.GetMyRideListRequest;
import eu.dralania.cde.rides.rest.GetMyRideListResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBasePagingRequest;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetMyRideListService extends BaseService
{
    public static final String TAG = GetMyRideListService.class.getSimpleName();

    /**
     * Static and shared by every instance; the same list goes to enqueueRequest and is returned by
     * getQueue.
     */
    public static List<ApiBaseRequest> requests = new ArrayList<>();

    public static void deliverResult( GetMyRideListService service, int nRequestCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t )
    {
        service.notifyResult( nRequestCode, request, result, response, null );
    }

    public static void startGetMyRideList( Context context, int nRequestCode )
    {
        // Paging is fixed here: every call asks for offset 0, page 1 and limit 1000, so callers
        // cannot request other pages.
        Integer offset = 0;
        Integer page = 1;
        Integer limit = 1000;

        ApiBaseRequest request = new GetMyRideListRequest( nRequestCode, offset, page, limit );

        enqueueRequest( context, GetMyRideListService.class, request, requests );
    }

    @Override
    public List<ApiBaseRequest> getQueue()
    {
        return requests;
    }

    @Override
    public void execute( ApiBaseRequest request )
    {
        // The request is cast to GetMyRideListRequest but held as the paging base type, since only
        // offset, page and limit are read; a request of another type throws ClassCastException.
        final ApiBasePagingRequest myRideListRequest = (GetMyRideListRequest) request;

        // Marked PENDING before the call is enqueued, so the status is already set when either
        // callback runs.
        request.setStatus( ApiBaseRequest.Status.PENDING );

        apiServer.getMyRideList(
                myRideListRequest.getOffset(),
                myRideListRequest.getPage(),
                myRideListRequest.getLimit()
        ).enqueue( new Callback<GetMyRideListResult>()
        {
            @Override
            public void onFailure( Call<GetMyRideListResult> call, Throwable t )
            {
                t.toString();

                // No HTTP response arrived, so the loading indicator is hidden on its failure path
                // and the request is marked ERROR.
                LoadingIndicator.hideOnFailure();

                request.setStatus( ApiBaseRequest.Status.ERROR );

                notifyFailure( request.getId(), null, null, t );
            }

            @Override
            public void onResponse( Call<GetMyRideListResult> call, Response<GetMyRideListResult> response )
            {
                LoadingIndicator.hide();

                // A non-2xx status still counts as a response: the body is swapped for an empty
                // ApiSimpleErrorResult and the request is marked DONE.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                request.setStatus( ApiBaseRequest.Status.DONE );
                deliverResult( GetMyRideListService.this, request.getId(), request, result, response, null );
            }
        } );
    }

}
