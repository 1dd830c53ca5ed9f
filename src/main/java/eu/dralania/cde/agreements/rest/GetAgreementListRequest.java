/*
 * Request that carries a request id and an optional building id, which GetAgreementListService
 * passes to the agreement list call.
 */
package eu.dralania.cde.agreements.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetAgreementListRequest extends ApiBaseRequest {

	/**
	 * Boxed so it can hold null, and execute passes it unchanged to apiServer.getAgreementList.
	 */
	public Integer mBuildingId;

	public GetAgreementListRequest(int requestId, Integer buildingId) {
		super(requestId);
		mBuildingId = buildingId;
	}

	public Integer getBuildingId() {
		return mBuildingId;
	}

	public void setBuildingId(Integer buildingId) {
		mBuildingId = buildingId;
	}
}
