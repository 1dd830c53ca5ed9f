/*
 * Loads the user's reservations and shows one row for each reservation that has a product; tapping
 * a row opens ReservationDetailActivity. The request starts in onStart, so the list reloads every
 * time the screen becomes visible again. onResult clears and refills the rows, then shows the
 * empty state or the error.
 */
package modules.app.feature.reservation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.reservation.activity.ReservationDetailActivity;
import eu.dralania.cde.reservation.model.Reservation;
import eu.dralania.cde.reservation.rest.GetMyReservationListResult;
import eu.dralania.cde.reservation.service.GetMyReservationListService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The user's reservations, each opening to change or cancel it. The list loads each time the
 * screen shows, so a change made on the detail is seen on return.
 */
public class MyReservationListFragment extends BaseFragment {

    public static final String TAG = MyReservationListFragment.class.getSimpleName();

    public View root;

    @Override
    public List<Class<?>> getServiceClasses() {
        // This is the one service onStart requests from.
        return Collections.singletonList(GetMyReservationListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading state is set again before each request.
        FacilityViews.showLoading(root, true);
        GetMyReservationListService.start(requireContext(), ApiServer.REQUEST_ID_RESERVATION_GET_MY_RESERVATION_LIST);
    }

    @Override
    public void onResult(ApiResult result) {
        // Ignores other request ids, and results that arrive when the fragment has no context.
        if (result.getRequestId() != ApiServer.REQUEST_ID_RESERVATION_GET_MY_RESERVATION_LIST || getContext() == null) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            // On a failed answer, loading ends with the unknown-error text and the previous rows
            // are left in place.
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        LinearLayout list = root.findViewById(R.id.facilities_list);
        list.removeAllViews();
        List<Reservation> reservations = ((GetMyReservationListResult) result.getResult()).getReservationList();
        if (reservations != null) for (Reservation reservation : reservations) {
            // Reservations without a product are skipped because the row title is the product's
            // name; they don't count toward the empty check.
            if (reservation.getReservationProduct() == null) continue;
            // The subtitle is the server's humanized time or else the from–to range, both taken
            // from ReservationDetailFragment.when.
            FacilityViews.addRow(list, reservation.getReservationProduct().getName(), ReservationDetailFragment.when(reservation),
                    v -> startActivity(ReservationDetailActivity.createIntent(requireContext(), reservation)));
        }
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.reservation_label_none));
    }
}
