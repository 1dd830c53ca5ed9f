/*
 * Fills the facilities form layout from the fragment's arguments rather than from fields, so the
 * content is rebuilt from the same bundle whenever the view is created again. The title and text
 * go into their views, each Content becomes a row of name and text through FacilityViews.addRow,
 * and the package name decides whether an open-app button is added.
 */
package app.modules.core.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.Content;

import java.util.ArrayList;

import app.modules.core.util.FacilityViews;

/**
 * The content of a detail screen: a title, a text, named text blocks and, when the item has an
 * app of its own that is installed, the way to open it.
 */
public class DetailContentFragment extends Fragment {

    /**
     * Keys of the argument bundle. DetailContentBuilder writes them and onCreateView reads them,
     * so both sides must use these constants.
     */
    public static final String ARG_TITLE = "title";
    public static final String ARG_TEXT = "text";
    public static final String ARG_CONTENTS = "contents";
    public static final String ARG_APP_PACKAGE = "app_package";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        // requireArguments throws when no arguments were set, so the fragment must be made through
        // a builder that calls setArguments.
        Bundle args = requireArguments();
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(args.getString(ARG_TITLE));
        ((TextView) root.findViewById(R.id.facilities_form_text)).setText(args.getString(ARG_TEXT));
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        ArrayList<Content> contents = args.getParcelableArrayList(ARG_CONTENTS);
        if (contents != null) {
            // Rows get no click listener, and addRow hides a row's text when it is null or empty.
            for (Content content : contents) FacilityViews.addRow(fields, content.mName, content.mContent, null);
        }
        String appPackage = args.getString(ARG_APP_PACKAGE);
        // getLaunchIntentForPackage gives null when that package is not installed or has no
        // launcher entry, so the button is only added for an app that can be opened.
        Intent launch = appPackage != null ? requireContext().getPackageManager().getLaunchIntentForPackage(appPackage) : null;
        if (launch != null) {
            FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.sharedservice_action_open_app), v -> startActivity(launch));
        }
        return root;
    }
}
