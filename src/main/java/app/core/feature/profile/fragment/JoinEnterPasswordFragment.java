/*
 * Signs a known e-mail in with its password and opens the main screen. signIn sends a password
 * login for the e-mail from the arguments. onResult handles two requests in turn: a successful
 * login stores the access and refresh tokens in the session and asks for the signed-in user.
 * Success of that second request opens the main screen and closes the join screens below it. A
 * login refused with the unverified-account error code opens verification for the e-mail instead.
 */
package app.core.feature.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import eu.dralania.cde.dashboard.activity.MainActivity;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.activity.ForgotPasswordActivity;
import eu.dralania.cde.profile.activity.JoinVerifyActivity;
import eu.dralania.cde.profile.model.UserLoginModel;
import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.cde.profile.rest.PostLoginResult;
import eu.dralania.cde.profile.service.PostLoginService;
import eu.dralania.cde.profile.service.user.GetUserMeService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.SessionManager;

/**
 * Signing in with the password of a known e-mail. The tokens that the server gives start the
 * session; the signed-in user is then loaded and the main screen opens. An account that was never
 * verified goes to the verification step.
 */
public class JoinEnterPasswordFragment extends BaseFragment {

    public static final String TAG = JoinEnterPasswordFragment.class.getSimpleName();

    public String email;
    /**
     * May be null when the e-mail screen had no user name.
     */
    public String name;
    public EditText passwordInput;

    public static JoinEnterPasswordFragment newInstance(String email, String name) {
        JoinEnterPasswordFragment fragment = new JoinEnterPasswordFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        // Both services are bound while the fragment is resumed, so the login result and the user
        // result both reach onResult.
        return Arrays.asList(PostLoginService.class, GetUserMeService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        email = requireArguments().getString("email");
        name = requireArguments().getString("name");
        View view = inflater.inflate(R.layout.fragment_join_enter_password, container, false);
        ((TextView) view.findViewById(R.id.join_password_greeting)).setText(
                name != null ? getString(R.string.join_password_greeting, name) : email);
        passwordInput = view.findViewById(R.id.join_password_input);
        view.findViewById(R.id.join_password_sign_in).setOnClickListener(v -> signIn());
        view.findViewById(R.id.join_password_forgot).setOnClickListener(
                v -> startActivity(ForgotPasswordActivity.newIntent(requireContext(), email)));
        return view;
    }

    public void signIn() {
        String password = passwordInput.getText().toString();
        // Only an empty password is rejected; unlike the e-mail, it is not trimmed, so spaces
        // count.
        if (password.isEmpty()) {
            passwordInput.setError(getString(R.string.join_error_password));
            return;
        }
        PostLoginService.launch(requireContext(), ApiServer.REQUEST_ID_PROFILE_POST_LOGIN,
                UserLoginModel.createPasswordLogin(email, password));
    }

    @Override
    public void onResult(ApiResult result) {
        if (getContext() == null) return;
        if (result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_POST_LOGIN) {
            // The unverified error is checked before validity because such a response is also not
            // valid and would otherwise only show a toast.
            if (result.isApiError() && result.getApiError().getCode() == ApiServer.ERROR_CODE_UNVERIFIED_ACCOUNT) {
                // Verification gets a fresh model holding only the e-mail.
                UserModel userModel = new UserModel();
                userModel.setEmail(email);
                startActivity(JoinVerifyActivity.newIntent(requireContext(), userModel));
            } else if (!result.isValidResponse() || result.getResult() == null) {
                showError(result);
            } else {
                PostLoginResult login = (PostLoginResult) result.getResult();
                // Both tokens are stored before the user request is sent.
                SessionManager.getInstance().setAccessToken(login.getAccessToken());
                SessionManager.getInstance().setRefreshToken(login.getRefreshToken());
                GetUserMeService.launch(requireContext(), ApiServer.REQUEST_ID_PROFILE_USER_GET_USER_ME);
            }
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_USER_GET_USER_ME) {
            // On failure a toast shows and the screen stays open.
            if (!result.isValidResponse()) {
                showError(result);
                return;
            }
            startActivity(MainActivity.createIntent(requireContext()));
            // finishAffinity closes this screen and the ones below it in the task, so back does
            // not return to the join flow.
            requireActivity().finishAffinity();
        }
    }
}
