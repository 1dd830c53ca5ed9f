/*
 * Lists the fixed set of seven transport types, each with a numeric id, the type key used in data,
 * a localised display name and an icon resource. The ids run from 0 to 6 in declaration order. The
 * display name is resolved from string resources once, when the enum is first initialised.
 */
package eu.dralania.cde.publictransport.model;

import eu.dralania.cde.CdeApplication;
import eu.dralania.cde.pragastudios.R;

public enum TransportationTypeEnum {
    /**
     * The type keys do not always match the constant names: METRO uses "subway", and HISTORIC_TRAM
     * uses "historic_tram".
     */
    TRAM(0, "tram", R.string.transportation_filter_label_Trams, R.drawable.ic_public_transport_tram),
    HISTORIC_TRAM(1, "historic_tram", R.string.transportation_filter_label_HistoricTram, R.drawable.ic_public_transport_tram_historic),
    BUS(2, "bus", R.string.transportation_filter_label_Buses, R.drawable.ic_public_transport_bus),
    METRO(3, "subway", R.string.transportation_filter_label_Subways, R.drawable.ic_public_transport_metro),
    TRAIN(4, "train", R.string.transportation_filter_label_Train, R.drawable.ic_public_transport_train),
    FERRY(5, "ferry", R.string.transportation_filter_label_Ferries, R.drawable.ic_public_transport_ferry),
    TROLLEYBUS(6, "trolleybus", R.string.transportation_filter_label_Trolleybuses, R.drawable.ic_public_transport_troleybus);

    public int mId;

    public String mType;

    public String mName;

    public int mDrawableResId;

    private TransportationTypeEnum(int id, String type, int stringResId, int drawableResId) {
        mId = id;
        mType = type;
        // Runs during enum class initialisation, so CdeApplication.instance must already be set
        // when any constant is first used. Otherwise that first use fails, and the label stays in
        // the language active at that moment.
        mName = CdeApplication.instance.getResources().getString(stringResId);

        mDrawableResId = drawableResId;
    }

    public int getDrawableResId() {
        return mDrawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.mDrawableResId = drawableResId;
    }

    public int getId() {
        return mId;
    }

    /**
     * Enum constants are process-wide singletons, so this setter and the others below change the
     * value for every user of the constant until the process ends.
     */
    public void setId(int id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        return "TransportationTypeEnum{" +
                "mId=" + mId +
                ", mType=" + mType +
                ", mName='" + mName + '\'' +
                ", mDrawableResId=" + mDrawableResId +
                '}';
    }
}
