/*
 * Shows one level of issue categories. Given a category, it lists that category's children
 * straight from the parcel without a request. Given none, it shows loading, fetches the top level,
 * and fills the list in onResult. showCategories rebuilds the rows each time: tapping a category
 * with children opens another list screen carrying it, and tapping one without children opens its
 * confirmation.
 */
package common.app.feature.report.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.report.activity.IssueConfirmationActivity;
import eu.dralania.cde.report.activity.IssueListActivity;
import eu.dralania.cde.report.model.IssueCategory;
import eu.dralania.cde.report.rest.GetIssueCategoryListResult;
import eu.dralania.cde.report.service.GetIssueCategoryListService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The kinds of problem with the app: the top ones, loaded, or the children of the given category.
 * A category with children opens them; one without opens its confirmation.
 */
public class IssueListFragment extends BaseFragment {

    public static final String TAG = IssueListFragment.class.getSimpleName();

    public View root;

    /**
     * A null category makes the screen load the top-level categories from the server.
     */
    public static IssueListFragment newInstance(IssueCategory category) {
        IssueListFragment fragment = new IssueListFragment();
        Bundle args = new Bundle();
        args.putParcelable("issue_category", category);
        fragment.setArguments(args);
        return fragment;
    }

    public IssueCategory getCategory() {
        // The category is read on each call; requireArguments throws unless the fragment was
        // created through newInstance.
        return requireArguments().getParcelable("issue_category");
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(GetIssueCategoryListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        IssueCategory category = getCategory();
        if (category != null) {
            // No request is made on this path, so onResult never fills the list here.
            showCategories(category.getChildrenList());
        } else {
            FacilityViews.showLoading(root, true);
            GetIssueCategoryListService.start(requireContext(), ApiServer.REQUEST_ID_FACILITY_GET_ISSUE_CATEGORY_LIST);
        }
        return root;
    }

    public void showCategories(List<IssueCategory> categories) {
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // Removing the old rows lets a repeated call replace the list instead of adding to it.
        list.removeAllViews();
        if (categories != null) {
            for (IssueCategory category : categories) {
                View row = FacilityViews.addRow(list, category.getName(), category.getDescription(), v -> {
                    // A null children list and an empty one both count as a leaf, so either opens
                    // the confirmation screen.
                    if (category.getChildrenList() != null && !category.getChildrenList().isEmpty()) {
                        // The category travels to the next list screen as the extra
                        // "fragment_data".
                        startActivity(IssueListActivity.getStartIntent(requireContext()).putExtra("fragment_data", category));
                    } else {
                        startActivity(IssueConfirmationActivity.getStartIntent(requireContext(), category));
                    }
                });
                // The type icon is set only when the category has a type; otherwise the row keeps
                // its layout's default icon.
                if (category.getIssueCategoryType() != null) {
                    ImageView icon = row.findViewById(R.id.facilities_row_icon);
                    icon.setImageResource(category.getIssueCategoryType().getDrawableResId());
                    icon.setVisibility(View.VISIBLE);
                }
            }
        }
        // The empty text shows when no rows were added, which includes a null list.
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.report_label_no_categories));
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.getRequestId() != ApiServer.REQUEST_ID_FACILITY_GET_ISSUE_CATEGORY_LIST || getContext() == null) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            // On failure, loading ends with the unknown-error text as the empty message, and
            // showError also reports the result.
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        showCategories(((GetIssueCategoryListResult) result.getResult()).getIssueCategoryList());
    }
}
