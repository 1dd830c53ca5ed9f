/*
 * Lists the user's delivery box orders from GetDeliveryBoxListService and links each one to its
 * box screen. A button starts a new order at the collection point screen. onStart asks for the
 * list and shows the loading state each time the screen becomes visible, and onResult rebuilds the
 * rows from the answer.
 */
package shared.ui.app.deliverybox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.deliverybox.activity.DeliveryBoxOpenActivity;
import eu.dralania.cde.deliverybox.activity.SelectCollectionPointActivity;
import eu.dralania.cde.deliverybox.model.DeliveryRequest;
import eu.dralania.cde.deliverybox.rest.GetDeliveryBoxListResult;
import eu.dralania.cde.deliverybox.service.GetDeliveryBoxListService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The user's delivery box orders, each opening its box, and the way to a new one (which starts
 * with the collection point).
 */
public class DeliveryBoxListFragment extends BaseFragment {

    public static final String TAG = DeliveryBoxListFragment.class.getSimpleName();

    public View root;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(GetDeliveryBoxListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.deliverybox_action_new),
                v -> startActivity(SelectCollectionPointActivity.createIntent(requireContext())));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        FacilityViews.showLoading(root, true);
        // Requesting in onStart rather than in onCreateView reloads the list when the user comes
        // back from opening or creating a delivery.
        GetDeliveryBoxListService.enqueueList(requireContext(), ApiServer.REQUEST_ID_DELIVERYBOX_GET_DELIVERY_BOX_LIST);
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.getRequestId() != ApiServer.REQUEST_ID_DELIVERYBOX_GET_DELIVERY_BOX_LIST || getContext() == null) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            // On a failed or empty answer, the list area gets the unknown-error text and the error
            // is shown as well.
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        List<DeliveryRequest> deliveries = ((GetDeliveryBoxListResult) result.getResult()).getDeliveryRequestList();
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // Clearing first keeps repeated loads from onStart from adding the same rows again.
        list.removeAllViews();
        if (deliveries != null) for (DeliveryRequest delivery : deliveries) {
            // Each row's click handler captures its own delivery, because the for-each variable is
            // a new one on each pass.
            FacilityViews.addRow(list, getString(R.string.deliverybox_label_key, delivery.getDeliveryKey()), delivery.getStatus(),
                    v -> startActivity(DeliveryBoxOpenActivity.createIntentWithRequest(requireContext(), delivery)));
        }
        // The flag is true when no row was added, for example when the list was null or empty, and
        // the text for that case is the none label.
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.deliverybox_label_none));
    }
}
