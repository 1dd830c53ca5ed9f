/*
 * Response body whose predictions array Gson maps into Prediction objects, each pairing an hour
 * with a value, exposed through a getter and a setter.
 */
package eu.dralania.cde.parking.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.parking.model.Prediction;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetParkingPredictionListResult extends ApiBaseDataResult
{
	////////////////////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	////////////////////////////////////////////////////////////////////////////////
	
	@Expose
	@SerializedName( "predictions" )
	public List<Prediction> mPredictionList = null;
	
////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTORS
////////////////////////////////////////////////////////////////////////////////
	
	public GetParkingPredictionListResult()
	{
	}

////////////////////////////////////////////////////////////////////////////////
// GETS & SETS
////////////////////////////////////////////////////////////////////////////////
	
	public List<Prediction> getPredictionList()
	{
		// Null when the predictions key was absent, since the field starts null. Otherwise it is
		// the same list instance that Gson or the setter stored.
		return mPredictionList;
	}
	
	public void setPredictionList(List<Prediction> predictionList)
	{
		// Stores the given list by reference; no copy is made.
		this.mPredictionList = predictionList;
	}
}
