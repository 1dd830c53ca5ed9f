package app.core.feature.profile.fragment;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.activity.JoinSuccessActivity;
import eu.dralania.cde.profile.model.PostResetPasswordModel;
import eu.dralania.cde.profile.service.PostResetPasswordService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;

/**
 * Asks the server to mail a link that sets a new password.
 */
public class ForgotPasswordFragment extends BaseFragment {

    public static final String TAG = ForgotPasswordFragment.class.getSimpleName();

    public EditText emailInput;

    public static ForgotPasswordFragment newInstance(String email) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(PostResetPasswordService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        emailInput = view.findViewById(R.id.forgot_password_email);
        emailInput.setText(requireArguments().getString("email"));
        view.findViewById(R.id.forgot_password_send).setOnClickListener(v -> submit());
        return view;
    }

    public void submit() {
        String email = emailInput.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError(getString(R.string.join_error_email));
            return;
        }
        PostResetPasswordModel model = new PostResetPasswordModel();
        model.setEmail(email);
        PostResetPasswordService.launch(requireContext(), ApiServer.REQUEST_ID_PROFILE_POST_RESET_PASSWORD, model);
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.getRequestId() != ApiServer.REQUEST_ID_PROFILE_POST_RESET_PASSWORD || getContext() == null) return;
        if (!result.isValidResponse()) {
            showError(result);
            return;
        }
        startActivity(JoinSuccessActivity.newForgotPasswordIntent(requireContext(), emailInput.getText().toString().trim()));
    }
}
