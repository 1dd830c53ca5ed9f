/*
 * Shows the about page's text sections above the building's documents in one list. The inflated
 * list holds two stacked row containers, one for each request, so the two answers can arrive in
 * either order and each answer clears and refills only its own rows. Each resume shows the loading
 * state and starts both requests again. onResult routes each answer by its request id, then sets
 * the empty state from the rows of both containers together.
 */
package internal.shared.app.about.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.about.model.Document;
import eu.dralania.cde.about.model.Page;
import eu.dralania.cde.about.rest.GetDocumentListResult;
import eu.dralania.cde.about.rest.GetPageStaticTextResult;
import eu.dralania.cde.about.service.GetDocumentListService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.Content;
import eu.dralania.core.rest.ApiBaseRequest;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.service.BaseService;
import eu.dralania.core.service.GetPageStaticTextService;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * About the building: the sections of its "about" page, then its documents, each opening its
 * file.
 */
public class AboutFragment extends BaseFragment {

    public static final String TAG = AboutFragment.class.getSimpleName();

    /** The CMS name of the page this screen shows. */
    public static final String CMS_NAME = "about";

    public View root;
    public LinearLayout pageRows;
    public LinearLayout documentRows;

    @Override
    public List<Class<?>> getServiceClasses() {
        // These are the two services that onResume starts requests on.
        return Arrays.asList(GetPageStaticTextService.class, GetDocumentListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // The page sections get their own container, added to the list before the documents'
        // container, so they stay on top whichever answer comes first.
        pageRows = new LinearLayout(inflater.getContext());
        pageRows.setOrientation(LinearLayout.VERTICAL);
        documentRows = new LinearLayout(inflater.getContext());
        documentRows.setOrientation(LinearLayout.VERTICAL);
        list.addView(pageRows);
        list.addView(documentRows);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        FacilityViews.showLoading(root, true);
        // The static text is asked for by the page's CMS name. The document list is instead put on
        // GetDocumentListService's pendingRequests through BaseService.
        GetPageStaticTextService.start(requireContext(), ApiServer.REQUEST_ID_ABOUT_GET_PAGE_STATIC_TEXT, CMS_NAME);
        BaseService.enqueueRequest(requireContext(), GetDocumentListService.class,
                new ApiBaseRequest(ApiServer.REQUEST_ID_ABOUT_GET_DOCUMENT_LIST), GetDocumentListService.pendingRequests);
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        // A result for another request, or one that arrives when the fragment has no context, is
        // dropped before any view is touched.
        if (getContext() == null || (id != ApiServer.REQUEST_ID_ABOUT_GET_PAGE_STATIC_TEXT && id != ApiServer.REQUEST_ID_ABOUT_GET_DOCUMENT_LIST)) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            // On a failed answer the container's earlier rows stay in place.
            showError(result);
        } else if (id == ApiServer.REQUEST_ID_ABOUT_GET_PAGE_STATIC_TEXT) {
            // Clearing first keeps a repeated resume from adding the same sections twice.
            pageRows.removeAllViews();
            Page page = ((GetPageStaticTextResult) result.getResult()).getPage();
            if (page != null && page.getContentList() != null) {
                for (Content content : page.getContentList()) {
                    FacilityViews.addRow(pageRows, content.getName(), content.getContent(), null);
                }
            }
        } else {
            documentRows.removeAllViews();
            List<Document> documents = ((GetDocumentListResult) result.getResult()).getDocumentList();
            if (documents != null) {
                for (Document document : documents) {
                    // Each row captures its own document and opens its file with an ACTION_VIEW
                    // intent on the parsed URI.
                    FacilityViews.addRow(documentRows, document.getName(), document.getDescription(),
                            v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(document.getFile()))));
                }
            }
        }
        // The screen counts as empty only when neither container has a row. For example, 2
        // sections and 0 documents give a count of 2, so it is not empty.
        FacilityViews.showLoaded(root, pageRows.getChildCount() + documentRows.getChildCount() == 0, getString(R.string.about_label_empty));
    }
}
