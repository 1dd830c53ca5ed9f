/*
 * Holds one page of the invitation list response, mapping "guestbook_invitations" to a list of
 * GuestbookInvitation and "paging" to a Paging object on top of ApiBaseDataResult.
 */
package eu.dralania.cde.guestbook.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.guestbook.model.GuestbookInvitation;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetInvitationListResult
        extends
            ApiBaseDataResult {

    /**
     * Stays null when the response lacks this key, so an absent list and an empty page look
     * different to callers.
     */
    @Expose
    @SerializedName("guestbook_invitations")
    public List<GuestbookInvitation> mGuestbookInvitationList = null;

    /**
     * Gives the paging data the server returns for this page; it is null if the key is missing.
     */
    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    public List<GuestbookInvitation> getGuestbookInvitationList() {
        return mGuestbookInvitationList;
    }

    public Paging getPaging() {
        return mPaging;
    }

    public void setGuestbookInvitationList(List<GuestbookInvitation> guestbookInvitationList) {
        mGuestbookInvitationList = guestbookInvitationList;
    }

    public void setPaging(Paging paging) {
        mPaging = paging;
    }
}
