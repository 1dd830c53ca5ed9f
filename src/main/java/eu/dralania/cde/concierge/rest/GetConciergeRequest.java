/*
 * Request that carries only the receiver id given to its base class.
 */
package eu.dralania.cde.concierge.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetConciergeRequest
    extends ApiBaseRequest {

    public GetConciergeRequest(int receiver) {
        super(receiver);
    }
}
