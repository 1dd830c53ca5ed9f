/*
 * Carries an InvitationModel to be created, plus the client value passed to ApiBaseRequest; the
 * model can be replaced after construction through setModel.
 */
package eu.dralania.cde.guestbook.rest;

import eu.dralania.cde.guestbook.model.InvitationModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostInvitationRequest
        extends
            ApiBaseRequest {

    public InvitationModel mModel;

    public PostInvitationRequest(int client, InvitationModel model) {
        super(client);
        mModel = model;
    }

    public InvitationModel getModel() {
        return mModel;
    }

    public void setModel(InvitationModel model) {
        mModel = model;
    }
}
