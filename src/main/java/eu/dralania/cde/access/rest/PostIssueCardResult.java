/*
 * Response to issuing a card, holding the invitation code string that Gson reads from the JSON
 * "invitation_code" field.
 */
package eu.dralania.cde.access.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PostIssueCardResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("invitation_code")
    public String mInvitationCode;

    public String getInvitationCode() {
        return mInvitationCode;
    }

    /**
     * Whatever is passed here is stored as the invitation code, whatever the parameter's name.
     */
    public void setInvitationCode(String nfcCard) {
        this.mInvitationCode = nfcCard;
    }

}
