/*
 * Carries only a request id, handed unchanged to the base request.
 */
package eu.dralania.cde.guide.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetContactListRequest extends ApiBaseRequest {
    public GetContactListRequest(int requestId) {
        super(requestId);
    }
}
