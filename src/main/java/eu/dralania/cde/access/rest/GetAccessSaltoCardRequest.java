/*
 * Request for the SALTO card that carries only the reference id passed to its base class.
 */
package eu.dralania.cde.access.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetAccessSaltoCardRequest extends ApiBaseRequest {

    public GetAccessSaltoCardRequest(int referenceId) {
        super(referenceId);
    }
}
