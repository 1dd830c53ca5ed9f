/*
 * Request for the locker list; it carries only the base request id.
 */
package eu.dralania.cde.laundry.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class ApiGetLaundryLockersRequest extends ApiBaseRequest {

    public ApiGetLaundryLockersRequest(int requestId) {
        super(requestId);
    }
}
