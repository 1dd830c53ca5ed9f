/*
 * Request that wraps a request code and the UserLoginModel to be posted; the model is stored by
 * reference and can be replaced through the setter.
 */
package eu.dralania.cde.profile.rest;

import eu.dralania.cde.profile.model.UserLoginModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostLoginRequest extends ApiBaseRequest {

    public UserLoginModel mUserLoginModel;

    public PostLoginRequest(int pRequestCode, UserLoginModel pUserPostUserModel) {
        super(pRequestCode);
        this.mUserLoginModel = pUserPostUserModel;
    }

    public UserLoginModel getUserLoginModel() {
        return mUserLoginModel;
    }

    public void setUserLoginModel(UserLoginModel pUserPostUserModel) {
        this.mUserLoginModel = pUserPostUserModel;
    }
}
