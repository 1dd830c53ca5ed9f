/*
 * Request for the free locker count; it carries only the base request id.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class ApiGetLaundryFreeLockersRequest extends ApiBaseRequest {

    public ApiGetLaundryFreeLockersRequest(int requestId) {
        super(requestId);
    }
}
