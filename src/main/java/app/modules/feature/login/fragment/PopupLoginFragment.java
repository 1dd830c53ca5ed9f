package app.modules.feature.login.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.activity.JoinEmailActivity;

/**
 * Tells a guest that the part they chose needs them signed in, and offers to sign in (the join
 * flow, which begins with the e-mail).
 */
public class PopupLoginFragment extends DialogFragment {

    public static final String TAG = PopupLoginFragment.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.login_label_required)
                .setPositiveButton(R.string.login_action_sign_in, (dialog, which) -> startActivity(JoinEmailActivity.newIntent(requireContext())))
                .setNegativeButton(R.string.global_action_cancel, null)
                .create();
    }
}
