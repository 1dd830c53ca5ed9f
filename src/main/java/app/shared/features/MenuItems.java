/*
 * Maps dashboard menu entries to the activities they open. ITEMS is built once, when the class
 * loads, from the MenuItemModel entries whose item type is TYPE_ITEM, kept in declaration order.
 * screenOf looks an id up in that list and maps the matching entry to an activity class. open
 * starts that activity with optional extras and does nothing when no screen is found.
 */
package app.shared.features;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import eu.dralania.cde.debugsettings.activity.DebugSettingsActivity;
import eu.dralania.cde.deliverybox.activity.DeliveryBoxListActivity;
import eu.dralania.cde.environment.activity.EnvironmentActivity;
import eu.dralania.cde.events.activity.DiscoverListActivity;
import eu.dralania.cde.guestbook.activity.InvitationListActivity;
import eu.dralania.cde.guide.activity.GuideActivity;
import eu.dralania.cde.laundry.activity.LaundryActivity;
import eu.dralania.cde.meetingroom.activity.MeetingRoomListActivity;
import eu.dralania.cde.news.activity.NewsListActivity;
import eu.dralania.cde.report.activity.FacilityReportActivity;
import eu.dralania.cde.reservation.activity.ReservationProductListActivity;
import eu.dralania.cde.rides.activity.RideSharingActivity;
import eu.dralania.cde.socialwall.activity.PostListActivity;
import eu.dralania.core.model.MenuItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The modules that the dashboard's menu offers (the menu items that are items, not headers), and
 * the screen each one opens.
 */
public final class MenuItems {

    public static final List<MenuItemModel> ITEMS;

    static {
        // Header entries are left out here, so their ids can never match in screenOf.
        List<MenuItemModel> items = new ArrayList<>();
        for (MenuItemModel item : MenuItemModel.values()) {
            if (item.getItemType() == MenuItemModel.TYPE_ITEM) items.add(item);
        }
        // Wrapped read-only because the list is shared static state that callers must not change.
        ITEMS = Collections.unmodifiableList(items);
    }

    private MenuItems() {
    }

    /** The screen of the menu item with this id, or null when it has none. */
    public static Class<? extends Activity> screenOf(int id) {
        // Linear search in declaration order; if two items share an id, the first one decides the
        // result.
        for (MenuItemModel item : ITEMS) {
            if (item.getId() != id) continue;
            switch (item) {
                case ITEM_ANNOUNCEMENTS: return NewsListActivity.class;
                case ITEM_RESERVATION: return ReservationProductListActivity.class;
                case ITEM_FACILITY_REPORT: return FacilityReportActivity.class;
                case ITEM_GUIDE: return GuideActivity.class;
                case ITEM_DELIVERY_BOX: return DeliveryBoxListActivity.class;
                case ITEM_LAUNDRY_BOX: return LaundryActivity.class;
                case ITEM_VIRTUAL_RECEPTION: return InvitationListActivity.class;
                case ITEM_SOCIAL_WALL: return PostListActivity.class;
                case ITEM_DISCOVER: return DiscoverListActivity.class;
                case ITEM_ENVIRONMENT: return EnvironmentActivity.class;
                case ITEM_MEETING_ROOMS: return MeetingRoomListActivity.class;
                case ITEM_RIDE_SHARING: return RideSharingActivity.class;
                case ITEM_DEBUG_SETTINGS: return DebugSettingsActivity.class;
                // An item with no listed screen returns null at once, without looking at later
                // items.
                default: return null;
            }
        }
        // Reached only when no item in ITEMS has this id.
        return null;
    }

    /** Opens the screen of the menu item with this id, with the extras given (if any). */
    public static void open(int id, Activity activity, Bundle extras) {
        Class<? extends Activity> screen = screenOf(id);
        // Unknown ids and items without a screen are ignored instead of starting anything.
        if (screen == null) return;
        Intent intent = new Intent(activity, screen);
        // Extras are added only when given; null means the intent carries none.
        if (extras != null) intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
