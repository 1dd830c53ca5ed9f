/*
 * Wraps one Invitation under the JSON key "invitation", so Gson can read a body such as
 * {"invitation": {...}} into it.
 */
package eu.dralania.cde.guestbook.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvitationModel {

    @SerializedName(value="invitation")
    @Expose
    public Invitation mInvitation;

    public Invitation getInvitation(){
        return mInvitation;
    }

    public void setInvitation(Invitation invitation){
        mInvitation = invitation;
    }
}
