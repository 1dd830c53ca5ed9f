/*
 * A request that sends a license plate for a user within a project. The project id goes to the
 * base request, and the user id and plate are kept in public fields here.
 */
package eu.dralania.cde.parking.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class PutParkingLicensePlateRequest extends ApiBaseRequest
{
	////////////////////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	////////////////////////////////////////////////////////////////////////////////

	public String mLicensePlate;
	/**
	 * As an Integer this can hold null through setUserId, while the constructor autoboxes the int
	 * it receives.
	 */
	public Integer mUserId;
	
////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTORS
////////////////////////////////////////////////////////////////////////////////
	
	public PutParkingLicensePlateRequest(int projectId, int userId, String licensePlate)
	{
		super(projectId);
		this.mUserId = userId;
		this.mLicensePlate = licensePlate;
	}

////////////////////////////////////////////////////////////////////////////////
// GETS & SETS
////////////////////////////////////////////////////////////////////////////////
	
	public String getLicensePlate()
	{
		return mLicensePlate;
	}
	
	public Integer getUserId()
	{
		return mUserId;
	}

	public void setLicensePlate(String licensePlate)
	{
		this.mLicensePlate = licensePlate;
	}
	
	public void setUserId(Integer userId)
	{
		this.mUserId = userId;
	}
}
