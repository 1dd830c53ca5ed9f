/*
 * Asks for one invitation by id, with the id fixed at construction and the client value passed to
 * ApiBaseRequest.
 */
package eu.dralania.cde.guestbook.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetInvitationRequest
        extends
            ApiBaseRequest {

    public final int mInvitationId;

    public GetInvitationRequest(int client, int invitationId) {
        super(client);
        mInvitationId = invitationId;
    }

    public int getInvitationId() {
        return mInvitationId;
    }
}
