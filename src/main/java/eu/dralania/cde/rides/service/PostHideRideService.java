/*
 * Hides a ride, given its id, through an asynchronous API call and reports the result via the base
 * service. startPostHideRide wraps the id in a request and queues it in the shared static list.
 * execute casts the request back, sets PENDING and sends the id with postHideRide. The callback
 * then sets ERROR or DONE and notifies under request.getId().
 */
package eu.dralania.cde.rides.service;

import android.content.Context;

import eu.dralania.cde.rides.rest.PostHideRideRequest;
import eu.dralania.cde.rides.rest.PostHideRideResult;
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

public class PostHideRideService extends BaseService
{
    public static final String TAG = PostHideRideService.class.getSimpleName();

    /**
     * Static, so one queue serves all instances; it is the same list that getQueue returns.
     */
    public static List<ApiBaseRequest> requests = new ArrayList<>();

    /**
     * Used only by onResponse here, so the notification never carries an error.
     */
    public static void deliverResult( PostHideRideService service, int nRequestCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t )
    {
        service.notifyResult( nRequestCode, request, result, response, null );
    }

    public static void startPostHideRide( Context context, int nRequestCode, int rideId )
    {
        ApiBaseRequest request = new PostHideRideRequest( nRequestCode, rideId );

        enqueueRequest( context, PostHideRideService.class, request, requests );
    }

    @Override
    public List<ApiBaseRequest> getQueue()
    {
        return requests;
    }

    @Override
    public void execute( ApiBaseRequest request )
    {
        // Any request that is not a PostHideRideRequest makes this cast throw ClassCastException.
        final PostHideRideRequest hideRequest = (PostHideRideRequest) request;

        request.setStatus( ApiBaseRequest.Status.PENDING );

        apiServer.postHideRide( hideRequest.getRideId() ).enqueue( new Callback<PostHideRideResult>()
        {
            @Override
            public void onFailure( Call<PostHideRideResult> call, Throwable t )
            {
                t.toString();

                // No HTTP response was received, so the request is marked ERROR and only the
                // throwable is passed on.
                LoadingIndicator.hideOnFailure();

                request.setStatus( ApiBaseRequest.Status.ERROR );

                notifyFailure( request.getId(), null, null, t );
            }

            @Override
            public void onResponse( Call<PostHideRideResult> call, Response<PostHideRideResult> response )
            {
                LoadingIndicator.hide();

                // Any HTTP response ends the request as DONE; for a non-2xx status the body is
                // replaced by an empty ApiSimpleErrorResult.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                request.setStatus( ApiBaseRequest.Status.DONE );
                deliverResult( PostHideRideService.this, request.getId(), request, result, response, null );
            }
        } );
    }

}
