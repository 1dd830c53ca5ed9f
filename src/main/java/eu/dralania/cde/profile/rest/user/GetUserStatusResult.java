/*
 * Response that holds a status string and a verified flag; the status is read from the JSON key
 * mStatus and the flag from verified. The flag stays false when its key is absent.
 */
package eu.dralania.cde.profile.rest.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

public class GetUserStatusResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("mStatus")
    public String mStatus;

    @Expose
    @SerializedName("verified")
    public boolean mVerified;

    public String getStatus() {
        return mStatus;
    }

    public boolean isVerified() {
        return mVerified;
    }

    public void setStatus(String pStatus) {
        this.mStatus = pStatus;
    }

    public void setVerified(boolean pVerified) {
        this.mVerified = pVerified;
    }
}
