/*
 * Builds the menu list from MenuItems.ITEMS, one row with a name and an icon for each item that
 * has a screen. A tap opens that item's screen through MenuItems, after a login check when the
 * item requires one.
 */
package app.modules.feature.dashboard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.dashboard.activity.MainActivity;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.MenuItemModel;

import app.modules.core.util.FacilityViews;
import app.shared.features.MenuItems;

/**
 * The dashboard's menu: every module of the app, each opening its screen; one that needs a
 * signed-in user asks a guest to sign in first.
 */
public class DashboardMenuFragment extends Fragment {

    public static final String TAG = DashboardMenuFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        LinearLayout list = root.findViewById(R.id.facilities_list);
        for (MenuItemModel item : MenuItems.ITEMS) {
            // Items for which screenOf gives null have no screen to open, so they get no row.
            if (MenuItems.screenOf(item.getId()) == null) continue;
            View row = FacilityViews.addRow(list, getString(item.getNameResId()), null, v -> open(item));
            ImageView icon = row.findViewById(R.id.facilities_row_icon);
            icon.setImageResource(item.getIconResId());
            icon.setVisibility(View.VISIBLE);
        }
        return root;
    }

    public void open(MenuItemModel item) {
        // The cast needs the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        MainActivity activity = (MainActivity) requireActivity();
        // When checkLoggedIn returns false, nothing is opened.
        if (item.isRequireLogin() && !activity.checkLoggedIn()) return;
        MenuItems.open(item.getId(), activity, null);
    }
}
