package eu.dralania.core.rest;

/**
 * Used in place of the body when the response is not successful.
 */
public class ApiSimpleErrorResult extends ApiBaseDataResult {
    public ApiSimpleErrorResult(){
        super();
        // generic error code for an unsuccessful response
        error = 999999;
    }
}
