/*
 * Defines the fixed navigation drawer entries as shared static instances, each pairing a numeric
 * id with a string resource, a drawable resource and a flag saying whether the entry needs a
 * signed-in user. Entries built with the three-argument constructor keep the field default of
 * requiring login, while those passing false can be used without login. Because each constant is a
 * single shared object with public mutable fields, a change to mSelected or any other field is
 * seen by every holder of that constant.
 */
package eu.dralania.core.model;

import eu.dralania.cde.pragastudios.R;

public class DrawerItem {

    /**
     * The trailing false overrides the login requirement, and the four-argument constructor is the
     * only way to set it.
     */
    public static final DrawerItem DASHBOARD = new DrawerItem(0, R.string.dashboard_label_dashboard, R.drawable.ic_drawer_info, false);
    public static final DrawerItem INFO = new DrawerItem(1, R.string.menu_label_info, R.drawable.ic_drawer_bell, false);
    public static final DrawerItem FACILITY_REPORT = new DrawerItem(2, R.string.menu_label_report, R.drawable.ic_drawer_report);
    public static final DrawerItem SOCIAL_WALL = new DrawerItem(3, R.string.menu_label_social_wall, R.drawable.ic_drawer_social_wall);
    public static final DrawerItem EVENTS = new DrawerItem(4, R.string.menu_label_events, R.drawable.ic_drawer_events, false);
    public static final DrawerItem AMENITIES = new DrawerItem(5, R.string.menu_label_amenities, R.drawable.ic_drawer_amenities, false);
    public static final DrawerItem PROFILE = new DrawerItem(6, R.string.dashboard_label_profile, R.drawable.ic_drawer_profile, false);

    public static final DrawerItem ANNOUNCEMENTS = new DrawerItem(8, R.string.dashboard_label_announcements, R.drawable.ic_drawer_announcements);
    public static final DrawerItem RIDE_SHARING = new DrawerItem(9, R.string.dashboard_label_ridesharing, R.drawable.ic_drawer_ride_sharing);

    public static final DrawerItem GUIDE = new DrawerItem(10, R.string.menu_label_guide, R.drawable.ic_drawer_guide, false);
    public static final DrawerItem VIRTUAL_RECEPTION = new DrawerItem(11, R.string.menu_label_visitor, R.drawable.ic_drawer_virtual_reception);
    public static final DrawerItem ENVIRONMENT = new DrawerItem(12, R.string.menu_label_enviroment, R.drawable.ic_drawer_environment);
    public static final DrawerItem MEETING_ROOMS = new DrawerItem(13, R.string.menu_label_meetingRooms, R.drawable.ic_drawer_meeting_room);
    public static final DrawerItem LAUNDRY = new DrawerItem(14, R.string.menu_label_laundry, R.drawable.ic_drawer_laundry);

    public static final DrawerItem MAP = new DrawerItem(15, R.string.global_label_map, R.drawable.ic_drawer_map);
    public static final DrawerItem DELIVERY_BOX = new DrawerItem(16, R.string.deliverybox_label_delivery_box, R.drawable.ic_drawer_delivery_box);
    public static final DrawerItem RESERVATION = new DrawerItem(17, R.string.menu_title_reservations, R.drawable.ic_drawer_reservation);

    /**
     * These fields are public and non-final, so callers can change them directly on the shared
     * constants.
     */
    public int mId;
    public int mNameResId;
    public int mIconResId;

    /**
     * This initialiser runs before either constructor body, so any entry built with the
     * three-argument constructor keeps requiring login.
     */
    public boolean mRequireLogin = true;

    /**
     * This field can only be read through isSelected because there is no setter, so selection has
     * to be written to the public field directly, and the value is shared by everyone using that
     * constant.
     */
    public boolean mSelected = false;

    /**
     * In this three-argument form login stays required, so FACILITY_REPORT, for example, ends with
     * mRequireLogin true.
     */
    public DrawerItem(int id, int nameResId, int iconResId) {
        mId = id;
        mNameResId = nameResId;
        mIconResId = iconResId;
    }

    public DrawerItem(int id, int nameResId, int iconResId, boolean requireLogin) {
        mId = id;
        mNameResId = nameResId;
        mIconResId = iconResId;
        mRequireLogin = requireLogin;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getId() {
        return mId;
    }

    public int getNameResId() {
        return mNameResId;
    }

    public boolean isRequireLogin() {
        return mRequireLogin;
    }

    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public String toString() {
        // The output shows raw integer resource ids rather than resolved text or drawable names.
        return "DrawerItem{" +
                "mId=" + mId +
                ", mNameResId=" + mNameResId +
                ", mIconResId=" + mIconResId +
                ", mRequireLogin=" + mRequireLogin +
                ", mSelected=" + mSelected +
                '}';
    }
}
