/*
 * Lets a user whose e-mail needs a company pick one, then carries that choice into joining.
 * onCreateView reads the e-mail from the arguments and requests the company list for it. onResult
 * accepts only that result and passes the list to showCompanies, which fills the radio group.
 * submit reads the checked button's tag back as the company id, puts it in a new UserModel with
 * the e-mail, and starts JoinNewUserActivity.
 */
package app.core.feature.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.activity.JoinNewUserActivity;
import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.cde.profile.rest.GetCompanyListResult;
import eu.dralania.cde.profile.service.GetCompanyListService;
import eu.dralania.core.model.Company;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;

/**
 * An e-mail whose domain may not join by itself: the user picks the company they work for among
 * the building's companies, and joins asking that company to accept them.
 */
public class JoinLocationInfoFragment extends BaseFragment {

    public static final String TAG = JoinLocationInfoFragment.class.getSimpleName();

    public String email;
    public RadioGroup companyGroup;
    public TextView infoText;

    public static JoinLocationInfoFragment newInstance(String email) {
        JoinLocationInfoFragment fragment = new JoinLocationInfoFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        // The company-list service is the only one listed, matching the single request id that
        // onResult accepts.
        return Collections.singletonList(GetCompanyListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        email = requireArguments().getString("email");
        View view = inflater.inflate(R.layout.fragment_join_location_info, container, false);
        infoText = view.findViewById(R.id.join_location_info_text);
        companyGroup = view.findViewById(R.id.join_location_companies);
        view.findViewById(R.id.join_location_continue).setOnClickListener(v -> submit());
        // The request carries the e-mail from the arguments; its answer comes back through
        // onResult.
        GetCompanyListService.launch(requireContext(), ApiServer.REQUEST_ID_PROFILE_GET_COMPANY_LIST, email);
        return view;
    }

    public void showCompanies(List<Company> companies) {
        // Cleared first so a second result replaces the buttons instead of adding to them; a null
        // or empty list then leaves the group empty and shows the no-company text.
        companyGroup.removeAllViews();
        if (companies == null || companies.isEmpty()) {
            infoText.setText(R.string.join_location_no_company);
            return;
        }
        for (Company company : companies) {
            RadioButton button = new RadioButton(requireContext());
            // submit gets the choice back through this id, via getCheckedRadioButtonId and
            // findViewById.
            button.setId(View.generateViewId());
            button.setText(company.getName());
            // The tag carries the company id that submit casts back to Integer.
            button.setTag(company.getId());
            companyGroup.addView(button);
        }
    }

    public void submit() {
        // With nothing checked the group reports -1, no view has that id, and checked is null.
        View checked = companyGroup.findViewById(companyGroup.getCheckedRadioButtonId());
        if (checked == null) {
            infoText.setText(R.string.join_location_pick_company);
            return;
        }
        UserModel userModel = new UserModel();
        userModel.setEmail(email);
        userModel.setCompanyId((Integer) checked.getTag());
        startActivity(JoinNewUserActivity.newIntent(requireContext(), userModel));
    }

    @Override
    public void onResult(ApiResult result) {
        // Drops results of other requests, and results that arrive once the fragment is detached
        // (getContext is null), before any view or resource is touched.
        if (result.getRequestId() != ApiServer.REQUEST_ID_PROFILE_GET_COMPANY_LIST || getContext() == null) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            showError(result);
            return;
        }
        showCompanies(((GetCompanyListResult) result.getResult()).getCompanyList());
    }
}
