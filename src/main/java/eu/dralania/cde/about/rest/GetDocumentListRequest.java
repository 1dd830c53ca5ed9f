/*
 * Request for the document list that carries nothing beyond the reference id handed to its base
 * class.
 */
package eu.dralania.cde.about.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetDocumentListRequest extends ApiBaseRequest {

    public GetDocumentListRequest(int referenceId) {
        super(referenceId);
    }

}
