/*
 * Shows the building's collection point and a button that moves on to the new delivery form. It
 * holds no state and reads no arguments; its title and text are fixed string resources.
 */
package shared.ui.app.deliverybox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.deliverybox.activity.DeliveryBoxCreateActivity;
import eu.dralania.cde.deliverybox.model.DeliveryOrder;
import eu.dralania.cde.pragastudios.R;

import app.modules.core.util.FacilityViews;

/**
 * The collection point of a new delivery: the building's one, whose picture the screen shows.
 * Picking it goes on to the new order.
 */
public class SelectCollectionPointFragment extends Fragment {

    public static SelectCollectionPointFragment newInstance() {
        return new SelectCollectionPointFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(R.string.deliverybox_label_collection_point);
        ((TextView) root.findViewById(R.id.facilities_form_text)).setText(R.string.deliverybox_text_collection_point);
        // The form gets a new DeliveryOrder, so the create screen takes the prefix from that order
        // or, when it has none, the default prefix, and takes the phone from the order.
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.deliverybox_action_select_point),
                v -> startActivity(DeliveryBoxCreateActivity.createIntentWithOrder(requireContext(), new DeliveryOrder())));
        return root;
    }
}
