/*
 * Creates a ride on the server from a RideModel via an asynchronous API call and reports the
 * outcome through the base service. startPostCreateRide stores the model in a request and queues
 * it in the class-wide list. execute takes the model back out and posts it with postCreateRide.
 * The callback marks the request ERROR or DONE and notifies under request.getId().
 */
package eu.dralania.cde.rides.service;

import android.content.Context;

import eu.dralania.cde.rides.model.RideModel;
import eu.dralania.cde.rides.rest.PostCreateRideRequest;
import eu.dralania.cde.rides.rest.PostCreateRideResult;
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

public class PostCreateRideService extends BaseService
{
    public static final String TAG = PostCreateRideService.class.getSimpleName();

    /**
     * Shared static queue: the list passed to enqueueRequest is the one getQueue returns to the
     * base service.
     */
    public static List<ApiBaseRequest> requests = new ArrayList<>();

    public static void deliverResult( PostCreateRideService service, int nRequestCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t )
    {
        service.notifyResult( nRequestCode, request, result, response, null );
    }

    public static void startPostCreateRide( Context context, int nRequestCode, RideModel rideModel )
    {
        // The model object is passed to the request constructor as is.
        ApiBaseRequest request = new PostCreateRideRequest( nRequestCode, rideModel );

        enqueueRequest( context, PostCreateRideService.class, request, requests );
    }

    @Override
    public List<ApiBaseRequest> getQueue()
    {
        return requests;
    }

    @Override
    public void execute( ApiBaseRequest request )
    {
        // A request of another type here fails with ClassCastException.
        final PostCreateRideRequest createRequest = (PostCreateRideRequest) request;

        // The status becomes PENDING before the call goes out, so each callback finds it set.
        request.setStatus( ApiBaseRequest.Status.PENDING );

        apiServer.postCreateRide( createRequest.getRideModel() ).enqueue( new Callback<PostCreateRideResult>()
        {
            @Override
            public void onFailure( Call<PostCreateRideResult> call, Throwable t )
            {
                t.toString();

                // Reached only when Retrofit got no HTTP response, so the request is set to ERROR
                // and no result object is built.
                LoadingIndicator.hideOnFailure();

                request.setStatus( ApiBaseRequest.Status.ERROR );

                notifyFailure( request.getId(), null, null, t );
            }

            @Override
            public void onResponse( Call<PostCreateRideResult> call, Response<PostCreateRideResult> response )
            {
                LoadingIndicator.hide();

                // A non-2xx reply counts as a completed response: its body is replaced by an empty
                // ApiSimpleErrorResult and the status is still DONE.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                request.setStatus( ApiBaseRequest.Status.DONE );
                deliverResult( PostCreateRideService.this, request.getId(), request, result, response, null );
            }
        } );
    }

}
