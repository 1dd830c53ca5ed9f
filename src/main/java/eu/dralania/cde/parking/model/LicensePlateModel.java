/*
 * Pairs a car name with a license plate and a selection flag, filled either through one of three
 * constructors or by Gson from JSON using the serialized names. getCarAndLicensePlateName joins
 * the two texts into one display label. Unlike the count models, this class is not Parcelable, so
 * it cannot be put into a Bundle as it stands.
 */
package eu.dralania.cde.parking.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LicensePlateModel
{
	////////////////////////////////////////////////////////////////////////////////
	//ATTRIBUTES
	////////////////////////////////////////////////////////////////////////////////
	
	@Expose
	@SerializedName("car_name")
	public String  mCarName;
	@Expose
	@SerializedName("license_plate")
	public String  mLicensePlate;
	@Expose
	@SerializedName("isSelected")
	public boolean mIsSelected;
	
	////////////////////////////////////////////////////////////////////////////////
	//CONSTRUCTORS
	////////////////////////////////////////////////////////////////////////////////
	
	public LicensePlateModel(String licencePlate)
	{
		// The car name stays null here and the flag false, so the display label will start with
		// the placeholder.
		this.mLicensePlate = licencePlate;
	}
	
	public LicensePlateModel(String carName, String licencePlate)
	{
		this.mCarName = carName;
		this.mLicensePlate = licencePlate;
	}
	
	public LicensePlateModel(String carName, String licencePlate, boolean selected)
	{
		this.mCarName = carName;
		this.mLicensePlate = licencePlate;
		this.mIsSelected = selected;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	//METHODS
	////////////////////////////////////////////////////////////////////////////////
	
	public String getCarAndLicensePlateName(Context applyingContext)
	{
		// TextUtils.isEmpty treats both null and "" as empty, and either gives the "???"
		// placeholder. With car name null and plate "AB-123" the result is "??? - AB-123"; with
		// "Golf" it is "Golf - AB-123".
		String carAndLicensePlateName = TextUtils.isEmpty(mCarName) ? "???" : mCarName;
		// A null plate is not replaced: string concatenation appends it as the text "null".
		carAndLicensePlateName += " - " + mLicensePlate;
		
		return carAndLicensePlateName;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	//GETS & SETS
	////////////////////////////////////////////////////////////////////////////////
	
	public String getCarName()
	{
		return mCarName;
	}
	
	public String getLicensePlate()
	{
		return mLicensePlate;
	}
	
	public boolean isSelected()
	{
		return mIsSelected;
	}
	
	public void setCarName(String carName)
	{
		this.mCarName = carName;
	}
	
	public void setLicensePlate(String licensePlate)
	{
		this.mLicensePlate = licensePlate;
	}
	
	public void setSelected(boolean selected)
	{
		this.mIsSelected = selected;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	//OVERRIDES
	////////////////////////////////////////////////////////////////////////////////
	
	
	@Override
	public String toString()
	{
		return "LicensePlateModel{" +
		       "mCarName='" + mCarName + '\'' +
		       ", mLicensePlate='" + mLicensePlate + '\'' +
		       ", mIsSelected=" + mIsSelected +
		       '}';
	}
}
