package app.common.feature.access.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.dralania.cde.access.rest.GetAccessSaltoCardResult;
import eu.dralania.cde.access.rest.PostAccessSaltoCardResult;
import eu.dralania.cde.access.service.GetAccessSaltoCardService;
import eu.dralania.cde.access.service.PostAccessSaltoCardService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.List;

import app.common.base.util.AppUtils;
import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;
import internal.shared.app.salto.hce.SaltoHceManager;

/**
 * Access by Salto locks: the phone opens them as a card (HCE) with the user's lock key. The screen
 * loads the key the server holds for the user; a user without one asks for a new one. The key is
 * kept on the device and the card emulation starts with it.
 */
public class AccessSaltoFragment extends BaseFragment {

    public static final String TAG = AccessSaltoFragment.class.getSimpleName();

    public View root;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetAccessSaltoCardService.class, PostAccessSaltoCardService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(R.string.access_salto_label_title);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        FacilityViews.showLoading(root, true);
        GetAccessSaltoCardService.startRequest(requireContext(), ApiServer.REQUEST_ID_ACCESS_SALTO_GET_CARD);
    }

    public void showKey(String binaryKey) {
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        actions.removeAllViews();
        TextView text = root.findViewById(R.id.facilities_form_text);
        if (TextUtils.isEmpty(binaryKey)) {
            text.setText(R.string.access_salto_label_no_key);
            FacilityViews.addButton(actions, getString(R.string.access_salto_action_get_key),
                    v -> PostAccessSaltoCardService.startRequest(requireContext(), ApiServer.REQUEST_ID_ACCESS_SALTO_POST_CARD));
            return;
        }
        AppUtils.saveSaltoBinaryKey(requireContext(), binaryKey);
        SaltoHceManager.getInstance().start(requireContext());
        text.setText(R.string.access_salto_label_ready);
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        if (getContext() == null || (id != ApiServer.REQUEST_ID_ACCESS_SALTO_GET_CARD && id != ApiServer.REQUEST_ID_ACCESS_SALTO_POST_CARD)) return;
        FacilityViews.showLoading(root, false);
        if (!result.isValidResponse() || result.getResult() == null) {
            // Without a key on the server (or without an answer) the user can ask for one.
            if (id == ApiServer.REQUEST_ID_ACCESS_SALTO_POST_CARD) showError(result);
            showKey(null);
        } else if (id == ApiServer.REQUEST_ID_ACCESS_SALTO_GET_CARD) {
            showKey(((GetAccessSaltoCardResult) result.getResult()).getBinaryKey());
        } else {
            showKey(((PostAccessSaltoCardResult) result.getResult()).getBinaryKey());
        }
    }
}
