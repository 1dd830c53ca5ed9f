/*
 * Shows one delivery's key and status, from the DeliveryRequest in the arguments, and offers to
 * collect or delete it. Both buttons enqueue a request with the same DeliveryIdModel built from
 * the key. onResult handles the two request ids: a successful delete closes the activity and a
 * successful collect changes the status text.
 */
package shared.ui.app.deliverybox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.dralania.cde.deliverybox.model.DeliveryIdModel;
import eu.dralania.cde.deliverybox.model.DeliveryRequest;
import eu.dralania.cde.deliverybox.rest.PutDeliveryCollectResult;
import eu.dralania.cde.deliverybox.service.DeleteDeliveryService;
import eu.dralania.cde.deliverybox.service.PutDeliveryCollectService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * One delivery's box: the key that opens it, its collecting and its cancelling.
 */
public class DeliveryBoxOpenFragment extends BaseFragment {

    public static final String TAG = DeliveryBoxOpenFragment.class.getSimpleName();

    public View root;
    public DeliveryRequest delivery;
    public TextView state;

    public static DeliveryBoxOpenFragment newInstance(DeliveryRequest request) {
        DeliveryBoxOpenFragment fragment = new DeliveryBoxOpenFragment();
        Bundle args = new Bundle();
        args.putParcelable("fragment_data", request);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        // The two services whose requests the buttons enqueue; onResult tells their answers apart
        // by request id.
        return Arrays.asList(PutDeliveryCollectService.class, DeleteDeliveryService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are expected to hold a delivery, as newInstance puts one there; its key
        // and status fill the screen.
        delivery = requireArguments().getParcelable("fragment_data");
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(getString(R.string.deliverybox_label_key, delivery.getDeliveryKey()));
        state = root.findViewById(R.id.facilities_form_text);
        state.setText(delivery.getStatus());
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        // Built once and shared by both buttons, since collect and delete name the same delivery.
        DeliveryIdModel id = new DeliveryIdModel(delivery.getDeliveryKey());
        FacilityViews.addButton(actions, getString(R.string.deliverybox_action_collect),
                v -> PutDeliveryCollectService.enqueueCollect(requireContext(), ApiServer.REQUEST_ID_DELIVERYBOX_PUT_DELIVERY_ORDER, id));
        FacilityViews.addButton(actions, getString(R.string.deliverybox_action_delete),
                v -> DeleteDeliveryService.enqueueDelete(requireContext(), ApiServer.REQUEST_ID_DELIVERYBOX_DELETE_DELIVERY, id));
        return root;
    }

    @Override
    public void onResult(ApiResult result) {
        // The context check comes first, so a result that arrives after the fragment detached does
        // nothing before requireActivity could fail.
        if (getContext() == null) return;
        int id = result.getRequestId();
        if (id != ApiServer.REQUEST_ID_DELIVERYBOX_PUT_DELIVERY_ORDER && id != ApiServer.REQUEST_ID_DELIVERYBOX_DELETE_DELIVERY) return;
        if (!result.isValidResponse()) {
            showError(result);
            return;
        }
        // A delete needs only a valid response; the activity closes without looking at the result
        // body.
        if (id == ApiServer.REQUEST_ID_DELIVERYBOX_DELETE_DELIVERY) {
            requireActivity().finish();
        } else if (result.getResult() instanceof PutDeliveryCollectResult && ((PutDeliveryCollectResult) result.getResult()).isStatus()) {
            // The text changes only when the result is a PutDeliveryCollectResult whose status is
            // true; otherwise the old status stays and no error is shown.
            state.setText(R.string.deliverybox_label_collected);
        }
    }
}
