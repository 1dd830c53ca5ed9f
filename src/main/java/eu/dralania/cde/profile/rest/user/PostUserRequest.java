/*
 * Request that pairs a request code with the UserModel to be posted; the model is stored by
 * reference and can be replaced through setPostUserModel.
 */
package eu.dralania.cde.profile.rest.user;

import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostUserRequest extends ApiBaseRequest {

    public UserModel mPostUserModel;

    public PostUserRequest(int pRequestCode, UserModel pPostUserModel) {
        super(pRequestCode);
        this.mPostUserModel = pPostUserModel;
    }

    public UserModel getPostUserModel() {
        return mPostUserModel;
    }

    public void setPostUserModel(UserModel pPostUserModel) {
        this.mPostUserModel = pPostUserModel;
    }

}
