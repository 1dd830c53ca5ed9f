/*
 * Carries only a request id, passed unchanged to the base request.
 */
package eu.dralania.cde.guide.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetGuidesListRequest extends ApiBaseRequest {
    public GetGuidesListRequest(int requestId) {
        super(requestId);
    }
}
