/*
 * Holds one integer value tied to one integer hour, which Gson fills from JSON objects with hour
 * and value keys; the prediction list result carries these in a list.
 */
package eu.dralania.cde.parking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Prediction
{
	////////////////////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	////////////////////////////////////////////////////////////////////////////////
	
	@Expose
	@SerializedName("hour")
	public int mHour;
	@Expose
	@SerializedName("value")
	public int mValue;
	
	/**
	 * The arguments are value then hour, the reverse of the field order. Swapping them at a call
	 * site still compiles but mixes up the two ints.
	 */
	public Prediction(int value, int hour)
	{
		this.mValue = value;
		this.mHour = hour;
	}

	////////////////////////////////////////////////////////////////////////////////
	// GETS & SETS
	////////////////////////////////////////////////////////////////////////////////
	
	public int getHour()
	{
		return mHour;
	}
	
	public int getValue()
	{
		return mValue;
	}

	public void setHour(int hour)
	{
		this.mHour = hour;
	}
	
	public void setValue(int value)
	{
		this.mValue = value;
	}
}
