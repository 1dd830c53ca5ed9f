/*
 * Request that pairs a request code with the PostResetPasswordModel to be sent; the model is held
 * by reference, so changes made to it after construction show through getPostResetPasswordModel.
 */
package eu.dralania.cde.profile.rest;

import eu.dralania.cde.profile.model.PostResetPasswordModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostResetPasswordRequest extends ApiBaseRequest {

    public PostResetPasswordModel mPostResetPasswordModel;

    public PostResetPasswordRequest(int pRequestCode, PostResetPasswordModel pPostResetPasswordModel) {
        super(pRequestCode);
        this.mPostResetPasswordModel = pPostResetPasswordModel;
    }

    public PostResetPasswordModel getPostResetPasswordModel() {
        return mPostResetPasswordModel;
    }

    public void setPostResetPasswordModel(PostResetPasswordModel pPostResetPasswordModel) {
        this.mPostResetPasswordModel = pPostResetPasswordModel;
    }

}
