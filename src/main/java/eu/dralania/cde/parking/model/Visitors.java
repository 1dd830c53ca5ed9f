/*
 * Holds four integer counts (free, occupied, reserved and total), which Gson fills from the same
 * JSON keys the employee counts use. The class is Parcelable so that it can travel in Bundles and
 * Intents. The Parcel constructor reads the ints back in the order writeToParcel writes them, and
 * both must change together. Nothing enforces that free, occupied and reserved add up to total.
 */
package eu.dralania.cde.parking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Visitors implements Parcelable
{
	////////////////////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	////////////////////////////////////////////////////////////////////////////////
	
	@Expose
	@SerializedName("free")
	public int   mFree;
	@Expose
	@SerializedName("occupied")
	public int   mOccupied;
	@Expose
	@SerializedName("reserved")
	public int   mReserved;
	@Expose
	@SerializedName("total")
	public int   mTotal;
	
	////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	////////////////////////////////////////////////////////////////////////////////
	
	public Visitors()
	{}
	
	////////////////////////////////////////////////////////////////////////////////
	// GETS & SETS
	////////////////////////////////////////////////////////////////////////////////
	
	public int getFree()
	{
		return mFree;
	}
	
	public int getOccupied()
	{
		return mOccupied;
	}
	
	public int getReserved()
	{
		return mReserved;
	}
	
	public int getTotal()
	{
		return mTotal;
	}
	
	public void setFree(int free)
	{
		this.mFree = free;
	}
	
	public void setOccupied(int occupied)
	{
		this.mOccupied = occupied;
	}
	
	public void setReserved(int reserved)
	{
		this.mReserved = reserved;
	}
	
	public void setTotal(int total)
	{
		this.mTotal = total;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// OVERRIDES
	////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public String toString()
	{
		return "Visitors{" +
		       "mFree=" + mFree +
		       ", mOccupied=" + mOccupied +
		       ", mReserved=" + mReserved +
		       ", mTotal=" + mTotal +
		       '}';
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// PARCELABLE
	////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public int describeContents()
	{
		// No special objects such as file descriptors are flattened, so no content flags are
		// reported.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This sequence defines the parcel layout; the Visitors(Parcel) constructor must read the
		// same four ints in the same order, or the fields come back shuffled.
		dest.writeInt(this.mFree);
		dest.writeInt(this.mOccupied);
		dest.writeInt(this.mReserved);
		dest.writeInt(this.mTotal);
	}
	
	/**
	 * Reads positionally: the first int becomes free and the last becomes total, matching the
	 * writes above.
	 */
	public Visitors(Parcel in)
	{
		this.mFree = in.readInt();
		this.mOccupied = in.readInt();
		this.mReserved = in.readInt();
		this.mTotal = in.readInt();
	}
	
	/**
	 * The framework finds this public static field named CREATOR by reflection when it unparcels a
	 * Visitors, so renaming it or making it non-public breaks unparceling.
	 */
	public static final Parcelable.Creator<Visitors> CREATOR = new Parcelable.Creator<Visitors>()
	{
		@Override
		public Visitors createFromParcel(Parcel source)
		{
			return new Visitors(source);
		}
		
		@Override
		public Visitors[] newArray(int size)
		{
			// Allocates an array of the requested size with every element null.
			return new Visitors[size];
		}
	};
}
