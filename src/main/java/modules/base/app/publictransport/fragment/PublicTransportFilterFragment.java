/*
 * Shows one checkable row for each transport type taken from the "transportation_type_list"
 * argument. The Apply button returns that same list object as the activity result under
 * "fragment_data". Each checkbox writes its state straight into its type, so the list that comes
 * back carries every change the user made.
 */
package modules.base.app.publictransport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.publictransport.model.TransportationType;
import eu.dralania.cde.publictransport.model.TransportationTypeList;

import app.modules.core.util.FacilityViews;

/**
 * Which kinds of public transport the list shows. Apply hands the list of kinds, each checked or
 * not, back to the list under "fragment_data".
 */
public class PublicTransportFilterFragment extends Fragment {

    public static final String TAG = PublicTransportFilterFragment.class.getSimpleName();

    public TransportationTypeList types;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        // requireArguments throws if the fragment has no arguments, but a bundle without this key
        // falls back to an empty list, which shows the none label.
        types = requireArguments().getParcelable("transportation_type_list");
        if (types == null) types = new TransportationTypeList();
        LinearLayout list = root.findViewById(R.id.facilities_list);
        for (TransportationType type : types.getTransportationTypeList()) {
            // The row gets no subtitle and no click action, and the check box is set up on it
            // below.
            View row = FacilityViews.addRow(list, type.getName(), null, null);
            CheckBox check = row.findViewById(R.id.facilities_row_check);
            check.setVisibility(View.VISIBLE);
            check.setChecked(type.isChecked());
            // Changing the type object itself is what carries the user's choice into the list
            // returned on Apply.
            check.setOnCheckedChangeListener((button, checked) -> type.setChecked(checked));
            // Tapping anywhere on the row toggles the box, which fires the listener above.
            row.setOnClickListener(v -> check.toggle());
        }
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.transportation_label_none));
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.transportation_action_apply), v -> {
            // The key "fragment_data" is the one the list screen's launcher reads.
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("fragment_data", types));
            requireActivity().finish();
        });
        return root;
    }
}
