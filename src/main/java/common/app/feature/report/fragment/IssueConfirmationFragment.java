/*
 * Shows the category that newInstance stored under "issue_category", adds a description field, and
 * wires the send button to send. send checks that the text is present where the category requires
 * it, then builds an Issue and starts PostIssueService. onResult reacts only to that post's
 * request id: a valid response opens the issue list and finishes this activity, and a failed one
 * shows the error. category, root and textField are set in onCreateView, so buildIssue and send
 * must run after it.
 */
package common.app.feature.report.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.report.activity.IssueListActivity;
import eu.dralania.cde.report.model.Issue;
import eu.dralania.cde.report.model.IssueCategory;
import eu.dralania.cde.report.model.IssueCheck;
import eu.dralania.cde.report.model.PostIssueModel;
import eu.dralania.cde.report.service.PostIssueService;
import eu.dralania.core.model.User;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.core.util.date.DateFormats;
import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;
import app.modules.core.util.SessionManager;

/**
 * Sends a problem with the app of the given category, with the user, the device and, for each
 * check the category names (bluetooth, local_services, nfc), that part of the device's state. The
 * "other" category needs a description. A sent issue goes back to the issue list.
 */
public class IssueConfirmationFragment extends BaseFragment {

    public static final String TAG = IssueConfirmationFragment.class.getSimpleName();

    public IssueCategory category;
    public View root;
    public EditText textField;

    public static IssueConfirmationFragment newInstance(IssueCategory category) {
        IssueConfirmationFragment fragment = new IssueConfirmationFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView. A fragment created without newInstance
        // has no arguments, and requireArguments would throw.
        args.putParcelable("issue_category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(PostIssueService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        category = requireArguments().getParcelable("issue_category");
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(category.getName());
        ((TextView) root.findViewById(R.id.facilities_form_text)).setText(category.getDescription());
        textField = FacilityViews.addField(root.findViewById(R.id.facilities_form_fields), getString(R.string.report_label_description), null,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.report_action_send), v -> send());
        return root;
    }

    public Issue buildIssue(String text) {
        Issue issue = new Issue();
        // When there is no session user, the user id and email are left unset, but the issue is
        // still built and sent.
        User user = SessionManager.getInstance().user;
        if (user != null) {
            issue.setUserId(user.getId());
            issue.setEmail(user.getEmail());
        }
        issue.setPlatform("android");
        // RELEASE is the Android OS release string, not the app's version.
        issue.setVersion(Build.VERSION.RELEASE);
        issue.setModel(Build.MODEL);
        // The date is taken when the issue is built, that is, at send time.
        issue.setDate(DateFormats.formatter.format(new Date()));
        issue.setIssueCategory(category.getId());
        issue.setText(text);
        // Fields for checks the category does not list stay unset, and an unrecognised check type
        // is ignored.
        if (category.getCheckList() != null) {
            Context context = requireContext();
            for (IssueCheck check : category.getCheckList()) {
                if ("bluetooth".equals(check.getType())) {
                    BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
                    // Reports false both when the device has no Bluetooth adapter and when the
                    // adapter is off.
                    issue.setBluetooth(bluetooth != null && bluetooth.isEnabled());
                } else if ("local_services".equals(check.getType())) {
                    LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    issue.setLocalServices(location != null && location.isLocationEnabled());
                } else if ("nfc".equals(check.getType())) {
                    NfcAdapter nfc = NfcAdapter.getDefaultAdapter(context);
                    // NFC support means an adapter exists. For example, a device with NFC switched
                    // off sends support true and NFC false.
                    issue.setNFCSupport(nfc != null);
                    issue.setNFC(nfc != null && nfc.isEnabled());
                }
            }
        }
        return issue;
    }

    public void send() {
        String text = textField.getText().toString().trim();
        // Only the "other" category rejects empty text; every other category sends an empty
        // string.
        if (category.isOtherCategory() && text.isEmpty()) {
            ((TextView) root.findViewById(R.id.facilities_form_text)).setText(R.string.report_error_no_description);
            return;
        }
        PostIssueModel model = new PostIssueModel();
        model.setIssue(buildIssue(text));
        PostIssueService.start(requireContext(), ApiServer.REQUEST_ID_FACILITY_POST_ISSUE, model);
    }

    @Override
    public void onResult(ApiResult result) {
        // Results for other request ids and results arriving after detachment are ignored, because
        // requireContext would throw once detached.
        if (result.getRequestId() != ApiServer.REQUEST_ID_FACILITY_POST_ISSUE || getContext() == null) return;
        if (result.isValidResponse()) {
            startActivity(IssueListActivity.getStartIntentWithFlags(requireContext(), true));
            requireActivity().finish();
        } else {
            showError(result);
        }
    }
}
