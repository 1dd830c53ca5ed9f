/*
 * Request that holds a request code with the old and new password strings, stored as given with no
 * checks; each has its own getter and setter, so either can be replaced alone.
 */
package eu.dralania.cde.profile.rest.user;

import eu.dralania.core.rest.ApiBaseRequest;

public class PutUserPasswordRequest extends ApiBaseRequest {

    public String mOldPassword;
    public String mNewPassword;

    public PutUserPasswordRequest(int pRequestCode, String pOldPassword, String pNewPassword) {
        super(pRequestCode);
        this.mOldPassword = pOldPassword;
        this.mNewPassword = pNewPassword;
    }

    public String getNewPassword() {
        return mNewPassword;
    }

    public String getOldPassword() {
        return mOldPassword;
    }

    public void setNewPassword(String pNewPassword) {
        this.mNewPassword = pNewPassword;
    }

    public void setOldPassword(String pOldPassword) {
        this.mOldPassword = pOldPassword;
    }

}
