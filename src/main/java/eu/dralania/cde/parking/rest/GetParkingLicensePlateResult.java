/*
 * Response body for reading a license plate. Gson fills the plate text and an editable flag from
 * the exposed JSON keys, alongside whatever the base data result declares.
 */
package eu.dralania.cde.parking.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

public class GetParkingLicensePlateResult extends ApiBaseDataResult
{
	////////////////////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	////////////////////////////////////////////////////////////////////////////////
	
	@Expose
	@SerializedName( "editable" )
	public boolean mIsEditable;
	/**
	 * When the response has no license_plate key, this stays null, since the constructor sets
	 * nothing.
	 */
	@Expose
	@SerializedName( "license_plate" )
	public String  mLicensePlate;
	
	
	////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	////////////////////////////////////////////////////////////////////////////////
	
	public GetParkingLicensePlateResult()
	{
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// GETS & SETS
	////////////////////////////////////////////////////////////////////////////////
	
	public String getLicensePlate()
	{
		return mLicensePlate;
	}
	
	/**
	 * Returns false when the JSON has no editable key, because the boolean keeps its default.
	 */
	public boolean isIsEditable()
	{
		return mIsEditable;
	}
	
	public void setIsEditable(boolean isEditable)
	{
		this.mIsEditable = isEditable;
	}
	
	public void setLicensePlate(String licensePlate)
	{
		this.mLicensePlate = licensePlate;
	}
}
