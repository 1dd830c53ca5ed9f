/*
 * Request that pairs a request code with the UserModel for an update. The constructor and setter
 * parameters share the field's name, so the this. prefix is what makes each assignment reach the
 * field rather than the parameter.
 */
package eu.dralania.cde.profile.rest.user;

import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PutUserRequest extends ApiBaseRequest {

    public UserModel mUserModel;

    public PutUserRequest(int pRequestCode, UserModel mUserModel) {
        super(pRequestCode);
        this.mUserModel = mUserModel;
    }

    public UserModel getUserModel() {
        return mUserModel;
    }

    public void setUserModel(UserModel mUserModel) {
        this.mUserModel = mUserModel;
    }
}
