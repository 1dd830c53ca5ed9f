/*
 * A request that carries only a project id, passed unchanged to the base request, and adds no
 * fields of its own.
 */
package eu.dralania.cde.parking.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetParkingCompanyLotFreeSpacesRequest extends ApiBaseRequest
{
	////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	////////////////////////////////////////////////////////////////////////////////
	
	public GetParkingCompanyLotFreeSpacesRequest(int projectId)
	{
		super(projectId);
	}
}
