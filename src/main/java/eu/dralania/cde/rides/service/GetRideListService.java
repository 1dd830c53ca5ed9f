/*
 * Fetches a paged list of rides for a position, asynchronously, and reports the result through the
 * base service. startGetRideList puts the caller's paging and coordinate values into a request and
 * queues it in the shared static list. execute reads the values back and passes them to
 * getRideList in the order offset, page, limit, latitude, longitude. The callback then sets ERROR
 * or DONE and notifies under request.getId().
 */
package eu.dralania.cde.rides.service;

import android.content.Context;

import eu.dralania.cde.rides.rest.GetRideListRequest;
import eu.dralania.cde.rides.rest.GetRideListResult;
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

public class GetRideListService extends BaseService
{
    public static final String TAG = GetRideListService.class.getSimpleName();

    /**
     * One static queue per service class; startGetRideList fills it through enqueueRequest, and
     * getQueue returns the same list.
     */
    public static List<ApiBaseRequest> requests = new ArrayList<>();

    public static void deliverResult( GetRideListService service, int nRequestCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t )
    {
        service.notifyResult( nRequestCode, request, result, response, null );
    }

    /**
     * Paging and coordinates are boxed and go into the request unchanged; this method does not
     * check or default them.
     */
    public static void startGetRideList(
            Context context,
            int nRequestCode,
            Integer offset,
            Integer page,
            Integer limit,
            Double latitude,
            Double longitude
    )
    {
        ApiBaseRequest request = new GetRideListRequest( nRequestCode, offset, page, limit, latitude, longitude );

        enqueueRequest( context, GetRideListService.class, request, requests );
    }

    @Override
    public List<ApiBaseRequest> getQueue()
    {
        return requests;
    }

    @Override
    public void execute( ApiBaseRequest request )
    {
        // The cast throws ClassCastException for any request that is not a GetRideListRequest.
        final GetRideListRequest getRideListRequest = (GetRideListRequest) request;

        request.setStatus( ApiBaseRequest.Status.PENDING );

        // The argument order must match getRideList's parameters; swapping latitude and longitude
        // would still compile, because both are Double.
        apiServer.getRideList(
                getRideListRequest.getOffset(),
                getRideListRequest.getPage(),
                getRideListRequest.getLimit(),
                getRideListRequest.getLatitude(),
                getRideListRequest.getLongitude()
        ).enqueue( new Callback<GetRideListResult>()
        {
            @Override
            public void onFailure( Call<GetRideListResult> call, Throwable t )
            {
                t.toString();

                // onFailure means no HTTP response at all, such as a network or parsing error, so
                // the request ends as ERROR with no result.
                LoadingIndicator.hideOnFailure();

                request.setStatus( ApiBaseRequest.Status.ERROR );

                notifyFailure( request.getId(), null, null, t );
            }

            @Override
            public void onResponse( Call<GetRideListResult> call, Response<GetRideListResult> response )
            {
                LoadingIndicator.hide();

                // Every HTTP response, including error statuses, lands here and ends as DONE; only
                // a successful status keeps the parsed body, and any other status becomes an empty
                // ApiSimpleErrorResult.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                request.setStatus( ApiBaseRequest.Status.DONE );
                deliverResult( GetRideListService.this, request.getId(), request, result, response, null );
            }
        } );
    }

}
