/*
 * Request that holds a request code and a user id; the id is fixed at construction because there
 * is no setter.
 */
package eu.dralania.cde.profile.rest.user;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetUserRequest extends ApiBaseRequest {

    public int mUserId;

    public GetUserRequest(int pRequestCode, int pUserId) {
        super(pRequestCode);
        this.mUserId = pUserId;
    }

    public int getUserId() {
        return mUserId;
    }
}
