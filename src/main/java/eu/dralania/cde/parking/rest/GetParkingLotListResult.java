/*
 * Response body whose lots array Gson maps into a list of Lot objects, exposed through a getter
 * and a setter.
 */
package eu.dralania.cde.parking.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.parking.model.Lot;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetParkingLotListResult extends ApiBaseDataResult
{
	////////////////////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	////////////////////////////////////////////////////////////////////////////////

	@Expose
	@SerializedName( "lots" )
	public List<Lot> mLotList = null;
	
////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTORS
////////////////////////////////////////////////////////////////////////////////
	
	public GetParkingLotListResult()
	{
	}

////////////////////////////////////////////////////////////////////////////////
// GETS & SETS
////////////////////////////////////////////////////////////////////////////////
	
	public List<Lot> getLotList()
	{
		// Returns the stored list itself, not a copy. It is null when the lots key was absent,
		// because the field starts as null.
		return mLotList;
	}
	
	public void setLotList(List<Lot> lotList)
	{
		// Keeps the caller's list by reference, so later changes to that list show through
		// getLotList.
		this.mLotList = lotList;
	}
}
