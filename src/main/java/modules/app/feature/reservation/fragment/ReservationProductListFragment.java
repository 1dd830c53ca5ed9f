/*
 * Lists the products that can be reserved, loaded with one product-list request, and adds a button
 * to the user's reservations. onCreateView inflates the view, shows the loading state and enqueues
 * the request. onResult accepts only that request's result and then either shows an error or fills
 * one row per product, where each row opens a new reservation of its product. Both methods work on
 * the shared root field, so onResult depends on onCreateView having run first.
 */
package modules.app.feature.reservation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.reservation.activity.MyReservationListActivity;
import eu.dralania.cde.reservation.activity.ReservationDetailActivity;
import eu.dralania.cde.reservation.model.Reservation;
import eu.dralania.cde.reservation.model.ReservationProduct;
import eu.dralania.cde.reservation.rest.GetReservationProductListRequest;
import eu.dralania.cde.reservation.rest.GetReservationProductListResult;
import eu.dralania.cde.reservation.service.GetReservationProductListService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.service.BaseService;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * What can be reserved (desks, parking places, rooms ...), each opening a new reservation of it,
 * and the way to the user's reservations.
 */
public class ReservationProductListFragment extends BaseFragment {

    public static final String TAG = ReservationProductListFragment.class.getSimpleName();

    /**
     * Passed as the third argument of the only product-list request this fragment makes.
     */
    public static final int LIMIT = 100;

    /**
     * Kept after onCreateView so that onResult can find the list and the loading views again.
     */
    public View root;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(GetReservationProductListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.reservation_action_my_reservations),
                v -> startActivity(MyReservationListActivity.createIntent(requireContext())));
        // The loading state stays until onResult calls showLoaded on either the error path or the
        // success path.
        FacilityViews.showLoading(root, true);
        // The request carries the request id that onResult checks, so results of any other request
        // are dropped there.
        BaseService.enqueueRequest(requireContext(), GetReservationProductListService.class,
                new GetReservationProductListRequest(ApiServer.REQUEST_ID_RESERVATION_GET_RESERVATION_PRODUCT_LIST, 0, LIMIT, 1),
                GetReservationProductListService.pendingRequests);
        return root;
    }

    @Override
    public void onResult(ApiResult result) {
        // Results that arrive after the fragment is detached are also dropped, because getString
        // and requireContext fail without a context.
        if (result.getRequestId() != ApiServer.REQUEST_ID_RESERVATION_GET_RESERVATION_PRODUCT_LIST || getContext() == null) return;
        // An invalid response or a missing body shows the empty state with the generic error text
        // before showError runs.
        if (!result.isValidResponse() || result.getResult() == null) {
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // Cleared first, so a repeated result replaces the rows instead of adding to them.
        list.removeAllViews();
        List<ReservationProduct> products = ((GetReservationProductListResult) result.getResult()).getReservationProductList();
        // A null product list adds no rows, so it ends in the no-products label below.
        if (products != null) for (ReservationProduct product : products) {
            // Each lambda captures its own product, so a tap builds a fresh Reservation from the
            // row that was tapped.
            FacilityViews.addRow(list, product.getName(), product.getLocation(),
                    v -> startActivity(ReservationDetailActivity.createIntent(requireContext(), new Reservation(product))));
        }
        // For example, 3 products give 3 children and the rows show, while a null or empty list
        // gives 0 children and the no-products label.
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.reservation_label_no_products));
    }
}
