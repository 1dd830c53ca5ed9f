package eu.dralania.cde.access.model;

/**
 * The two card kinds, each tied to the lowercase string that AccessCard stores as its type.
 */
public enum AccessCardType {
    PLASTIC("plastic"),
    VIRTUAL("virtual");

    public final String mType;

    AccessCardType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }
}
