/*
 * Shows the closing message of joining or of a password reset, with a button that ends the flow.
 * The message depends on the arguments: a forgot-password e-mail, when given, takes precedence;
 * otherwise allowed_domain picks between the allowed-domain text and the pending text.
 */
package app.core.feature.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;

import app.modules.core.activity.BaseActivity;

/**
 * The end of joining, or of asking for a new password: what happens next, and a button that
 * leaves the flow.
 */
public class JoinSuccessFragment extends Fragment {

    public static final String TAG = JoinSuccessFragment.class.getSimpleName();

    public static JoinSuccessFragment newInstance(boolean allowedDomain, String forgotPasswordEmail) {
        JoinSuccessFragment fragment = new JoinSuccessFragment();
        Bundle args = new Bundle();
        args.putBoolean("allowed_domain", allowedDomain);
        args.putString("forgot_password_email", forgotPasswordEmail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join_success, container, false);
        String forgotPasswordEmail = requireArguments().getString("forgot_password_email");
        String text;
        // Any non-null e-mail wins, so newInstance(true, someEmail) still shows the
        // forgot-password text, while newInstance(false, null) shows the pending text.
        if (forgotPasswordEmail != null) {
            text = getString(R.string.join_success_forgot_password, forgotPasswordEmail);
        } else if (requireArguments().getBoolean("allowed_domain")) {
            text = getString(R.string.join_success_allowed_domain);
        } else {
            text = getString(R.string.join_success_pending);
        }
        ((TextView) view.findViewById(R.id.join_success_text)).setText(text);
        // The host activity must be a BaseActivity, or the cast fails when the button is pressed.
        view.findViewById(R.id.join_success_done).setOnClickListener(v -> ((BaseActivity) requireActivity()).exitFlow());
        return view;
    }
}
