/*
 * Bundles everything known about one finished request so listeners receive a single object: the
 * id, the request, the parsed body, the raw Retrofit response and any thrown exception. The
 * constructor parses the error body right away. As a result, apiError can be set only when a
 * response exists and it was not successful.
 */
package eu.dralania.core.rest;

import com.google.gson.Gson;

import retrofit2.Response;

public class ApiResult {

    public int requestId;

    public ApiBaseDataResult result;

    public ApiBaseRequest request;

    public Response response;

    public Throwable exception;

    public ApiError apiError;

    public ApiResult(int requestId, ApiBaseRequest request, ApiBaseDataResult result, Response response, Throwable exception){
        this.requestId = requestId;
        this.result = result;
        this.request = request;
        this.response = response;
        this.exception = exception;
        // Must come after response is assigned, because parsing reads it.
        this.apiError = parseApiError();
    }

    /**
     * Returns null for a missing or successful response. On an unsuccessful one it reads the error
     * body as JSON. If reading or parsing throws, an empty ApiError is used, so isApiError still
     * reports true. An empty body makes Gson return null, which leaves apiError null.
     */
    private ApiError parseApiError() {
            ApiError apiError = null;
            if (response != null && !response.isSuccessful()){
                try {
                    apiError = new Gson().fromJson(response.errorBody().string(), ApiError.class);
                } catch (Exception e) {
                    apiError = new ApiError();
                }
            }
            return apiError;
    }

    public ApiError getApiError()
    {
        return apiError;
    }

    /**
     * Without a parsed body, as after a network failure, this reports 500.
     */
    public int getErrorCode(){
        if (result != null){
            return result.getErrorCode();
        }
        return 500;
    }

    public Throwable getException()
    {
        return exception;
    }

    public ApiBaseRequest getRequest()
    {
        return request;
    }

    public int getRequestId(){
        return requestId;
    }

    public Response getResponse()
    {
        return response;
    }

    public Object getResult(){
        return result;
    }

    public boolean isApiError(){
        return  apiError != null;
    }

    /**
     * Short-circuits on an exception, so failure results with a null response return false.
     * Otherwise response must be non-null.
     */
    public boolean isValidResponse(){
        return exception == null && response.isSuccessful();
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder( "ApiResult{" );
        sb.append( "requestId=" ).append( requestId );
        sb.append( ", result=" ).append( result );
        sb.append( ", request=" ).append( request );
        sb.append( ", response=" ).append( response );
        sb.append( ", apiError=" ).append( apiError );
        sb.append( ", exception=" ).append( exception );
        sb.append( '}' );
        return sb.toString();
    }
}
