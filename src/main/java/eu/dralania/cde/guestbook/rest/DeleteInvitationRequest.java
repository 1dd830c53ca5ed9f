/*
 * Asks for the deletion of one invitation: it carries the invitation id, fixed at construction,
 * and passes the client value to ApiBaseRequest.
 */
package eu.dralania.cde.guestbook.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class DeleteInvitationRequest
        extends
            ApiBaseRequest {

    public final int mInvitationId;

    public DeleteInvitationRequest(int client, int invitationId) {
        super(client);
        mInvitationId = invitationId;
    }

    public int getInvitationId() {
        return mInvitationId;
    }
}
