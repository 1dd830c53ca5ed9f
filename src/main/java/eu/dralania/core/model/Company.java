/*
 * Represents one company record: identity and text fields, two string lists, an image, visit hours
 * as two Dates, two int access values, a nested Locations object, an approval flag and a separate
 * list of Location objects. Gson maps the annotated fields from JSON keys, while mLocationList
 * carries no annotations. The object travels between Android components as a Parcelable, with
 * writeToParcel and the Parcel constructor agreeing on one field order and on -1 as the marker for
 * an absent date. The getters and setters only read or assign fields.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Company implements Parcelable
{
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("annotation")
    public String mAnnotation;

    /**
     * Starts as null, not as an empty list, so callers of getDomainList must handle null when the
     * list was never filled.
     */
    @Expose
    @SerializedName("domains")
    public List<String> mDomainList = null;

    @Expose
    @SerializedName("facility_report_emails")
    public List<String> mFacilityReportEmailList = null;

    @Expose
    @SerializedName("image")
    public Image mImage;

    /**
     * How the JSON value becomes a java.util.Date depends on the date settings of the Gson
     * instance that parses it; this class sets none.
     */
    @Expose
    @SerializedName("visit_hours_from")
    public Date mVisitHoursFrom;

    @Expose
    @SerializedName("visit_hours_to")
    public Date mVisitHoursTo;

    /**
     * Plain ints, so a missing JSON key leaves 0.
     */
    @Expose
    @SerializedName("visit_access_before")
    public int mVisitAccessBefore;

    @Expose
    @SerializedName("visit_access_after")
    public int mVisitAccessAfter;

    @Expose
    @SerializedName("locations")
    public Locations mLocations;

    @Expose
    @SerializedName("requires_approval")
    public boolean mRequiresApproval;

    public List<Location> mLocationList = null;

    //  Constructors

    public Company()
    {

    }

    public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>()
    {
        @Override
        public Company createFromParcel(final Parcel source)
        {
            return new Company(source);
        }

        @Override
        public Company[] newArray(final int size)
        {
            return new Company[size];
        }
    };

    /**
     * Reads fields in writeToParcel's order. createStringArrayList and createTypedArrayList return
     * null when a null list was written, so a null list survives the round trip.
     */
    public Company(Parcel p)
    {
        mId = p.readInt();
        mName = p.readString();
        mAnnotation = p.readString();
        mDomainList = p.createStringArrayList();
        mFacilityReportEmailList = p.createStringArrayList();
        mImage = p.readParcelable(Image.class.getClassLoader());
        // A long of -1 stands for a null Date; any other value is milliseconds since the epoch, so
        // 0 becomes the epoch instant itself.
        long tmpMVisitHoursFrom = p.readLong();
        mVisitHoursFrom = tmpMVisitHoursFrom == -1 ? null : new Date(tmpMVisitHoursFrom);
        long tmpMVisitHoursTo = p.readLong();
        mVisitHoursTo = tmpMVisitHoursTo == -1 ? null : new Date(tmpMVisitHoursTo);
        mVisitAccessBefore = p.readInt();
        mVisitAccessAfter = p.readInt();
        mLocations = p.readParcelable(Locations.class.getClassLoader());
        mRequiresApproval = p.readByte() != 0;
        // Location.CREATOR builds each element and must match the per-element form that
        // writeTypedList writes.
        mLocationList = p.createTypedArrayList(Location.CREATOR);
    }

    public String getAnnotation()
    {
        return mAnnotation;
    }

    public List<String> getDomainList()
    {
        return mDomainList;
    }

    public List<String> getFacilityReportEmailList()
    {
        return mFacilityReportEmailList;
    }

    public int getId()
    {
        return mId;
    }

    public Image getImage()
    {
        return mImage;
    }

    public List<Location> getLocationList()
    {
        return mLocationList;
    }

    public Locations getLocations()
    {
        return mLocations;
    }

    public String getName()
    {
        return mName;
    }

    public int getVisitAccessAfter()
    {
        return mVisitAccessAfter;
    }

    public int getVisitAccessBefore()
    {
        return mVisitAccessBefore;
    }

    public Date getVisitHoursFrom()
    {
        return mVisitHoursFrom;
    }

    public Date getVisitHoursTo()
    {
        return mVisitHoursTo;
    }

    public boolean isRequiresApproval()
    {
        return mRequiresApproval;
    }

    public void setAnnotation(final String annotation)
    {
        mAnnotation = annotation;
    }

    public void setDomainList(final List<String> domainList)
    {
        mDomainList = domainList;
    }

    public void setFacilityReportEmailList(final List<String> facilityReportEmailList)
    {
        mFacilityReportEmailList = facilityReportEmailList;
    }

    public void setId(final int id)
    {
        mId = id;
    }

    public void setImage(final Image image)
    {
        mImage = image;
    }

    public void setLocationList(final List<Location> locationList)
    {
        mLocationList = locationList;
    }

    public void setLocations(final Locations locations)
    {
        mLocations = locations;
    }

    public void setName(final String name)
    {
        mName = name;
    }

    public void setRequiresApproval(final boolean requiresApproval)
    {
        mRequiresApproval = requiresApproval;
    }

    public void setVisitAccessAfter(final int visitAccessAfter)
    {
        mVisitAccessAfter = visitAccessAfter;
    }

    public void setVisitAccessBefore(final int visitAccessBefore)
    {
        mVisitAccessBefore = visitAccessBefore;
    }

    public void setVisitHoursTo(final Date visitHoursTo)
    {
        mVisitHoursTo = visitHoursTo;
    }

    /**
     * This setter for mVisitHoursFrom carries an m in its name, unlike its siblings, so callers
     * must use this exact name.
     */
    public void setmVisitHoursFrom(final Date visitHoursFrom)
    {
        mVisitHoursFrom = visitHoursFrom;
    }

    @Override
    public String toString()
    {
        return "Company{" +
                        "mId=" + mId +
                        ", mName='" + mName + '\'' +
                        ", mAnnotation='" + mAnnotation + '\'' +
                        ", mDomainList=" + mDomainList +
                        ", mFacilityReportEmailList=" + mFacilityReportEmailList +
                        ", mImage=" + mImage +
                        ", mVisitHoursFrom=" + mVisitHoursFrom +
                        ", mVisitHoursTo=" + mVisitHoursTo +
                        ", mVisitAccessBefore=" + mVisitAccessBefore +
                        ", mVisitAccessAfter=" + mVisitAccessAfter +
                        ", mLocations=" + mLocations +
                        ", mRequiresApproval=" + mRequiresApproval +
                        ", mLocationList=" + mLocationList +
                        '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mAnnotation);
        dest.writeStringList(this.mDomainList);
        dest.writeStringList(this.mFacilityReportEmailList);
        dest.writeParcelable(this.mImage, flags);
        // getTime() gives milliseconds since the epoch; a null Date is written as -1, which the
        // constructor maps back to null.
        dest.writeLong(this.mVisitHoursFrom != null ? this.mVisitHoursFrom.getTime() : -1);
        dest.writeLong(this.mVisitHoursTo != null ? this.mVisitHoursTo.getTime() : -1);
        dest.writeInt(this.mVisitAccessBefore);
        dest.writeInt(this.mVisitAccessAfter);
        dest.writeParcelable(this.mLocations, flags);
        // The boolean goes out as one byte, 1 or 0, read back with != 0.
        dest.writeByte(this.mRequiresApproval ? (byte) 1 : (byte) 0);
        // writeTypedList writes each Location in its own parcel form, so Location must stay a
        // Parcelable whose CREATOR reads that form.
        dest.writeTypedList(this.mLocationList);
    }
}
