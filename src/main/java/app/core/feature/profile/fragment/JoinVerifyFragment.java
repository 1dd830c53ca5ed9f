/*
 * Waits for the user to verify the e-mail of the new account. Both buttons send the e-mail from
 * the UserModel argument: one asks for the user's status, the other asks the server to send the
 * verification again. onResult shows an error for any invalid result, opens JoinSuccessActivity
 * when the status says verified, and otherwise shows a toast.
 */
package app.core.feature.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.activity.JoinSuccessActivity;
import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.cde.profile.rest.user.GetUserStatusResult;
import eu.dralania.cde.profile.service.user.GetUserReverifyService;
import eu.dralania.cde.profile.service.user.GetUserStatusService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;

/**
 * The server has mailed a link that verifies the new account. The user can have it sent again,
 * and says when it is done: the server's status of the e-mail decides whether joining succeeded.
 */
public class JoinVerifyFragment extends BaseFragment {

    public static final String TAG = JoinVerifyFragment.class.getSimpleName();

    public UserModel userModel;

    public static JoinVerifyFragment newInstance(UserModel userModel) {
        JoinVerifyFragment fragment = new JoinVerifyFragment();
        Bundle args = new Bundle();
        args.putParcelable("user_model", userModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        // One service per button: the status check and the resend.
        return Arrays.asList(GetUserStatusService.class, GetUserReverifyService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userModel = requireArguments().getParcelable("user_model");
        View view = inflater.inflate(R.layout.fragment_join_verify, container, false);
        ((TextView) view.findViewById(R.id.join_verify_text)).setText(getString(R.string.join_verify_text, userModel.getEmail()));
        // Pressing done does not move on by itself; moving on waits for the status result in
        // onResult.
        view.findViewById(R.id.join_verify_done).setOnClickListener(v -> GetUserStatusService.startRequest(
                requireContext(), ApiServer.REQUEST_ID_PROFILE_USER_GET_USER_STATUS, userModel.getEmail()));
        view.findViewById(R.id.join_verify_resend).setOnClickListener(v -> GetUserReverifyService.startRequest(
                requireContext(), ApiServer.REQUEST_ID_PROFILE_USER_GET_USER_REVERIFY, userModel.getEmail()));
        return view;
    }

    @Override
    public void onResult(ApiResult result) {
        // Results that arrive after the fragment is detached are dropped before any toast or
        // activity needs a context.
        if (getContext() == null) return;
        // This check comes before the request id is examined, so an invalid result of either
        // request, or of any other id, goes to showError.
        if (!result.isValidResponse()) {
            showError(result);
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_USER_GET_USER_STATUS) {
            GetUserStatusResult status = (GetUserStatusResult) result.getResult();
            // A null status counts as not verified and shows the not-yet toast.
            if (status != null && status.isVerified()) {
                // A user who picked their company by hand (no allowed domain) waits for the company to accept them.
                startActivity(JoinSuccessActivity.newAllowedDomainIntent(requireContext(), userModel.getCompanyId() == null));
            } else {
                Toast.makeText(requireContext(), R.string.join_verify_not_yet, Toast.LENGTH_LONG).show();
            }
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_USER_GET_USER_REVERIFY) {
            // Only the arrival of a valid resend result is used; its content is not read.
            Toast.makeText(requireContext(), R.string.join_verify_sent, Toast.LENGTH_LONG).show();
        }
    }
}
