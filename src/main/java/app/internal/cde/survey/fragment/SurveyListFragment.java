/*
 * Lists the surveys from GetSurveyListService. On each resume, onResume shows the loading state
 * and enqueues the list request. onResult handles only that request id: it rebuilds the rows, each
 * opening SurveyDetailActivity with its survey, then switches to the loaded state, with the
 * no-surveys text when no row was added.
 */
package app.internal.cde.survey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.survey.activity.SurveyDetailActivity;
import eu.dralania.cde.survey.model.Survey;
import eu.dralania.cde.survey.rest.GetSurveyListResult;
import eu.dralania.cde.survey.service.GetSurveyListService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The surveys, each opening its questions; the ones already answered say so. The list loads again
 * each time the screen comes back.
 */
public class SurveyListFragment extends BaseFragment {

    public View root;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(GetSurveyListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        return root;
    }

    @Override
    public void onResume() {
        // super.onResume binds GetSurveyListService so that this fragment receives its results.
        super.onResume();
        FacilityViews.showLoading(root, true);
        GetSurveyListService.enqueueSurveyList(requireContext(), ApiServer.REQUEST_ID_DASHBOARD_GET_SURVEY_LIST);
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.getRequestId() != ApiServer.REQUEST_ID_DASHBOARD_GET_SURVEY_LIST || getContext() == null) return;
        // A failed or empty result shows the general error as the empty text, plus a toast with
        // the server's message when there is one.
        if (!result.isValidResponse() || result.getResult() == null) {
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        List<Survey> surveys = ((GetSurveyListResult) result.getResult()).getSurveyList();
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // Old rows are removed so that reloading on each resume does not add duplicates.
        list.removeAllViews();
        if (surveys != null) {
            for (Survey survey : surveys) {
                FacilityViews.addRow(list, survey.getName(), survey.isFilled() ? getString(R.string.survey_label_filled) : survey.getAnnotation(),
                        v -> startActivity(SurveyDetailActivity.createIntent(requireContext(), survey)));
            }
        }
        // The empty state comes from the rows actually added, so a null list and an empty list
        // both show the no-surveys text.
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.survey_label_no_surveys));
    }
}
