/*
 * Shows one laundry order passed in as a Parcelable argument. The form holds a text block with the
 * status and, where present, the locker, code, price and two extra price texts, plus a row per
 * washing type and the action buttons. The pay button appears only when the order has a payment
 * URL, and it opens a web-view activity with that URL, the heading and the order id. Cancelling
 * shows loading and submits a cancel request; onResult then hides loading and, on success, asks
 * for the order list again so the list reloads.
 */
package app.modules.main.laundry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.laundry.activity.LaundryWebViewActivity;
import eu.dralania.cde.laundry.model.LaundryOrder;
import eu.dralania.cde.laundry.model.WashingType;
import eu.dralania.cde.laundry.service.CancelLaundryOrderService;
import eu.dralania.cde.laundry.service.GetLaundryOrdersService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * One order of the user in the order list: its state, locker and code, price and washings, with
 * its payment page and its cancelling. A cancelled order reloads the list.
 */
public class LaundryOrderFragment extends BaseFragment {

    public LaundryOrder order;

    public View root;

    /**
     * Stores the order under 'fragment_data', the key onCreateView reads back; arguments are kept
     * when the fragment is recreated.
     */
    public static LaundryOrderFragment newInstance(LaundryOrder order) {
        LaundryOrderFragment fragment = new LaundryOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable("fragment_data", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(CancelLaundryOrderService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if no arguments were set; the order is then used without a null
        // check, so newInstance must have been given one.
        order = requireArguments().getParcelable("fragment_data");
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(order.getHeading());
        StringBuilder text = new StringBuilder();
        // The status line always comes first; each later line is added only for a non-null value,
        // with a newline before it, so missing fields leave no blank lines.
        text.append(getString(R.string.laundry_label_status, order.getStatus()));
        if (order.getLocker() != null) text.append('\n').append(getString(R.string.laundry_label_locker, order.getLocker().getName()));
        if (order.getPassword() != null) text.append('\n').append(getString(R.string.laundry_label_password, order.getPassword()));
        if (order.getPrice() != null) text.append('\n').append(getString(R.string.laundry_label_price, order.getPrice(), getString(R.string.country_currency)));
        if (order.getPrice_text_1() != null) text.append('\n').append(order.getPrice_text_1());
        if (order.getPrice_text_2() != null) text.append('\n').append(order.getPrice_text_2());
        ((TextView) root.findViewById(R.id.facilities_form_text)).setText(text);
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        if (order.getLaundry_washings() != null) {
            // Washing rows carry only a name, with no value and no click action.
            for (WashingType washing : order.getLaundry_washings()) FacilityViews.addRow(fields, washing.getName(), null, null);
        }
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        if (order.getPayment_url() != null) {
            FacilityViews.addButton(actions, getString(R.string.laundry_action_pay), v -> startActivity(
                    LaundryWebViewActivity.createIntentWithOrder(requireContext(), order.getPayment_url(), order.getHeading(), order.getOrderId())));
        }
        FacilityViews.addButton(actions, getString(R.string.laundry_action_cancel_order), v -> {
            FacilityViews.showLoading(root, true);
            // The cancel result arrives in onResult under REQUEST_ID_LAUNDRY_CANCEL_ORDER, and the
            // loading state stays shown until then.
            CancelLaundryOrderService.submit(requireContext(), ApiServer.REQUEST_ID_LAUNDRY_CANCEL_ORDER, order.getOrderId());
        });
        return root;
    }

    @Override
    public void onResult(ApiResult result) {
        // Only the cancel result is handled here; the order-list request submitted below does not
        // pass this check.
        if (result.getRequestId() != ApiServer.REQUEST_ID_LAUNDRY_CANCEL_ORDER || getContext() == null) return;
        // Loading is hidden before the validity check, so both failure and success leave the form
        // usable.
        FacilityViews.showLoading(root, false);
        if (!result.isValidResponse()) {
            showError(result);
            return;
        }
        // On success the order list is fetched again instead of this view being changed in place.
        GetLaundryOrdersService.submit(requireContext(), ApiServer.REQUEST_ID_LAUNDRY_GET_ORDERS);
    }
}
