/*
 * Shows a concierge's name and description. It first draws the one passed to newInstance, then
 * starts a GetConciergeService load under its own request id. onResult ignores other ids; it
 * redraws from a valid non-null result and otherwise shows the error.
 */
package app.main.modules.concierge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.dralania.cde.concierge.model.Concierge;
import eu.dralania.cde.concierge.rest.GetConciergeResult;
import eu.dralania.cde.concierge.service.GetConciergeService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;

/**
 * The building's concierge: the given one at once, then as the server has it now.
 */
public class ConciergeDetailFragment extends BaseFragment {

    public static final String TAG = ConciergeDetailFragment.class.getSimpleName();

    /** Beside the request ids of ApiServer, which have no block for the concierge. */
    public static final int REQUEST_ID_GET_CONCIERGE = 23000;

    /**
     * Kept so that show can update the same views when the server result arrives.
     */
    public View root;

    public static ConciergeDetailFragment newInstance(Concierge concierge) {
        ConciergeDetailFragment fragment = new ConciergeDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("concierge", concierge);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(GetConciergeService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        // The argument is drawn before the request starts, so the screen has content while
        // loading.
        show(requireArguments().getParcelable("concierge"));
        GetConciergeService.startLoading(requireContext(), REQUEST_ID_GET_CONCIERGE);
        return root;
    }

    public void show(Concierge concierge) {
        // A null concierge, from a missing argument or an empty result, leaves the current text
        // unchanged.
        if (concierge == null) return;
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(concierge.getName());
        ((TextView) root.findViewById(R.id.facilities_form_text)).setText(concierge.getDescription());
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.getRequestId() != REQUEST_ID_GET_CONCIERGE || getContext() == null) return;
        if (result.isValidResponse() && result.getResult() != null) {
            show(((GetConciergeResult) result.getResult()).getConcierge());
        } else {
            showError(result);
        }
    }
}
