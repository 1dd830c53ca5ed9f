/*
 * Asks the API to activate a card given by its number and returns the outcome through BaseService.
 * Queued requests live in the static pendingRequests list, which the base class reads through
 * getQueue before calling execute. execute casts the request to get the card number, sends it
 * wrapped in a CardNumberModel, and marks the request PENDING. Retrofit then calls exactly one
 * callback, which logs a LogEvent line, sets DONE or ERROR, and notifies listeners by request id.
 */
package eu.dralania.cde.access.service;

import eu.dralania.cde.access.model.CardNumberModel;
import eu.dralania.cde.access.rest.PutActivateCardRequest;
import eu.dralania.cde.access.rest.PutActivateCardResult;
import eu.dralania.core.rest.ApiBaseDataResult;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.loading.LoadingIndicator;
import app.common.ui.util.LogEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PutActivateCardService
    extends BaseService
{
    public static final String logTag = PutActivateCardService.class.getSimpleName();

    /**
     * Static list shared by all instances, so requests queued through any instance land in one
     * place.
     */
    public static List<ApiBaseRequest> pendingRequests = new ArrayList<ApiBaseRequest>();


    /**
     * Static bridge from the callback to notifyResult on the outer service.
     */
    public static void dispatchResult(
            PutActivateCardService service,
            int id,
            ApiBaseRequest request,
            ApiBaseDataResult result,
            Response response,
            Throwable error
    )
    {

        service.notifyResult(id, request, result, response, null);

    }

    @Override
    public List<ApiBaseRequest> getQueue()
    {
        return pendingRequests;
    }

    @Override
    public void execute(final ApiBaseRequest request)
    {
        // The request must be a PutActivateCardRequest; any other type throws ClassCastException
        // here.
        final PutActivateCardRequest cardRequest = (PutActivateCardRequest) request;

        request.setStatus(ApiBaseRequest.Status.PENDING);

        // Wraps the card number in the body object the activation call expects.
        CardNumberModel numberModel = new CardNumberModel(cardRequest.getCardNumber());


        apiServer.putActivateCard(numberModel).enqueue(new Callback<PutActivateCardResult>() {
            @Override
            public void onResponse(Call<PutActivateCardResult> call, Response<PutActivateCardResult> response) {
                LoadingIndicator.update();
                // Codes 200 to 299 give the parsed body, which may be null. Others, e.g. 409, give
                // an ApiSimpleErrorResult.
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();
                // String.valueOf writes "null" for an empty body instead of throwing.
                LogEvent.log("PutActivateCardService " + String.valueOf(result));
                // Any HTTP reply ends in DONE; only onFailure sets ERROR.
                request.setStatus(ApiBaseRequest.Status.DONE);
                dispatchResult(PutActivateCardService.this, request.getId(), request, result, response, null);

            }

            @Override
            public void onFailure(Call<PutActivateCardResult> call, Throwable error) {
                error.toString();
                LoadingIndicator.error();
                request.setStatus(ApiBaseRequest.Status.ERROR);
                LogEvent.log("PutActivateCardService fail");
                notifyFailure(request.getId(), null, null, error);
            }
        });
    }
}
