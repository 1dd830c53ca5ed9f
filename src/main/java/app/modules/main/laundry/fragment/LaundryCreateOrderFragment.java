/*
 * Builds the order form and, when its view is created, requests the washing types, the lockers and
 * the delivery types. onResult fills each of these from its response. Washing types only feed the
 * picker screen, whose result replaces pickedTypes and relabels the button. Lockers and delivery
 * types become single-choice rows, and a tap flags the chosen model object. send reads those flags
 * and pickedTypes, builds a NewLaundryOrder and posts it; the create response opens the order list
 * and closes this screen.
 */
package app.modules.main.laundry.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import eu.dralania.cde.laundry.activity.LaundryOrderListActivity;
import eu.dralania.cde.laundry.activity.LaundryOrderWashingTypePickerActivity;
import eu.dralania.cde.laundry.model.LaundryDeliveryType;
import eu.dralania.cde.laundry.model.Locker;
import eu.dralania.cde.laundry.model.NewLaundryOrder;
import eu.dralania.cde.laundry.model.WashingType;
import eu.dralania.cde.laundry.rest.ApiCreateLaundryLockerReservationResult;
import eu.dralania.cde.laundry.rest.ApiGetLaundryDeliveryTypesResult;
import eu.dralania.cde.laundry.rest.ApiGetLaundryLockersResult;
import eu.dralania.cde.laundry.rest.ApiGetLaundryWashingTypesResult;
import eu.dralania.cde.laundry.service.CreateLaundryOrderService;
import eu.dralania.cde.laundry.service.GetLaundryDeliveryTypesService;
import eu.dralania.cde.laundry.service.GetLaundryLockersService;
import eu.dralania.cde.laundry.service.GetLaundryWashingTypesService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * A new laundry order: its washing types (picked on their own screen), a free locker, the delivery
 * and a note. A sent order opens in the user's order list.
 */
public class LaundryCreateOrderFragment extends BaseFragment {

    public static final String TAG = LaundryCreateOrderFragment.class.getSimpleName();

    /**
     * Everything the server offers; pickedTypes holds only what the picker returned.
     */
    public ArrayList<WashingType> washingTypes = new ArrayList<>();
    public ArrayList<WashingType> pickedTypes = new ArrayList<>();
    public ArrayList<Locker> lockers = new ArrayList<>();
    public ArrayList<LaundryDeliveryType> deliveryTypes = new ArrayList<>();

    public View root;
    public Button washingButton;
    public LinearLayout lockerList;
    public LinearLayout deliveryList;
    public EditText noteField;
    public TextView message;

    /**
     * Registered as a field so that it exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher<android.content.Intent> picker = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled picker leaves the earlier picks as they were; an OK result replaces
                // them whole, and a missing list becomes an empty one.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    ArrayList<WashingType> picked = result.getData().getParcelableArrayListExtra(WashingTypePickerFragment.EXTRA_PICKED);
                    pickedTypes = picked != null ? picked : new ArrayList<>();
                    showPicked();
                }
            });

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetLaundryWashingTypesService.class, GetLaundryLockersService.class,
                GetLaundryDeliveryTypesService.class, CreateLaundryOrderService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(R.string.laundry_action_new_order);
        // The form's text view is kept to show the incomplete-order error.
        message = root.findViewById(R.id.facilities_form_text);
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        // The picker gets all loaded types; before the types response arrives, this list is empty.
        washingButton = FacilityViews.addButton(fields, getString(R.string.laundry_label_washing_types),
                v -> picker.launch(LaundryOrderWashingTypePickerActivity.createIntent(requireContext(), washingTypes)));
        lockerList = new LinearLayout(requireContext());
        lockerList.setOrientation(LinearLayout.VERTICAL);
        fields.addView(lockerList);
        deliveryList = new LinearLayout(requireContext());
        deliveryList.setOrientation(LinearLayout.VERTICAL);
        fields.addView(deliveryList);
        noteField = FacilityViews.addField(fields, getString(R.string.laundry_label_note), null, InputType.TYPE_CLASS_TEXT);
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.laundry_action_send_order), v -> send());
        // These requests go out each time the view is created. Their responses arrive in any
        // order, and each fills only its own part.
        GetLaundryWashingTypesService.submit(requireContext(), ApiServer.REQUEST_ID_LAUNDRY_GET_WASHING_TYPES);
        GetLaundryLockersService.submit(requireContext(), ApiServer.REQUEST_ID_LAUNDRY_GET_LOCKERS);
        GetLaundryDeliveryTypesService.submit(requireContext(), ApiServer.REQUEST_ID_LAUNDRY_GET_DELIVERY_TYPES);
        return root;
    }

    public void showPicked() {
        StringBuilder names = new StringBuilder(getString(R.string.laundry_label_washing_types));
        // The first name follows a colon and the rest follow commas, so types A and B give the
        // label followed by ": A, B"; with none picked, only the label remains.
        for (WashingType type : pickedTypes) names.append(pickedTypes.indexOf(type) == 0 ? ": " : ", ").append(type.getName());
        washingButton.setText(names);
    }

    /** Lists choices of which one at a time is picked (a locker, a delivery). */
    public CheckBox addChoice(LinearLayout list, String title, String subtitle, boolean enabled, Runnable onPick) {
        View row = FacilityViews.addRow(list, title, subtitle, null);
        CheckBox check = row.findViewById(R.id.facilities_row_check);
        check.setVisibility(View.VISIBLE);
        // A disabled choice, such as an occupied locker, can be seen but not picked.
        check.setEnabled(enabled);
        row.setEnabled(enabled);
        if (enabled) row.setOnClickListener(v -> {
            // Every check box in this list is cleared before the tapped one is checked, so each
            // list keeps one pick while the other list is untouched. Every row in the list must
            // come from addChoice for the cast to find its check box.
            for (int i = 0; i < list.getChildCount(); i++) {
                ((CheckBox) list.getChildAt(i).findViewById(R.id.facilities_row_check)).setChecked(false);
            }
            check.setChecked(true);
            // onPick runs after the boxes change and marks the matching model object.
            onPick.run();
        });
        return check;
    }

    @Override
    public void onResult(ApiResult result) {
        // A response that arrives after the fragment has lost its context is dropped before
        // anything is touched.
        if (getContext() == null) return;
        int id = result.getRequestId();
        if (id != ApiServer.REQUEST_ID_LAUNDRY_GET_WASHING_TYPES && id != ApiServer.REQUEST_ID_LAUNDRY_GET_LOCKERS
                && id != ApiServer.REQUEST_ID_LAUNDRY_GET_DELIVERY_TYPES && id != ApiServer.REQUEST_ID_LAUNDRY_CREATE_NEW_ORDER) return;
        // Called for any of the four responses, failures included.
        FacilityViews.showLoading(root, false);
        if (!result.isValidResponse() || result.getResult() == null) {
            // A failed order send keeps the form and its picks.
            showError(result);
            return;
        }
        if (id == ApiServer.REQUEST_ID_LAUNDRY_GET_WASHING_TYPES) {
            ArrayList<WashingType> types = ((ApiGetLaundryWashingTypesResult) result.getResult()).getWashingTypes();
            washingTypes = types != null ? types : new ArrayList<>();
        } else if (id == ApiServer.REQUEST_ID_LAUNDRY_GET_LOCKERS) {
            ArrayList<Locker> loaded = ((ApiGetLaundryLockersResult) result.getResult()).getLockers();
            lockers = loaded != null ? loaded : new ArrayList<>();
            // The rows are rebuilt from the new list, so a reload does not add them twice.
            lockerList.removeAllViews();
            for (Locker locker : lockers) {
                // Only a free locker is enabled; picking it sets selected on that locker alone,
                // compared by identity.
                addChoice(lockerList, locker.getName(), getString(locker.isOccupied() ? R.string.laundry_label_locker_occupied : R.string.laundry_label_locker_free),
                        !locker.isOccupied(), () -> {
                            for (Locker other : lockers) other.setSelected(other == locker);
                        });
            }
        } else if (id == ApiServer.REQUEST_ID_LAUNDRY_GET_DELIVERY_TYPES) {
            ArrayList<LaundryDeliveryType> loaded = ((ApiGetLaundryDeliveryTypesResult) result.getResult()).getLaundryDeliveryTypes();
            deliveryTypes = loaded != null ? loaded : new ArrayList<>();
            deliveryList.removeAllViews();
            for (LaundryDeliveryType type : deliveryTypes) {
                // Every delivery type is enabled; picking one sets picked on that type alone.
                addChoice(deliveryList, type.getName(), type.getDescription(), true, () -> {
                    for (LaundryDeliveryType other : deliveryTypes) other.setPicked(other == type);
                });
            }
        } else {
            NewLaundryOrder created = ((ApiCreateLaundryLockerReservationResult) result.getResult()).getLockerReservation();
            // With a reservation in the response, the list opens at its locker id; otherwise the
            // plain list opens. Finishing afterwards closes this form.
            startActivity(created != null
                    ? LaundryOrderListActivity.createIntentForOrder(requireContext(), created.getLockerId())
                    : LaundryOrderListActivity.createIntent(requireContext()));
            requireActivity().finish();
        }
    }

    /** Sends the order once it has a washing type, a free locker and a delivery. */
    public void send() {
        Locker locker = null;
        // The rows let only one locker be selected; the loop keeps the last one flagged.
        for (Locker candidate : lockers) if (candidate.isSelected()) locker = candidate;
        LaundryDeliveryType delivery = null;
        for (LaundryDeliveryType candidate : deliveryTypes) if (candidate.isPicked()) delivery = candidate;
        // When anything is missing, the error text is shown and nothing is sent.
        if (pickedTypes.isEmpty() || locker == null || delivery == null) {
            message.setText(R.string.laundry_error_incomplete_order);
            return;
        }
        int[] washingIds = new int[pickedTypes.size()];
        // Picked types with ids 3 and 5 become washingIds {3, 5}, in picker order.
        for (int i = 0; i < washingIds.length; i++) washingIds[i] = pickedTypes.get(i).getId();
        // The note is sent as typed, without trimming.
        NewLaundryOrder order = new NewLaundryOrder(washingIds, (int) locker.getLockerId(), delivery.getDeliveryId(), noteField.getText().toString());
        FacilityViews.showLoading(root, true);
        CreateLaundryOrderService.submit(requireContext(), ApiServer.REQUEST_ID_LAUNDRY_CREATE_NEW_ORDER, order);
    }
}
