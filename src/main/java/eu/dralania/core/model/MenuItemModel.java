/*
 * Enumerates the side menu's rows: a profile header, category rows, plain items and a bare header,
 * each tagged with one of the TYPE_ constants. Each row also carries a string resource, an
 * analytics name, background and icon resources and a login flag. Constants are declared in id
 * order from 0 to 18, so ordinal and id agree for every entry. Each row is a single shared enum
 * instance, so the public fields and setters change it for every holder.
 */
package eu.dralania.core.model;

import eu.dralania.cde.pragastudios.R;

public enum MenuItemModel {

    /**
     * This row uses the five-argument constructor, so background and icon stay at 0 rather than
     * -1, and login is not required.
     */
    PROFILE(0, MenuItemModel.TYPE_PROFILE_HEADER, R.string.dashboard_label_profile, "profile", false),
    /**
     * In the six-argument form login stays required, because mRequireLogin's initialiser runs
     * before the constructor body.
     */
    CATEGORY_BUILDING(1, MenuItemModel.TYPE_CATEGORY, R.string.global_label_myBuilding, "", -1, R.drawable.ic_menu_category_building),
    ITEM_ANNOUNCEMENTS(2, MenuItemModel.TYPE_ITEM, R.string.menu_label_announcements, "news", -1, R.drawable.ic_drawer_announcements),
    ITEM_RESERVATION(3, MenuItemModel.TYPE_ITEM, R.string.reservation_label_title, "reservations", -1, R.drawable.ic_drawer_reservation),
    ITEM_FACILITY_REPORT(4, MenuItemModel.TYPE_ITEM, R.string.menu_label_report, "report", -1, R.drawable.ic_drawer_report),
    /**
     * The trailing false makes this item usable without login, and ITEM_DISCOVER is the only other
     * TYPE_ITEM row built this way.
     */
    ITEM_GUIDE(5, MenuItemModel.TYPE_ITEM, R.string.menu_label_guide, "guide", -1, R.drawable.ic_drawer_guide, false),
    ITEM_DELIVERY_BOX(6, MenuItemModel.TYPE_ITEM, R.string.deliverybox_label_delivery_box, "deliveryBox", -1, R.drawable.ic_drawer_delivery_box),
    ITEM_LAUNDRY_BOX(7, MenuItemModel.TYPE_ITEM, R.string.menu_label_laundry, "laundryBox", -1, R.drawable.ic_drawer_laundry),
    ITEM_VIRTUAL_RECEPTION(8, MenuItemModel.TYPE_ITEM, R.string.menu_label_visitor, "reception", -1, R.drawable.ic_drawer_virtual_reception),
    CATEGORY_COMMUNITY(9, MenuItemModel.TYPE_CATEGORY, R.string.menu_group_community, "", -1, R.drawable.ic_menu_category_community),
    ITEM_SOCIAL_WALL(10, MenuItemModel.TYPE_ITEM, R.string.menu_label_social_wall, "forum", -1, R.drawable.ic_drawer_social_wall),
    ITEM_DISCOVER(11, MenuItemModel.TYPE_ITEM, R.string.menu_label_discover, "discover", -1, R.drawable.ic_drawer_discover, false),
    ITEM_ENVIRONMENT(12, MenuItemModel.TYPE_ITEM, R.string.menu_label_enviroment, "adjust", -1, R.drawable.ic_drawer_environment),
    CATEGORY_COMPANY(13, MenuItemModel.TYPE_CATEGORY, R.string.menu_group_mycompany, "", -1, R.drawable.ic_menu_category_company),
    ITEM_MEETING_ROOMS(14, MenuItemModel.TYPE_ITEM, R.string.menu_label_meetingRooms, "meetings", -1, R.drawable.ic_drawer_meeting_room),
    ITEM_RIDE_SHARING(15, MenuItemModel.TYPE_ITEM, R.string.menu_label_rideSharing, "rides", -1, R.drawable.ic_drawer_ride_sharing),
    /**
     * Both name and background are -1 here, so only the icon is set.
     */
    CATEGORY_APP(16, MenuItemModel.TYPE_CATEGORY, -1, "", -1, R.drawable.ic_menu_book),
    /**
     * Every resource field is -1 and the analytics name is empty, so this row carries only its id
     * and type.
     */
    ITEM_HEADER(17, MenuItemModel.TYPE_HEADER, -1, "", -1, -1),
    ITEM_DEBUG_SETTINGS(18, MenuItemModel.TYPE_ITEM, R.string.menu_label_debug_settings, "debugSettings", -1, R.drawable.ic_settings);

    /**
     * The constant list refers to these values with the enum's name because they are declared
     * after it, and a simple-name forward reference is not allowed there. As compile-time
     * constants their values are inlined, so the rows get 1 to 4 rather than 0.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_PROFILE_HEADER = 3;
    public static final int TYPE_HEADER = 4;

    public int id;
    public int mItemType;
    public int mNameResId;
    /**
     * This name is empty for the category and header rows.
     */
    public String mFirebaseAnalyticsName;

    public int mBackgroundResId;
    public int mIconResId;

    /**
     * No constructor sets this field, so it is 0 until setSectionPosition is called. Because it
     * lives on a shared constant, the last call wins.
     */
    public int sectionPosition;

    /**
     * This initialiser runs before each constructor body, and only the five- and seven-argument
     * constructors override it.
     */
    public boolean mRequireLogin = true;

    /**
     * No constructor sets this flag, so every row starts unselected, and the flag lives on the
     * shared constant.
     */
    public transient boolean mSelected;

    MenuItemModel(int id, int type, int nameResId, String firebaseAnalyticsName, boolean onlyLogged) {
        this.id = id;
        this.mItemType = type;
        this.mNameResId = nameResId;
        this.mFirebaseAnalyticsName = firebaseAnalyticsName;
        this.mRequireLogin = onlyLogged;
    }

    MenuItemModel(int id, int type, int nameResId, String firebaseAnalyticsName, int backgroundResId, int iconResId) {
        this.id = id;
        this.mItemType = type;
        this.mNameResId = nameResId;
        this.mFirebaseAnalyticsName = firebaseAnalyticsName;
        this.mBackgroundResId = backgroundResId;
        this.mIconResId = iconResId;
    }

    MenuItemModel(int id, int type, int nameResId, String firebaseAnalyticsName, int backgroundResId, int iconResId, boolean onlyLogged) {
        this.id = id;
        this.mItemType = type;
        this.mNameResId = nameResId;
        this.mFirebaseAnalyticsName = firebaseAnalyticsName;
        this.mBackgroundResId = backgroundResId;
        this.mIconResId = iconResId;
        this.mRequireLogin = onlyLogged;
    }

    public int getBackgroundResId() {
        return mBackgroundResId;
    }

    public String getFirebaseAnalyticsName() {
        return mFirebaseAnalyticsName;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getId() {
        return id;
    }

    public int getItemType() {
        return mItemType;
    }

    public int getNameResId() {
        return mNameResId;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public boolean isRequireLogin() {
        return mRequireLogin;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.mBackgroundResId = backgroundResId;
    }

    public void setIconResId(int iconResId) {
        this.mIconResId = iconResId;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public void setNameResId(int nameResId) {
        this.mNameResId = nameResId;
    }

    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    @Override
    public String toString() {
        // For an enum, super.toString() returns the constant's name, which is appended after the
        // field dump, so the output ends in " PROFILE", for example.
        return "MenuItemModel{" +
                "id=" + id +
                ", mItemType=" + mItemType +
                ", mNameResId=" + mNameResId +
                ", mFirebaseAnalyticsName='" + mFirebaseAnalyticsName + '\'' +
                ", mBackgroundResId=" + mBackgroundResId +
                ", mIconResId=" + mIconResId +
                ", sectionPosition=" + sectionPosition +
                ", mRequireLogin=" + mRequireLogin +
                ", mSelected=" + mSelected +
                '}' + " " + super.toString();
    }
}
