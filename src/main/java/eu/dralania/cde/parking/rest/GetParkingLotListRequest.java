/*
 * A request for the lot list that holds nothing beyond the project id passed on to the base
 * request.
 */
package eu.dralania.cde.parking.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetParkingLotListRequest extends ApiBaseRequest
{
	////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	////////////////////////////////////////////////////////////////////////////////
	
	public GetParkingLotListRequest(int projectId)
	{
		super(projectId);
	}
}
