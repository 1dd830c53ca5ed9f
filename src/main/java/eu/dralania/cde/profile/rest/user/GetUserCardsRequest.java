/*
 * Request that carries only a request code, handed to ApiBaseRequest, and has no parameters.
 */
package eu.dralania.cde.profile.rest.user;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetUserCardsRequest extends ApiBaseRequest {

    public GetUserCardsRequest(int pRequestCode) {
        super(pRequestCode);
    }

}
