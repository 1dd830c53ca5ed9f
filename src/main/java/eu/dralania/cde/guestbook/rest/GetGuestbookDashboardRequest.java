package eu.dralania.cde.guestbook.rest;

import eu.dralania.core.rest.ApiBaseRequest;

/**
 * Asks for the guest book's dashboard notifications; the value goes to the server as its "type"
 * query.
 */
public class GetGuestbookDashboardRequest
        extends
            ApiBaseRequest {

    public final String mType;

    public GetGuestbookDashboardRequest(int client, String type) {
        super(client);
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
