/*
 * Queues the withdrawal of consent to one agreement; the id is the caller's request code, and the
 * agreement reaches the service unchanged.
 */
package eu.dralania.cde.agreements.rest;

import eu.dralania.cde.agreements.model.Agreement;
import eu.dralania.core.rest.ApiBaseRequest;

/**
 * Carries the agreement whose consent is withdrawn.
 */
public class DeleteAgreementRequest extends ApiBaseRequest {

	public final Agreement mAgreement;

	public DeleteAgreementRequest(int requestId, Agreement agreement) {
		super(requestId);

		mAgreement = agreement;
	}

	public Agreement getAgreement() {
		return mAgreement;
	}
}
