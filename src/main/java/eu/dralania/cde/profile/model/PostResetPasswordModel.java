/*
 * Gson body holding one email address, written under the JSON key "email".
 */
package eu.dralania.cde.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostResetPasswordModel {

    @Expose
    @SerializedName("email")
    public String mEmail;

    public PostResetPasswordModel() {
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(final String email) {
        mEmail = email;
    }
}
