/*
 * Shows upcoming public transport departures and hides those of transport types unchecked in the
 * filter. onCreateView starts two services, one for the type list and one for the departures.
 * onResult marks every loaded type as checked and stores the departures, and only the departures
 * result redraws the screen through showList. The filter button passes the current types to the
 * filter activity, and the list it returns replaces them and redraws. Types that arrive after the
 * departures need no redraw, because they are all checked and kept would hide nothing.
 */
package modules.base.app.publictransport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.publictransport.activity.PublicTransportListFilterActivity;
import eu.dralania.cde.publictransport.model.Transportation;
import eu.dralania.cde.publictransport.model.TransportationType;
import eu.dralania.cde.publictransport.model.TransportationTypeList;
import eu.dralania.cde.publictransport.rest.GetTransportationListResult;
import eu.dralania.cde.publictransport.rest.GetTransportationTypeListResult;
import eu.dralania.cde.publictransport.service.GetTransportationListService;
import eu.dralania.cde.publictransport.service.GetTransportationTypeListService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The next departures of public transport near the building, of the kinds of transport that the
 * filter keeps (all until the user picks some).
 */
public class PublicTransportListFragment extends BaseFragment {

    public static final String TAG = PublicTransportListFragment.class.getSimpleName();

    /**
     * Passed to the departures service as its limit.
     */
    public static final int LIMIT = 100;

    public View root;
    /**
     * Starts empty, so showList draws nothing before the departures load.
     */
    public List<Transportation> transportations = new ArrayList<>();
    /**
     * Starts empty, so kept returns true for every type until the type list loads or the filter
     * returns.
     */
    public TransportationTypeList types = new TransportationTypeList();

    /**
     * Registered as a field, so it exists before the fragment starts, which the activity-result
     * API requires.
     */
    public final ActivityResultLauncher<Intent> filter = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    TransportationTypeList picked = result.getData().getParcelableExtra("fragment_data");
                    // A result without a list keeps the current types, and the screen is still
                    // redrawn.
                    if (picked != null) types = picked;
                    showList();
                }
            });

    public static PublicTransportListFragment newInstance() {
        return new PublicTransportListFragment();
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetTransportationTypeListService.class, GetTransportationListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.transportation_action_filter),
                v -> filter.launch(PublicTransportListFilterActivity.createIntent(requireContext(), types)));
        FacilityViews.showLoading(root, true);
        GetTransportationTypeListService.start(requireContext(), ApiServer.REQUEST_ID_PUBLIC_TRANSPORT_GET_TRANSPORTATION_TYPE_LIST);
        GetTransportationListService.start(requireContext(), ApiServer.REQUEST_ID_PUBLIC_TRANSPORT_GET_TRANSPORTATION_LIST, LIMIT);
        return root;
    }

    @Override
    public void onResult(ApiResult result) {
        // Results that arrive after the fragment is detached are ignored, since getString needs a
        // context.
        if (getContext() == null) return;
        // A failed type-list result matches neither branch and is dropped silently, which leaves
        // every type kept.
        if (result.getRequestId() == ApiServer.REQUEST_ID_PUBLIC_TRANSPORT_GET_TRANSPORTATION_TYPE_LIST && result.isValidResponse() && result.getResult() != null) {
            List<TransportationType> loaded = ((GetTransportationTypeListResult) result.getResult()).getTransportationTypeList();
            if (loaded != null) {
                // Every type starts checked, so at first no departure is hidden.
                for (TransportationType type : loaded) type.setChecked(true);
                types = new TransportationTypeList(loaded);
            }
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_PUBLIC_TRANSPORT_GET_TRANSPORTATION_LIST) {
            // A failed departures call shows the empty state with the error text and leaves the
            // old list in place.
            if (!result.isValidResponse() || result.getResult() == null) {
                FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
                showError(result);
                return;
            }
            List<Transportation> loaded = ((GetTransportationListResult) result.getResult()).getTransportationList();
            // A null list becomes empty and ends in the none label.
            transportations = loaded != null ? loaded : new ArrayList<>();
            showList();
        }
    }

    /** Whether the filter keeps this kind of transport: a kind the filter doesn't know is kept. */
    public boolean kept(String type) {
        // The first type with a matching name decides the result. For example, with bus unchecked
        // and tram checked, bus is hidden, tram is kept, and ferry or a null type matches nothing
        // and is kept.
        for (TransportationType known : types.getTransportationTypeList()) {
            if (known.getType() != null && known.getType().equals(type)) return known.isChecked();
        }
        return true;
    }

    public void showList() {
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // Cleared first, so every redraw after a filter change replaces the rows.
        list.removeAllViews();
        for (Transportation transportation : transportations) {
            if (!kept(transportation.getType())) continue;
            FacilityViews.addRow(list, getString(R.string.transportation_label_line, transportation.getName(), transportation.getDirection()),
                    getString(R.string.transportation_label_departure, transportation.getTime(), transportation.getTimeDiff(), transportation.getFrom()), null);
        }
        // For example, 5 departures that are all of unchecked types give 0 children and the none
        // label.
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.transportation_label_none));
    }
}
