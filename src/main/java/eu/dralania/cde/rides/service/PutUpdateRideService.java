/*
 * Updates an existing ride, given its id and a RideModel, through an asynchronous API call and
 * reports the result via the base service. startPutUpdateRide stores both values in a request and
 * queues it in the class-wide list. execute passes the id and model to putUpdateRide. The callback
 * marks the request ERROR or DONE and notifies under request.getId().
 */
package eu.dralania.cde.rides.service;

import android.content.Context;

import eu.dralania.cde.rides.model.RideModel;
import eu.dralania.cde.rides.rest.PutUpdateRideRequest;
import eu.dralania.cde.rides.rest.PutUpdateRideResult;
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

public class PutUpdateRideService extends BaseService
{
    public static final String TAG = PutUpdateRideService.class.getSimpleName();

    /**
     * A single static queue shared by all instances; enqueueRequest receives it and getQueue
     * returns it.
     */
    public static List<ApiBaseRequest> requests = new ArrayList<>();

    public static void deliverResult( PutUpdateRideService service, int nRequestCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t )
    {
        service.notifyResult( nRequestCode, request, result, response, null );
    }

    public static void startPutUpdateRide( Context context, int nRequestCode, int rideId, RideModel rideModel )
    {
        // The id and the model travel separately, and the request keeps both for execute.
        ApiBaseRequest request = new PutUpdateRideRequest( nRequestCode, rideId, rideModel );

        enqueueRequest( context, PutUpdateRideService.class, request, requests );
    }

    @Override
    public List<ApiBaseRequest> getQueue()
    {
        return requests;
    }

    @Override
    public void execute( ApiBaseRequest request )
    {
        // The cast throws ClassCastException if another request type reaches this service.
        final PutUpdateRideRequest updateRequest = (PutUpdateRideRequest) request;

        request.setStatus( ApiBaseRequest.Status.PENDING );

        // The id goes first and the model second, matching putUpdateRide's parameters.
        apiServer.putUpdateRide( updateRequest.getRideId(), updateRequest.getRideModel() ).enqueue( new Callback<PutUpdateRideResult>()
        {
            @Override
            public void onFailure( Call<PutUpdateRideResult> call, Throwable t )
            {
                t.toString();

                // onFailure fires only when there is no HTTP response, so the status becomes
                // ERROR.
                LoadingIndicator.hideOnFailure();

                request.setStatus( ApiBaseRequest.Status.ERROR );

                notifyFailure( request.getId(), null, null, t );
            }

            @Override
            public void onResponse( Call<PutUpdateRideResult> call, Response<PutUpdateRideResult> response )
            {
                LoadingIndicator.hide();

                // An error status still reaches onResponse: the body becomes an empty
                // ApiSimpleErrorResult, and the request ends as DONE rather than ERROR.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                request.setStatus( ApiBaseRequest.Status.DONE );
                deliverResult( PutUpdateRideService.this, request.getId(), request, result, response, null );
            }
        } );
    }

}
