/*
 * Response type for storing a license plate that declares no fields beyond those of the base data
 * result.
 */
package eu.dralania.cde.parking.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PutParkingLicensePlateResult extends ApiBaseDataResult
{
	////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	////////////////////////////////////////////////////////////////////////////////
	
	public PutParkingLicensePlateResult()
	{
		// nothing to do ...
	}
}
