/*
 * Collects a name, a surname and a password into the UserModel passed in the arguments. When all
 * three pass the checks in submit, the filled model goes on to JoinAgreementsActivity.
 */
package app.core.feature.profile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.activity.JoinAgreementsActivity;
import eu.dralania.cde.profile.model.UserModel;

/**
 * A new user gives their name and a password; the agreements come next.
 */
public class JoinNewUserFragment extends Fragment {

    public static final String TAG = JoinNewUserFragment.class.getSimpleName();

    /** Shortest password that joining accepts. */
    public static final int MIN_PASSWORD_LENGTH = 8;

    public UserModel userModel;
    public EditText nameInput;
    public EditText surnameInput;
    public EditText passwordInput;

    public static JoinNewUserFragment newInstance(UserModel userModel) {
        JoinNewUserFragment fragment = new JoinNewUserFragment();
        Bundle args = new Bundle();
        args.putParcelable("user_model", userModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // submit writes the name, surname and password into this same object before passing it on.
        userModel = requireArguments().getParcelable("user_model");
        View view = inflater.inflate(R.layout.fragment_join_new_user, container, false);
        nameInput = view.findViewById(R.id.join_new_user_name);
        surnameInput = view.findViewById(R.id.join_new_user_surname);
        passwordInput = view.findViewById(R.id.join_new_user_password);
        view.findViewById(R.id.join_new_user_continue).setOnClickListener(v -> submit());
        return view;
    }

    public void submit() {
        // Name and surname are trimmed, so a field of only spaces counts as empty; the password is
        // not trimmed, so "  abcdef" is 8 characters and passes.
        String name = nameInput.getText().toString().trim();
        String surname = surnameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // Every field is checked even after one fails, so all errors show at once; valid only
        // decides whether the model is handed on.
        boolean valid = true;
        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.join_error_required));
            valid = false;
        }
        if (surname.isEmpty()) {
            surnameInput.setError(getString(R.string.join_error_required));
            valid = false;
        }
        if (password.length() < MIN_PASSWORD_LENGTH) {
            // The minimum is passed as the format argument, so the message shows 8.
            passwordInput.setError(getString(R.string.join_error_password_length, MIN_PASSWORD_LENGTH));
            valid = false;
        }
        if (!valid) return;
        userModel.setName(name);
        userModel.setSurname(surname);
        userModel.setPassword(password);
        // The model travels as a Parcelable extra under the key fragment_data.
        startActivity(new Intent(requireContext(), JoinAgreementsActivity.class).putExtra("fragment_data", userModel));
    }
}
