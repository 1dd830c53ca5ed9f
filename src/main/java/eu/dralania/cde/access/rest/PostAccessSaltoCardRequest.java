/*
 * Request to post a SALTO card that carries only the reference id passed to its base class.
 */
package eu.dralania.cde.access.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class PostAccessSaltoCardRequest extends ApiBaseRequest {

    public PostAccessSaltoCardRequest(int referenceId) {
        super(referenceId);
    }
}
