/*
 * Lists the building's news in the shared list layout, one row per item with its name and
 * annotation. onResume shows the loading state and starts the news request. onResult keeps only
 * that request's result, then rebuilds the rows or shows an error or empty message.
 */
package app.shared.feature.news.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.news.model.News;
import eu.dralania.cde.news.rest.GetNewsListResult;
import eu.dralania.cde.news.service.GetNewsListService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The building's news, newest first as the server sends them: title and annotation a row.
 */
public class NewsListFragment extends BaseFragment {

    public static final String TAG = NewsListFragment.class.getSimpleName();

    /** How many news one request loads. */
    public static final int PAGE_SIZE = 20;

    public View root;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(GetNewsListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        FacilityViews.showLoading(root, true);
        // This runs on every resume, so coming back from another screen reloads the news, with
        // PAGE_SIZE passed as the last argument.
        GetNewsListService.startRequest(requireContext(), ApiServer.REQUEST_ID_NEWS_GET_NEWS_LIST, 0, 1, PAGE_SIZE);
    }

    @Override
    public void onResult(ApiResult result) {
        // Skips results of other request ids and results that arrive after detach, when getString
        // would throw.
        if (result.getRequestId() != ApiServer.REQUEST_ID_NEWS_GET_NEWS_LIST || getContext() == null) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        List<News> newsList = ((GetNewsListResult) result.getResult()).getNewsList();
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // Removes the rows of the previous resume's load before adding new ones, so items don't
        // appear twice.
        list.removeAllViews();
        if (newsList != null) {
            for (News news : newsList) {
                // A null listener leaves news rows without a click action.
                FacilityViews.addRow(list, news.getName(), news.getAnnotation(), null);
            }
        }
        // The empty message shows only when nothing was added, including when the server sends no
        // list.
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.news_label_no_news));
    }
}
