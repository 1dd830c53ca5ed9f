/*
 * Holds one e-mail address with the caller's request code for a queued reverify call; the address
 * cannot change once the request is built.
 */
package eu.dralania.cde.profile.rest.user;

import eu.dralania.core.rest.ApiBaseRequest;

/**
 * Carries the e-mail address to look up.
 */
public class GetUserReverifyRequest extends ApiBaseRequest {

    public final String mEmail;

    public GetUserReverifyRequest(int requestId, String email) {
        super(requestId);
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }
}
