/*
 * A request for the prediction list that carries only the project id, which it hands to the base
 * request.
 */
package eu.dralania.cde.parking.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetParkingPredictionListRequest extends ApiBaseRequest
{
	////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	////////////////////////////////////////////////////////////////////////////////
	
	public GetParkingPredictionListRequest(int projectId)
	{
		super(projectId);
	}
}
