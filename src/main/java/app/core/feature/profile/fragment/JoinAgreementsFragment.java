/*
 * Shows the agreements from the server as check boxes and, once every required one is checked,
 * posts the new user with an answer for each agreement. onCreateView reads the user given to
 * newInstance, wires the continue button and requests the agreement list. That result reaches
 * onResult, which fills the list through showAgreements. submit reads the boxes by position
 * against agreements, so the two lists must keep the same length and order. A successful post
 * opens verification with the same user model.
 */
package app.core.feature.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import eu.dralania.cde.agreements.model.Agreement;
import eu.dralania.cde.agreements.rest.GetAgreementListResult;
import eu.dralania.cde.agreements.service.GetAgreementListService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.activity.JoinVerifyActivity;
import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.cde.profile.service.user.PostUserService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;

/**
 * The agreements a new user consents to, one check box each. The required ones must be checked;
 * then the user is created with their answers and the verification step follows.
 */
public class JoinAgreementsFragment extends BaseFragment {

    public static final String TAG = JoinAgreementsFragment.class.getSimpleName();

    public UserModel userModel;
    public List<Agreement> agreements = new ArrayList<>();
    /**
     * Box i belongs to agreements entry i; submit relies on this pairing.
     */
    public final List<CheckBox> checkBoxes = new ArrayList<>();
    public LinearLayout agreementList;
    /**
     * Stays false until a list result arrives, so submit cannot treat a list that has not loaded
     * yet as having nothing to agree to.
     */
    private boolean agreementsLoaded;

    /**
     * The user travels in the arguments bundle so a recreated fragment still has it; onCreateView
     * reads it back under the same key.
     */
    public static JoinAgreementsFragment newInstance(UserModel userModel) {
        JoinAgreementsFragment fragment = new JoinAgreementsFragment();
        Bundle args = new Bundle();
        args.putParcelable("user_model", userModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        // BaseFragment binds both services while the fragment is resumed, so the list result and
        // the post result both come back through onResult.
        return Arrays.asList(GetAgreementListService.class, PostUserService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userModel = requireArguments().getParcelable("user_model");
        View view = inflater.inflate(R.layout.fragment_join_agreements, container, false);
        agreementList = view.findViewById(R.id.join_agreements_list);
        view.findViewById(R.id.join_agreements_continue).setOnClickListener(v -> submit());
        // The list is requested each time the view is created, and its result arrives later in
        // onResult.
        GetAgreementListService.enqueueList(requireContext(), ApiServer.REQUEST_ID_AGREEMENTS_GET_AGREEMENT_LIST, null);
        return view;
    }

    public void showAgreements(List<Agreement> list) {
        // A null list counts as empty, so submit would then post the user with no agreements.
        agreements = list != null ? list : new ArrayList<>();
        agreementsLoaded = true;
        // Both lists are cleared before rebuilding, so a repeated result neither duplicates boxes
        // nor breaks the index pairing.
        agreementList.removeAllViews();
        checkBoxes.clear();
        for (Agreement agreement : agreements) {
            CheckBox checkBox = new CheckBox(requireContext());
            // Required agreements get the name wrapped in the required label string; optional ones
            // show the bare name.
            checkBox.setText(agreement.isRequired()
                    ? getString(R.string.join_agreement_required, agreement.getName()) : agreement.getName());
            agreementList.addView(checkBox);
            checkBoxes.add(checkBox);
        }
    }

    public void submit() {
        if (!agreementsLoaded) {
            Toast.makeText(requireContext(), R.string.join_error_agreements, Toast.LENGTH_LONG).show();
            return;
        }
        List<Agreement> answers = new ArrayList<>();
        for (int i = 0; i < agreements.size(); i++) {
            Agreement agreement = agreements.get(i);
            boolean checked = checkBoxes.get(i).isChecked();
            // The first unchecked required agreement stops the submit with a toast and sends no
            // post.
            if (agreement.isRequired() && !checked) {
                Toast.makeText(requireContext(), R.string.join_error_agreements, Toast.LENGTH_LONG).show();
                return;
            }
            // Optional boxes left unchecked are still sent, marked not valid. For example, [A
            // required, B optional] with boxes [checked, unchecked] sends A valid and B not valid.
            agreement.setValid(checked);
            agreement.cleanToCreateUser();
            answers.add(agreement);
        }
        userModel.setAgreements(answers);
        PostUserService.startRequest(requireContext(), ApiServer.REQUEST_ID_PROFILE_USER_POST_USER, userModel);
    }

    @Override
    public void onResult(ApiResult result) {
        // A null context means the fragment is no longer attached, and the requireContext calls
        // below would throw.
        if (getContext() == null) return;
        if (result.getRequestId() == ApiServer.REQUEST_ID_AGREEMENTS_GET_AGREEMENT_LIST) {
            // On failure agreementsLoaded stays false, so submit keeps refusing until a list
            // loads.
            if (!result.isValidResponse() || result.getResult() == null) {
                showError(result);
                return;
            }
            showAgreements(((GetAgreementListResult) result.getResult()).getAgreementList());
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_USER_POST_USER) {
            if (!result.isValidResponse()) {
                showError(result);
                return;
            }
            // Verification receives the user model that now carries the answers.
            startActivity(JoinVerifyActivity.newIntent(requireContext(), userModel));
        }
    }
}
