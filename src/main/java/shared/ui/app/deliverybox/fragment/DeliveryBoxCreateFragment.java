/*
 * Collects a phone prefix and number for a new delivery, posts them through PostDeliveryService
 * and, on success, opens the box for the returned delivery key. The form starts from the
 * DeliveryOrder in the arguments, if there is one. The create button checks the phone, shows the
 * loading state and enqueues the post. onResult then hides the loading state and either shows the
 * error, or opens DeliveryBoxOpenActivity and finishes this screen.
 */
package shared.ui.app.deliverybox.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.deliverybox.activity.DeliveryBoxOpenActivity;
import eu.dralania.cde.deliverybox.model.DeliveryOrder;
import eu.dralania.cde.deliverybox.model.DeliveryRequest;
import eu.dralania.cde.deliverybox.rest.PostDeliveryResult;
import eu.dralania.cde.deliverybox.service.PostDeliveryService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * A new delivery: the phone of whom it is for. The server gives the key of its box, which then
 * opens.
 */
public class DeliveryBoxCreateFragment extends BaseFragment {

    public static final String TAG = DeliveryBoxCreateFragment.class.getSimpleName();

    public View root;
    public EditText prefixField;
    public EditText phoneField;

    public static DeliveryBoxCreateFragment newInstance(DeliveryOrder order) {
        DeliveryBoxCreateFragment fragment = new DeliveryBoxCreateFragment();
        Bundle args = new Bundle();
        args.putParcelable("fragment_data", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        // The one request service of this screen; its post is enqueued in the button handler and
        // answered in onResult under REQUEST_ID_DELIVERYBOX_POST_DELIVERY_ORDER.
        return Collections.singletonList(PostDeliveryService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DeliveryOrder order = getArguments() != null ? getArguments().getParcelable("fragment_data") : null;
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(R.string.deliverybox_action_new);
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        // The prefix starts from the order's prefix, or from the default prefix string when there
        // is no order or the order has no prefix.
        prefixField = FacilityViews.addField(fields, getString(R.string.deliverybox_label_phone_prefix),
                order != null && order.getPhonePrefix() != null ? order.getPhonePrefix() : getString(R.string.deliverybox_default_phone_prefix), InputType.TYPE_CLASS_PHONE);
        phoneField = FacilityViews.addField(fields, getString(R.string.deliverybox_label_phone), order != null ? order.getPhone() : null, InputType.TYPE_CLASS_PHONE);
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.deliverybox_action_create), v -> {
            String phone = phoneField.getText().toString().trim();
            // Only the phone is checked here; a blank or all-space phone marks the field and sends
            // nothing, so the loading state never starts.
            if (phone.isEmpty()) {
                phoneField.setError(getString(R.string.error_incomplete_form));
                return;
            }
            FacilityViews.showLoading(root, true);
            PostDeliveryService.enqueuePost(requireContext(), ApiServer.REQUEST_ID_DELIVERYBOX_POST_DELIVERY_ORDER, prefixField.getText().toString().trim(), phone);
        });
        return root;
    }

    @Override
    public void onResult(ApiResult result) {
        // Ignores results for other requests, and results that arrive after the fragment lost its
        // context, when getString and requireContext below would fail.
        if (result.getRequestId() != ApiServer.REQUEST_ID_DELIVERYBOX_POST_DELIVERY_ORDER || getContext() == null) return;
        FacilityViews.showLoading(root, false);
        if (!result.isValidResponse() || result.getResult() == null) {
            showError(result);
            return;
        }
        // The delivery passed on is built with this title and the new key from the result.
        DeliveryRequest delivery = new DeliveryRequest(getString(R.string.deliverybox_action_new), null);
        delivery.mDeliveryKey = ((PostDeliveryResult) result.getResult()).getDeliveryKey();
        startActivity(DeliveryBoxOpenActivity.createIntentWithRequest(requireContext(), delivery));
        // Finishing here means Back from the open box does not return to the filled-in form.
        requireActivity().finish();
    }
}
