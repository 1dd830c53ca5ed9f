/*
 * Enumerates the two kinds of reservation product, each pairing a numeric id with a lowercase
 * label. Parceling in ReservationProduct uses ordinal() rather than mId, so the declaration order
 * matters.
 */
package eu.dralania.cde.reservation.model;

public enum ReservationProductType {
    GROUP(0, "group"), PRODUCT(1, "product");

    //region Variables
    public int mId;
    public String mType;
    //endregion

    //region Constructor
    ReservationProductType(int id, String type) {
        mId = id;
        mType = type;
    }
    //endregion

    //region Methods
    public int getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    /**
     * Each enum constant is a single shared instance, so this setter changes the id seen
     * everywhere that constant is used.
     */
    public void setId(int id) {
        this.mId = id;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReservationProductType{");
        sb.append("mId=").append(mId);
        sb.append(", mType=").append(mType);
        sb.append('}');
        return sb.toString();
    }
    //endregion
}
