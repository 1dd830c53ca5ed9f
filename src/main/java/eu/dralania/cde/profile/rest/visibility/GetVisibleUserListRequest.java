/*
 * Request type for fetching the visible-user list; it carries only the request id.
 */
package eu.dralania.cde.profile.rest.visibility;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetVisibleUserListRequest extends ApiBaseRequest {

    public GetVisibleUserListRequest(int id) {
        super(id);
    }
}
