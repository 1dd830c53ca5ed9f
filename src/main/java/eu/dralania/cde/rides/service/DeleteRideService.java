/*
 * Deletes one ride by its id through an asynchronous API call and reports the result back through
 * the base service. startDeleteRide wraps the id in a request and passes it, with the class-wide
 * queue, to enqueueRequest. The base service later hands the request to execute, which marks it
 * PENDING and sends the call. Its callback then sets ERROR or DONE and notifies the listener under
 * request.getId().
 */
package eu.dralania.cde.rides.service;

import android.content.Context;

import eu.dralania.cde.rides.rest.DeleteRideRequest;
import eu.dralania.cde.rides.rest.DeleteRideResult;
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

public class DeleteRideService extends BaseService
{
    public static final String TAG = DeleteRideService.class.getSimpleName();

    /**
     * Static, so the starter and every service instance share one queue; getQueue returns this
     * same list object.
     */
    public static List<ApiBaseRequest> requests = new ArrayList<>();

    /**
     * Called only from onResponse in this class, so the error passed on to notifyResult is always
     * null.
     */
    public static void deliverResult( DeleteRideService service, int nRequestCode, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable t )
    {
        service.notifyResult( nRequestCode, request, result, response, null );
    }

    public static void startDeleteRide( Context context, int nRequestCode, int rideId )
    {
        ApiBaseRequest request = new DeleteRideRequest( nRequestCode, rideId );

        enqueueRequest( context, DeleteRideService.class, request, requests );
    }

    @Override
    public List<ApiBaseRequest> getQueue()
    {
        return requests;
    }

    @Override
    public void execute( ApiBaseRequest request )
    {
        // The cast throws ClassCastException if a request of any other type reaches this service.
        final DeleteRideRequest deleteRequest = (DeleteRideRequest) request;

        request.setStatus( ApiBaseRequest.Status.PENDING );

        apiServer.deleteRide( deleteRequest.getRideId() ).enqueue( new Callback<DeleteRideResult>()
        {
            @Override
            public void onFailure( Call<DeleteRideResult> call, Throwable t )
            {
                t.toString();

                // Retrofit calls onFailure when no HTTP response was obtained, for example on a
                // network or conversion error, so no result object exists here.
                LoadingIndicator.hideOnFailure();

                request.setStatus( ApiBaseRequest.Status.ERROR );

                notifyFailure( request.getId(), null, null, t );
            }

            @Override
            public void onResponse( Call<DeleteRideResult> call, Response<DeleteRideResult> response )
            {
                LoadingIndicator.hide();

                // Any HTTP status reaches onResponse; a non-2xx reply is turned into an empty
                // ApiSimpleErrorResult, yet the request still ends as DONE rather than ERROR.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                request.setStatus( ApiBaseRequest.Status.DONE );
                deliverResult( DeleteRideService.this, request.getId(), request, result, response, null );
            }
        } );
    }

}
