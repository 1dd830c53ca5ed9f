/*
 * Shows one amenity in the shared facilities form: it renders the Place passed as the "place"
 * argument at once, then queues two requests keyed by that place's id, one for fresh detail and
 * one for its canteen lunch menu. onResult tells the answers apart by request id; fresh detail
 * re-renders the same views through show, and the menu list goes into the LunchMenuLayout added to
 * the form's fields. The requests are queued in onCreateView, so each new view asks again.
 */
package app.common.feature.amenities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.amenities.model.Place;
import eu.dralania.cde.amenities.rest.GetAmenityDetailRequest;
import eu.dralania.cde.amenities.rest.GetAmenityDetailResult;
import eu.dralania.cde.amenities.rest.GetCanteenLunchmenuListRequest;
import eu.dralania.cde.amenities.rest.GetCanteenLunchmenuListResult;
import eu.dralania.cde.amenities.service.GetAmenityDetailService;
import eu.dralania.cde.amenities.service.GetCanteenLunchmenuListService;
import eu.dralania.cde.amenities.view.LunchMenuLayout;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.Address;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.service.BaseService;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * One amenity: whether it is open, its address and contacts, loaded fresh from the server, and its
 * lunch menu when it is a canteen that has one.
 */
public class AmenityDetailFragment extends BaseFragment {

    public static final String TAG = AmenityDetailFragment.class.getSimpleName();

    public View root;
    public LunchMenuLayout lunchMenu;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetAmenityDetailService.class, GetCanteenLunchmenuListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Precondition: the arguments carry a Place under "place"; show and both requests use it
        // without a null check.
        Place place = requireArguments().getParcelable("place");
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        // The menu layout exists before any request is queued, so onResult always finds lunchMenu
        // set.
        lunchMenu = new LunchMenuLayout(requireContext(), null);
        lunchMenu.setEmtyText(getString(R.string.amenities_label_no_lunch_menu));
        ((LinearLayout) root.findViewById(R.id.facilities_form_fields)).addView(lunchMenu);
        show(place);
        // Each request goes to its own service queue; nothing here orders the two answers.
        BaseService.enqueueRequest(requireContext(), GetAmenityDetailService.class,
                new GetAmenityDetailRequest(ApiServer.REQUEST_ID_AMENITIES_GET_AMENITY_DETAIL, place.getId()), GetAmenityDetailService.pendingRequests);
        BaseService.enqueueRequest(requireContext(), GetCanteenLunchmenuListService.class,
                new GetCanteenLunchmenuListRequest(ApiServer.REQUEST_ID_AMENITIES_GET_CANTEEN_LUNCHMENU_LIST, place.getId()), GetCanteenLunchmenuListService.pendingRequests);
        return root;
    }

    public void show(Place place) {
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(place.getName());
        // The status line comes first and each later part gets its own line only when not null:
        // open, no annotation, street "Main St" in "Town" and a phone give three lines.
        StringBuilder text = new StringBuilder(getString(place.isOpen() ? R.string.amenities_label_open : R.string.amenities_label_closed));
        if (place.getAnnotation() != null) text.append('\n').append(place.getAnnotation());
        Address address = place.getAddress();
        if (address != null) text.append('\n').append(address.getStreet()).append(", ").append(address.getCity());
        for (String contact : new String[]{place.getPhone(), place.getEmail(), place.getUrl()}) {
            if (contact != null) text.append('\n').append(contact);
        }
        ((TextView) root.findViewById(R.id.facilities_form_text)).setText(text);
    }

    @Override
    public void onResult(ApiResult result) {
        // Invalid answers are dropped without an error, leaving the argument's place on screen.
        if (getContext() == null || !result.isValidResponse()) return;
        // The instanceof checks also rule out a null result.
        if (result.getRequestId() == ApiServer.REQUEST_ID_AMENITIES_GET_AMENITY_DETAIL && result.getResult() instanceof GetAmenityDetailResult) {
            Place place = ((GetAmenityDetailResult) result.getResult()).getPlace();
            // A valid answer without a place keeps what is shown.
            if (place != null) show(place);
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_AMENITIES_GET_CANTEEN_LUNCHMENU_LIST && result.getResult() instanceof GetCanteenLunchmenuListResult) {
            lunchMenu.setLunchMenuList(((GetCanteenLunchmenuListResult) result.getResult()).getLunchMenuList());
        }
    }
}
