/*
 * Shows the laundry screen: three buttons that open the how-it-works, new-order and order-list
 * activities, and a price list fetched each time the view is created. onCreateView adds the
 * buttons, shows the loading state and enqueues a request with id REQUEST_ID_PRICE_LIST. onResult
 * drops any other id, then fills the list with each item's washing and ironing prices, followed by
 * each washing type's price. Both steps write through root, so onCreateView must have set it
 * before a result arrives; price formats each amount or gives a dash.
 */
package app.modules.main.laundry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.laundry.activity.LaundryCreateOrderActivity;
import eu.dralania.cde.laundry.activity.LaundryHowItWorksActivity;
import eu.dralania.cde.laundry.activity.LaundryOrderListActivity;
import eu.dralania.cde.laundry.model.LaundryItem;
import eu.dralania.cde.laundry.model.LaundryPriceListBundle;
import eu.dralania.cde.laundry.model.WashingType;
import eu.dralania.cde.laundry.rest.ApiGetLaundryItemsWashingsResult;
import eu.dralania.cde.laundry.service.GetLaundryItemsWashingsService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.service.BaseService;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The laundry screen: its price list (the items and the washings) and the way to how it works,
 * a new order and the user's orders.
 */
public class LaundryFragment extends BaseFragment {

    public static final String TAG = LaundryFragment.class.getSimpleName();

    /**
     * Request id that ties the enqueued price-list request to its result; onResult drops results
     * carrying any other id.
     */
    public static final int REQUEST_ID_PRICE_LIST = 17007;

    /**
     * Kept so that onResult can reach the list and loading views of the inflated layout.
     */
    public View root;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(GetLaundryItemsWashingsService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        FacilityViews.addButton(actions, getString(R.string.laundry_action_how_it_works), v -> startActivity(LaundryHowItWorksActivity.createIntent(requireContext())));
        FacilityViews.addButton(actions, getString(R.string.laundry_action_new_order), v -> startActivity(LaundryCreateOrderActivity.createIntent(requireContext())));
        FacilityViews.addButton(actions, getString(R.string.laundry_action_my_orders), v -> startActivity(LaundryOrderListActivity.createIntent(requireContext())));
        FacilityViews.showLoading(root, true);
        // The request carries only its id; the price list comes back later through onResult, not
        // from this call.
        BaseService.enqueueRequest(requireContext(), GetLaundryItemsWashingsService.class, new ApiBaseRequest(REQUEST_ID_PRICE_LIST), GetLaundryItemsWashingsService.pendingRequests);
        return root;
    }

    @Override
    public void onResult(ApiResult result) {
        // Results for other requests are dropped, and so are results that arrive once getContext
        // is null, since getString below needs an attached fragment.
        if (result.getRequestId() != REQUEST_ID_PRICE_LIST || getContext() == null) return;
        // A failed response, or one with no payload, ends loading with the generic error text and
        // also hands the result to showError.
        if (!result.isValidResponse() || result.getResult() == null) {
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        LaundryPriceListBundle bundle = ((ApiGetLaundryItemsWashingsResult) result.getResult()).getLaundryPriceListBundle();
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // Clears the rows of any earlier result so a repeated result does not add them twice.
        list.removeAllViews();
        // Stays true only if neither loop adds a row, so a null bundle or two null or empty lists
        // shows the no-prices text.
        boolean empty = true;
        if (bundle != null && bundle.getLaundryProducts() != null) {
            for (LaundryItem item : bundle.getLaundryProducts()) {
                // Each item row shows both prices through laundry_label_item_prices, and a missing
                // price shows as a dash; for example, washing 3.5 with no ironing price gives the
                // formatted 3.5 and '-'.
                FacilityViews.addRow(list, item.getName(), getString(R.string.laundry_label_item_prices, price(item.getPriceWashing()), price(item.getPriceIroning())), null);
                empty = false;
            }
        }
        if (bundle != null && bundle.getLaundryWashings() != null) {
            for (WashingType washing : bundle.getLaundryWashings()) {
                FacilityViews.addRow(list, washing.getName(), price(washing.getPrice()), null);
                empty = false;
            }
        }
        FacilityViews.showLoaded(root, empty, getString(R.string.laundry_label_no_prices));
    }

    /**
     * Formats an amount with the country currency string through laundry_label_price; null gives
     * '-' so the row is still shown.
     */
    public String price(Double price) {
        return price == null ? "-" : getString(R.string.laundry_label_price, price, getString(R.string.country_currency));
    }
}
