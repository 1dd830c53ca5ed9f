package eu.dralania.cde.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of a password change: the current password and the new one.
 */
public class PutPasswordModel {

    @Expose
    @SerializedName("current_password")
    public String mCurrentPassword;

    @Expose
    @SerializedName("new_password")
    public String mNewPassword;

    public PutPasswordModel(final String currentPassword, final String newPassword) {
        mCurrentPassword = currentPassword;
        mNewPassword = newPassword;
    }
}
