/*
 * The agreement and the accept flag travel in the fragment arguments and are read back in
 * onCreateView, so they survive re-creation of the fragment. Accept and decline enqueue requests
 * through the two agreement services listed by getServiceClasses, and their results come back in
 * onResult, which ignores any whose request id is not this agreement's. A valid result advances
 * the list activity's pager or finishes it; an invalid one shows the error.
 */
package common.app.feature.agreements.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.dralania.cde.agreements.activity.AgreementListActivity;
import eu.dralania.cde.agreements.model.Agreement;
import eu.dralania.cde.agreements.service.DeleteAgreementService;
import eu.dralania.cde.agreements.service.PostAgreementService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;

/**
 * One agreement: its title and text. To be accepted (showAccept), it also offers to accept it
 * and, unless it is required, to decline it; either answer is sent under the agreement's own
 * request id and then the next agreement of the list follows (or the list closes).
 */
public class AgreementDetailFragment extends BaseFragment {

    public static final String TAG = AgreementDetailFragment.class.getSimpleName();

    /**
     * Filled from the arguments in onCreateView rather than by newInstance, so it is the same
     * after the fragment is re-created.
     */
    public Agreement agreement;
    public boolean showAccept;

    public static AgreementDetailFragment newInstance(Agreement agreement, boolean showAccept) {
        AgreementDetailFragment fragment = new AgreementDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("agreement", agreement);
        args.putBoolean("show_accept", showAccept);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(PostAgreementService.class, DeleteAgreementService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        agreement = requireArguments().getParcelable("agreement");
        showAccept = requireArguments().getBoolean("show_accept");
        View view = inflater.inflate(R.layout.fragment_agreement_detail, container, false);
        ((TextView) view.findViewById(R.id.agreement_detail_title)).setText(agreement.getTitle() != null ? agreement.getTitle() : agreement.getName());
        // A missing title falls back to the name, and null content becomes empty text; legacy mode
        // separates block elements with blank lines.
        String content = agreement.getContent() != null ? agreement.getContent() : "";
        ((TextView) view.findViewById(R.id.agreement_detail_content)).setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        View accept = view.findViewById(R.id.agreement_detail_accept);
        View decline = view.findViewById(R.id.agreement_detail_decline);
        accept.setVisibility(showAccept ? View.VISIBLE : View.GONE);
        // Button visibility: showAccept with an optional agreement shows both, with a required one
        // accept only, and without showAccept neither, leaving a read-only view.
        decline.setVisibility(showAccept && !agreement.isRequired() ? View.VISIBLE : View.GONE);
        // Both answers carry the agreement's request id, which onResult matches later; accept
        // sends the type, decline the whole agreement.
        accept.setOnClickListener(v -> PostAgreementService.enqueuePost(requireContext(), agreement.getRequestId(), agreement.getType()));
        decline.setOnClickListener(v -> DeleteAgreementService.enqueueDelete(requireContext(), agreement.getRequestId(), agreement));
        return view;
    }

    @Override
    public void onResult(ApiResult result) {
        // The id check drops results meant for another agreement, and a fragment with no activity
        // ignores results altogether.
        if (result.getRequestId() != agreement.getRequestId() || getActivity() == null) return;
        if (!result.isValidResponse()) {
            showError(result);
        } else if (getActivity() instanceof AgreementListActivity) {
            AgreementListActivity list = (AgreementListActivity) getActivity();
            // With three pages, a valid answer on index 1 gives next 2 and the pager moves on; on
            // index 2 next is 3, not below the count, so the list finishes.
            int next = list.viewPager.getCurrentItem() + 1;
            if (next < list.pagerAdapter.getCount()) list.viewPager.setCurrentItem(next);
            else list.finish();
        } else {
            // Hosted by any other activity, a valid answer simply closes that activity.
            getActivity().finish();
        }
    }
}
