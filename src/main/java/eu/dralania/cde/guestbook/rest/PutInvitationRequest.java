/*
 * Asks for an update to an existing invitation, pairing its id with the replacement
 * InvitationModel and passing the client value to ApiBaseRequest. Unlike the get and delete
 * requests, the id here is not final and can be changed after construction.
 */
package eu.dralania.cde.guestbook.rest;

import eu.dralania.cde.guestbook.model.InvitationModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PutInvitationRequest
        extends
            ApiBaseRequest {

    public int mInvitationId;

    public InvitationModel mModel;

    public PutInvitationRequest(int client, int invitationId, InvitationModel model) {
        super(client);
        mInvitationId = invitationId;
        mModel = model;
    }

    public int getInvitationId() {
        return mInvitationId;
    }

    public InvitationModel getModel() {
        return mModel;
    }

    public void setInvitationId(int invitationId) {
        mInvitationId = invitationId;
    }

    public void setModel(InvitationModel model) {
        mModel = model;
    }
}
