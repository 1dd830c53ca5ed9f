/*
 * Checks that the typed e-mail is well formed, asks the server about it and picks the next screen
 * from the answer. submit trims the input and sends the request only when the text matches the
 * platform's e-mail pattern. onResult reads the input again and branches three ways: a known user
 * goes to password entry, an allowed address starts a new user model, and any other address goes
 * to location info. Results of other requests are ignored.
 */
package app.core.feature.profile.fragment;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.activity.JoinEnterPasswordActivity;
import eu.dralania.cde.profile.activity.JoinLocationInfoActivity;
import eu.dralania.cde.profile.activity.JoinNewUserActivity;
import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.cde.profile.rest.user.GetUserEmailResult;
import eu.dralania.cde.profile.service.user.GetUserEmailService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;

/**
 * First step of joining and signing in: the e-mail. The server tells whether it belongs to a user
 * (who then signs in with the password), to a domain that may join (a new user is made) or to
 * neither (the user picks the company they work for).
 */
public class JoinEmailFragment extends BaseFragment {

    public static final String TAG = JoinEmailFragment.class.getSimpleName();

    public EditText emailInput;

    public static JoinEmailFragment newInstance() {
        return new JoinEmailFragment();
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(GetUserEmailService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join_email, container, false);
        emailInput = view.findViewById(R.id.join_email_input);
        view.findViewById(R.id.join_email_continue).setOnClickListener(v -> submit());
        return view;
    }

    public void submit() {
        String email = emailInput.getText().toString().trim();
        // The check runs on the trimmed text, so spaces typed around the address do not cause an
        // error.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError(getString(R.string.join_error_email));
            return;
        }
        GetUserEmailService.launch(requireContext(), ApiServer.REQUEST_ID_PROFILE_USER_GET_USER_EMAIL, email);
    }

    @Override
    public void onResult(ApiResult result) {
        // A null context means the fragment is detached, so the result is dropped.
        if (result.getRequestId() != ApiServer.REQUEST_ID_PROFILE_USER_GET_USER_EMAIL || getContext() == null) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            showError(result);
            return;
        }
        GetUserEmailResult emailResult = (GetUserEmailResult) result.getResult();
        // The e-mail is read again from the input as it is when the result arrives; the request
        // does not carry it back.
        String email = emailInput.getText().toString().trim();
        // The existing-user check comes first, so an address that both exists and is allowed goes
        // to the password screen.
        if (emailResult.isAlreadyExist()) {
            // The name is null when the server sends no user; the password screen then greets with
            // the e-mail.
            String name = emailResult.getUser() != null ? emailResult.getUser().getName() : null;
            startActivity(JoinEnterPasswordActivity.newIntent(requireContext(), email, name));
        } else if (emailResult.isAllowed()) {
            // The new user model starts with only the e-mail set.
            UserModel userModel = new UserModel();
            userModel.setEmail(email);
            startActivity(JoinNewUserActivity.newIntent(requireContext(), userModel));
        } else {
            startActivity(JoinLocationInfoActivity.newIntent(requireContext(), email));
        }
    }
}
