/*
 * Queues image uploads and sends each file to the API server as a multipart JPEG. The static
 * enqueue helpers build a PostImageUploadRequest and pass it to enqueueRequest together with the
 * shared static pendingRequests list, which getQueue also returns, so queued work and the service
 * read the same list. execute marks the request PENDING and posts the file under the form field
 * "picture". In the asynchronous callback the local file is deleted before the status is set to
 * DONE or ERROR and the outcome is reported through notifyResult or notifyFailure.
 */
package eu.dralania.core.service;

import android.content.Context;

import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiConfirmResult;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.rest.PostImageUploadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import app.common.ui.loading.LoadingIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageUploadService extends BaseService {

    /**
     * Each constant carries a target string; the enqueue helpers take the target as a plain
     * String, so callers can pass a constant's target field.
     */
    public enum UploadTarget {

        EVENT("Event"),
        REPORT("Report"),
        FORUM_POST("Forum_Post"),
        USER("User");

        public String target;

        UploadTarget(String target) {
            this.target = target;
        }
    }

    public static final String TAG = ImageUploadService.class.getSimpleName();

    /**
     * Static, so every service instance and the static enqueue helpers share one queue; getQueue
     * hands out this same list.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<>();

    public void deleteUploadedFile(File file) {
        // File.delete reports failure by returning false rather than throwing, so the catch runs
        // only for exceptions such as a SecurityException, and the boolean result is not checked.
        try {
            file.delete();
            LoadingIndicator.logInfo();
        }
        catch (Exception e) {
            String message = "deleteUploadedFile failed - e = " + e;
            LoadingIndicator.logError();
        }
    }

    /**
     * Same as enqueueUploadWithTargetClear with targetClear set to false.
     */
    public static void enqueueUpload(Context context, int eventId, String uploadTarget, int uploadId, File file) {
        enqueueUploadWithTargetClear(context, eventId, uploadTarget, uploadId, file, false);
    }

    public static void enqueueUploadWithTargetClear(Context context, int eventId, String uploadTarget, int uploadId, File file, boolean targetClear) {
        ApiBaseRequest request = new PostImageUploadRequest(eventId, uploadTarget, uploadId, file, targetClear);
        enqueueRequest(context, ImageUploadService.class, request, pendingRequests);
    }

    @Override
    public List<ApiBaseRequest> getQueue() {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request) {
        // Set before the network call starts, so the request reads PENDING while the upload is in
        // flight.
        request.setStatus(ApiBaseRequest.Status.PENDING);
        // Assumes only PostImageUploadRequest objects reach this queue; any other request type
        // throws ClassCastException here.
        PostImageUploadRequest uploadRequest = (PostImageUploadRequest) request;
        final File file = uploadRequest.getFile();
        // Every file is labelled image/jpeg, whatever its actual contents.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("picture", file.getName(), fileRequestBody);
        apiServer.uploadImage(uploadRequest.getTarget(), uploadRequest.isTargetClear(), part)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ApiBaseDataResult result;
                        // Only a 2xx status with a non-null body becomes a confirm result; a 2xx
                        // response whose body is null is treated as an error result.
                        if (response.isSuccessful() && response.body() != null) {
                            LoadingIndicator.log();
                            result = new ApiConfirmResult();
                        } else {
                            LoadingIndicator.log();
                            result = new ApiSimpleErrorResult();
                        }

                        // The local file is removed whatever the server answered, so it cannot be
                        // sent again from this path.
                        deleteUploadedFile(file);
                        // DONE is set for both confirm and error results; callers tell them apart
                        // by the result object.
                        request.setStatus(ApiBaseRequest.Status.DONE);
                        notifyResult(request.getId(), request, result, response, null);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable e) {
                        LoadingIndicator.log();
                        // On a transport failure the file is deleted too, the status becomes
                        // ERROR, and no response or result exists, so those arguments are null.
                        deleteUploadedFile(file);
                        request.setStatus(ApiBaseRequest.Status.ERROR);
                        notifyFailure(request.getId(), null, null, e);
                    }
                });
    }
}
