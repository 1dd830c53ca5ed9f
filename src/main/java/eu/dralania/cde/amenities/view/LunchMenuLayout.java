/*
 * Compound view that shows a list of lunch menus inside a card with 8dp rounded corners, along
 * with a progress bar and an empty-state text. setLunchMenuList rebuilds one inflated row per
 * menu, each with its name, locale-formatted price and optional description. It then leaves either
 * the list or the empty text visible.
 */
package eu.dralania.cde.amenities.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import eu.dralania.cde.amenities.model.LunchMenu;
import eu.dralania.cde.pragastudios.R;

import java.text.NumberFormat;
import java.util.List;

import app.main.core.util.DisplayUtils;

public class LunchMenuLayout
    extends LinearLayout {

    /**
     * Both branches of setLunchMenuList hide progress, so showing it while loading is left to the
     * caller.
     */
    public LinearLayout container;
    public ProgressBar  progress;
    public TextView     empty;

    public LunchMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated children part of it, and the findViewById
        // calls below depend on that.
        inflater.inflate(R.layout.view_lunch_menu_layout, this, true);
        container = findViewById(R.id.view_lunch_menu_container);
        progress = findViewById(R.id.view_lunch_menu_progress);
        empty = findViewById(R.id.view_lunch_menu_empty);
        CardView mCardView = findViewById(R.id.view_lunch_menu_card_view);
        // setRadius takes pixels, so 8dp is converted for the screen density.
        mCardView.setRadius(DisplayUtils.convertDpToPixel(getContext(), 8f));
    }

    /**
     * Sets only the text; whether it shows is decided by setLunchMenuList.
     */
    public void setEmtyText(String text) {
        empty.setText(text);
    }

    public void setLunchMenuList(List<LunchMenu> menus) {
        // Old rows are removed first, so calling again replaces the list instead of appending to
        // it.
        container.removeAllViews();
        // A null list is handled like an empty one and shows the empty text.
        if (menus != null && !menus.isEmpty()) {
            for (LunchMenu lunchMenu : menus) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With no parent passed, the row's root layout_ attributes from XML are not
                // applied when it is added to the container.
                View itemView = inflater.inflate(R.layout.fragment_dashboard_widget_lunch_menu_list_item, null);
                TextView nameView = itemView.findViewById(R.id.fragment_dashboard_lunchmenu_list_item_name);
                TextView priceView = itemView.findViewById(R.id.fragment_dashboard_lunchmenu_list_item_price);
                TextView descriptionView = itemView.findViewById(R.id.fragment_dashboard_lunchmenu_list_item_description);
                nameView.setText(lunchMenu.getName());
                // Uses the default-locale number format plus the currency string; for example, a
                // price of 1234.5 in an English locale becomes "1,234.5" followed by the currency
                // text.
                priceView.setText(String.format("%s %s", NumberFormat.getNumberInstance().format(lunchMenu.getPrice()), getContext().getResources().getString(R.string.country_currency)));
                // A null or empty description hides its view, so the row shows no blank line.
                descriptionView.setVisibility(TextUtils.isEmpty(lunchMenu.getDescription())? View.GONE : View.VISIBLE);
                descriptionView.setText(lunchMenu.getDescription());
                container.addView(itemView);
            }
            empty.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }
        else {
            empty.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        }
        invalidate();
    }
}
