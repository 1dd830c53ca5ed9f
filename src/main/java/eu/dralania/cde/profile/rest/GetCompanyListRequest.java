/*
 * Request that holds a request code and a user email; the email field is public and has a setter,
 * so it can be changed after construction.
 */
package eu.dralania.cde.profile.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetCompanyListRequest extends ApiBaseRequest {

    public String mUserEmail;

    public GetCompanyListRequest(int pRequestCode, String pUserEmail) {
        super(pRequestCode);
        this.mUserEmail = pUserEmail;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String pUserEmail) {
        this.mUserEmail = pUserEmail;
    }
}
