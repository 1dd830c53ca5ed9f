/*
 * Request to issue a card that holds only the reference id passed to its base class.
 */
package eu.dralania.cde.access.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class PostIssueCardRequest extends ApiBaseRequest {

    public PostIssueCardRequest(int referenceId) {
        super(referenceId);
    }
}
