/*
 * Request that carries the agreement type to post; the type is fixed when the request is built and
 * read by PostAgreementService.
 */
package eu.dralania.cde.agreements.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class PostAgreementRequest extends ApiBaseRequest {

	public final String mType;

	public PostAgreementRequest(int requestId, String type) {
		super(requestId);

		mType = type;
	}

	public String getType() {
		return mType;
	}
}
