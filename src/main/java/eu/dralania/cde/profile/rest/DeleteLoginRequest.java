/*
 * Request that carries only a request code, which it hands to ApiBaseRequest, and has no body.
 */
package eu.dralania.cde.profile.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class DeleteLoginRequest extends ApiBaseRequest {

    public DeleteLoginRequest(int pRequestCode) {
        super(pRequestCode);
    }

}
