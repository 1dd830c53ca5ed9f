/*
 * Gson body holding one status string, written under the key "status". The three constants hold
 * the status values this class defines.
 */
package eu.dralania.cde.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisibilityModel {

    public static final String STATUS_VISIBLE = "visible";
    public static final String STATUS_INVISIBLE = "invisible";
    public static final String STATUS_GHOST = "ghost";

    @Expose
    @SerializedName("status")
    public String mStatus;

    /**
     * There is no empty constructor, so the status is given at creation; setStatus can change it
     * later.
     */
    public VisibilityModel(final String status) {
        mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(final String status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        return "VisibilityModel{"
                + "mStatus='" + mStatus + '\''
                + '}';
    }
}
