/*
 * Fixed set of issue category kinds, each pairing a numeric id, a lowercase type string and a
 * drawable resource for its icon.
 */
package eu.dralania.cde.report.model;

import eu.dralania.cde.pragastudios.R;

public enum IssueCategoryType {

    /**
     * mId matches each constant's position here, but IssueCategory parcels by ordinal(), not mId,
     * so the two only agree while this order is kept.
     */
    OTHER(0, "other", R.drawable.ic_issues_other),
    ACCESS(1, "access", R.drawable.ic_issues_access),
    PARKING(2, "parking", R.drawable.ic_issues_parking),
    GENERAL(3, "general", R.drawable.ic_issues_general);


    // ------------------------------------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------------------------------------

    public int    mId;
    public String mType;
    public int    mDrawableResId;


    // ------------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------------

    IssueCategoryType(int pId, String pType, int pDrawableResId) {

        mId = pId;
        mType = pType;
        mDrawableResId = pDrawableResId;

    }


    // ------------------------------------------------------------------------------------------------
    // Getters & Setters
    // ------------------------------------------------------------------------------------------------

    public int getDrawableResId() {
        return mDrawableResId;
    }

    public int getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    /**
     * Enum constants are single shared instances, so any setter changes that constant for every
     * user for the rest of the process.
     */
    public void setDrawableResId(int pDrawableResId) {
        mDrawableResId = pDrawableResId;
    }

    public void setId(int pId) {
        mId = pId;
    }

    public void setType(String pType) {
        mType = pType;
    }


    // ------------------------------------------------------------------------------------------------
    // toString()
    // ------------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        // Output starts with the label "TransportationTypeEnum{" and replaces the default of
        // returning the constant's name, so use name() when the constant's name is needed.
        final StringBuilder sb = new StringBuilder("TransportationTypeEnum{");
        sb.append("mId=").append(mId);
        sb.append(", mType=").append(mType);
        sb.append(", mDrawableResId=").append(mDrawableResId);
        sb.append('}');
        return sb.toString();
    }

}
