/*
 * Lets the user tick washing types from a list passed as arguments, then returns the ticked ones
 * to the calling activity. onCreateView builds one row with a visible check box per type and
 * stores the boxes in checks, in the same order as types. done walks both lists by index, so that
 * order is what ties each box to its type, then sets RESULT_OK with the picked list under
 * EXTRA_PICKED and finishes the activity.
 */
package app.modules.main.laundry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.laundry.model.WashingType;
import eu.dralania.cde.pragastudios.R;

import java.util.ArrayList;

import app.modules.core.util.FacilityViews;

/**
 * Picks the washing types of a new order from those given. Done hands the picked ones back to the
 * order under EXTRA_PICKED and closes the picker.
 */
public class WashingTypePickerFragment extends Fragment {

    public static final String TAG = WashingTypePickerFragment.class.getSimpleName();

    public static final String EXTRA_PICKED = "picked_washing_types";

    /**
     * Starts empty, so missing arguments give an empty list and the no-prices text.
     */
    public ArrayList<WashingType> types = new ArrayList<>();

    /**
     * Runs in parallel with types: checks.get(i) belongs to types.get(i).
     */
    public final ArrayList<CheckBox> checks = new ArrayList<>();

    public static WashingTypePickerFragment newInstance(ArrayList<WashingType> types) {
        WashingTypePickerFragment fragment = new WashingTypePickerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("fragment_data", types);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        ArrayList<WashingType> given = getArguments() != null ? getArguments().getParcelableArrayList("fragment_data") : null;
        // A null list in the arguments keeps the empty default.
        if (given != null) types = given;
        LinearLayout list = root.findViewById(R.id.facilities_list);
        for (WashingType type : types) {
            View row = FacilityViews.addRow(list, type.getName(), null, null);
            CheckBox check = row.findViewById(R.id.facilities_row_check);
            check.setVisibility(View.VISIBLE);
            // Tapping anywhere on the row flips its box, not only tapping the box itself.
            row.setOnClickListener(v -> check.toggle());
            checks.add(check);
        }
        FacilityViews.showLoaded(root, types.isEmpty(), getString(R.string.laundry_label_no_prices));
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.laundry_action_done), v -> done());
        return root;
    }

    public void done() {
        ArrayList<WashingType> picked = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            // For example, with three types and only the second box ticked, picked holds just the
            // second type.
            if (checks.get(i).isChecked()) picked.add(types.get(i));
        }
        // With nothing ticked this still returns RESULT_OK, with an empty list.
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_PICKED, picked));
        requireActivity().finish();
    }
}
