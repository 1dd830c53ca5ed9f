/*
 * Shows a fixed how-it-works page: the form layout gets its title and text from string resources
 * and one button that starts the new-order activity. Nothing is fetched, so the view is complete
 * when onCreateView returns.
 */
package app.modules.main.laundry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.laundry.activity.LaundryCreateOrderActivity;
import eu.dralania.cde.pragastudios.R;

import app.modules.core.util.FacilityViews;

/**
 * How the laundry works, step by step, with the way to a new order.
 */
public class LaundryHowItWorksFragment extends Fragment {

    public static final String TAG = LaundryHowItWorksFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(R.string.laundry_label_how_it_works);
        ((TextView) root.findViewById(R.id.facilities_form_text)).setText(R.string.laundry_text_how_it_works);
        // requireContext runs at click time, while the fragment is attached, not when the button
        // is built.
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.laundry_action_new_order),
                v -> startActivity(LaundryCreateOrderActivity.createIntent(requireContext())));
        return root;
    }
}
