/*
 * Builds a report form with two single-choice lists, a multi-line description field and two
 * buttons, then starts the fetches for the report kinds and the locations. onResult tells results
 * apart by request id: list results add rows whose pick callbacks set typeId or locationId, and a
 * valid post result closes the host activity. send reads those ids and the description, and starts
 * the post only when all three are set. root, typeList, locationList and descriptionField are
 * assigned in onCreateView, so send and onResult depend on the view having been created first.
 */
package common.app.feature.report.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.report.activity.IssueListActivity;
import eu.dralania.cde.report.model.PostReportModel;
import eu.dralania.cde.report.rest.GetLocationListResult;
import eu.dralania.cde.report.rest.GetReportTypeListResult;
import eu.dralania.cde.report.service.GetLocationListService;
import eu.dralania.cde.report.service.GetReportTypeListService;
import eu.dralania.cde.report.service.PostReportService;
import eu.dralania.core.model.Location;
import eu.dralania.core.model.Type;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * A report to the building's facility management: its kind, where, and what is wrong. A sent
 * report closes the screen. A problem with the app itself is reported from the issue list.
 */
public class FacilityReportFragment extends BaseFragment {

    public static final String TAG = FacilityReportFragment.class.getSimpleName();

    public View root;
    public LinearLayout typeList;
    public LinearLayout locationList;
    public EditText descriptionField;
    /**
     * Both ids stay null until the user taps a row in the matching list, and send refuses to post
     * while either is null.
     */
    public Integer typeId;
    public Integer locationId;

    public static FacilityReportFragment newInstance() {
        return new FacilityReportFragment();
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        // These are the three services whose request ids onResult accepts; a result for any other
        // id is dropped there.
        return Arrays.asList(GetReportTypeListService.class, GetLocationListService.class, PostReportService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(R.string.report_label_title);
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        // The two lists are created in code and added in order, so the kinds appear above the
        // places and the description field comes after both.
        typeList = new LinearLayout(requireContext());
        typeList.setOrientation(LinearLayout.VERTICAL);
        fields.addView(typeList);
        locationList = new LinearLayout(requireContext());
        locationList.setOrientation(LinearLayout.VERTICAL);
        fields.addView(locationList);
        descriptionField = FacilityViews.addField(fields, getString(R.string.report_label_description), null,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        FacilityViews.addButton(actions, getString(R.string.report_action_send), v -> send());
        FacilityViews.addButton(actions, getString(R.string.report_action_app_issue), v -> startActivity(IssueListActivity.getStartIntent(requireContext())));
        // Both fetches start on every view creation, and their rows arrive later through onResult,
        // not here.
        GetReportTypeListService.start(requireContext(), ApiServer.REQUEST_ID_FACILITY_GET_REPORT_TYPE_LIST);
        GetLocationListService.start(requireContext(), ApiServer.REQUEST_ID_FACILITY_GET_LOCATION_LIST);
        return root;
    }

    /** Adds a choice of which one at a time is picked. */
    public void addChoice(LinearLayout list, String name, Runnable onPick) {
        View row = FacilityViews.addRow(list, name, null, null);
        CheckBox check = row.findViewById(R.id.facilities_row_check);
        check.setVisibility(View.VISIBLE);
        row.setOnClickListener(v -> {
            // Every child of these lists is added through addChoice, so each one has the check
            // box. Clearing all of them before checking the tapped row leaves at most one row
            // checked per list, and the other list is left as it was.
            for (int i = 0; i < list.getChildCount(); i++) {
                ((CheckBox) list.getChildAt(i).findViewById(R.id.facilities_row_check)).setChecked(false);
            }
            check.setChecked(true);
            // onPick writes the picked id, so picking again replaces the earlier choice.
            onPick.run();
        });
    }

    /** A report needs its kind, its place and a description. */
    public void send() {
        // Trimming makes a description of only spaces count as empty: "   " becomes "" and the
        // report is refused.
        String description = descriptionField.getText().toString().trim();
        if (typeId == null || locationId == null || description.isEmpty()) {
            ((TextView) root.findViewById(R.id.facilities_form_text)).setText(R.string.report_error_incomplete);
            return;
        }
        PostReportService.start(requireContext(), ApiServer.REQUEST_ID_FACILITY_POST_REPORT, new PostReportModel(typeId, locationId, description, null));
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        // Results for other request ids are dropped, and so is any result that arrives after
        // detachment, because requireContext and requireActivity would throw at that point.
        if (getContext() == null || (id != ApiServer.REQUEST_ID_FACILITY_GET_REPORT_TYPE_LIST
                && id != ApiServer.REQUEST_ID_FACILITY_GET_LOCATION_LIST && id != ApiServer.REQUEST_ID_FACILITY_POST_REPORT)) return;
        // A failed list load also goes here, so that list stays without rows and no choice can be
        // made from it.
        if (!result.isValidResponse() || result.getResult() == null) {
            showError(result);
        } else if (id == ApiServer.REQUEST_ID_FACILITY_GET_REPORT_TYPE_LIST) {
            List<Type> types = ((GetReportTypeListResult) result.getResult()).getTypeList();
            // Each lambda captures its own type, so tapping a row sets typeId to that row's id. A
            // null list adds no rows.
            if (types != null) for (Type type : types) addChoice(typeList, type.getName(), () -> typeId = type.getId());
        } else if (id == ApiServer.REQUEST_ID_FACILITY_GET_LOCATION_LIST) {
            List<Location> locations = ((GetLocationListResult) result.getResult()).getLocationList();
            if (locations != null) for (Location location : locations) addChoice(locationList, location.getName(), () -> locationId = location.getId());
        } else {
            // Only the post id can reach this branch, so a successful send closes the screen.
            requireActivity().finish();
        }
    }
}
