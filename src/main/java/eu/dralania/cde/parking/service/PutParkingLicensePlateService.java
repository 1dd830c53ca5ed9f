/*
 * Sends a parking license plate to the API server for a user and reports the response through
 * BaseService's notifications. start packs the user id, lot id and plate text into a
 * PutParkingLicensePlateRequest on the static pendingRequests queue. execute casts it back, wraps
 * the plate in a LicensePlateModel body and issues the asynchronous call with the user id. The
 * status goes to PENDING, then to DONE on any HTTP response or to ERROR on a failed call,
 * alongside the matching loading indicator updates.
 */
package eu.dralania.cde.parking.service;

import android.content.Context;

import eu.dralania.cde.parking.model.LicensePlateModel;
import eu.dralania.cde.parking.rest.PutParkingLicensePlateRequest;
import eu.dralania.cde.parking.rest.PutParkingLicensePlateResult;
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

public class PutParkingLicensePlateService extends BaseService {
   public static final String TAG = PutParkingLicensePlateService.class.getSimpleName();
   public static List<ApiBaseRequest> pendingRequests = new ArrayList();

   public List<ApiBaseRequest> getQueue() {
      return pendingRequests;
   }

   public void execute(final ApiBaseRequest request) {
      // Only PutParkingLicensePlateRequest instances may be queued here; anything else fails this
      // cast with ClassCastException before the status is touched.
      PutParkingLicensePlateRequest realRequest = (PutParkingLicensePlateRequest)request;
      request.setStatus(ApiBaseRequest.Status.PENDING);
      // The plate string becomes the call's body model, while the user id travels as a separate
      // argument to putParkingLicensePlate.
      LicensePlateModel data = new LicensePlateModel(realRequest.getLicensePlate());
      apiServer.putParkingLicensePlate(realRequest.getUserId(), data).enqueue(new Callback<PutParkingLicensePlateResult>() {
         public void onResponse(Call<PutParkingLicensePlateResult> call, Response<PutParkingLicensePlateResult> response) {
            LoadingIndicator.onRequestFinished();
            ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
            request.setStatus(ApiBaseRequest.Status.DONE);
            deliverResult(PutParkingLicensePlateService.this, request.getId(), request, result, response, null);
         }

         public void onFailure(Call<PutParkingLicensePlateResult> call, Throwable t) {
            t.toString();
            LoadingIndicator.onRequestFailed();
            request.setStatus(ApiBaseRequest.Status.ERROR);
            notifyFailure(request.getId(), null, null, t);
         }
      });
   }

   public static void deliverResult(PutParkingLicensePlateService caller, int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable error) {
      caller.notifyResult(requestId, request, result, response, null);
   }

   public static void start(Context context, int userId, int lotId, String licensePlate) {
      enqueueRequest(context, PutParkingLicensePlateService.class, new PutParkingLicensePlateRequest(userId, lotId, licensePlate), pendingRequests);
   }
}
