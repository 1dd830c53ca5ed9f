/*
 * Request that holds only a request code, passed up to ApiBaseRequest, with no body.
 */
package eu.dralania.cde.profile.rest.user;

import eu.dralania.core.rest.ApiBaseRequest;

public class DeleteUserRequest extends ApiBaseRequest {

    public DeleteUserRequest(int pRequestCode) {
        super(pRequestCode);
    }

}
