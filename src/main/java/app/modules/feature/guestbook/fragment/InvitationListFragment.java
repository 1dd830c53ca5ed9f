/*
 * Lists the invitations. The new-invitation button is added once, when the view is built, and each
 * resume requests the list. onResult takes only that request's response and rebuilds one row per
 * invitation, with its start time and a tap to its detail. It then shows the empty text when no
 * row was added.
 */
package app.modules.feature.guestbook.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.guestbook.activity.InvitationDetailActivity;
import eu.dralania.cde.guestbook.model.GuestbookInvitation;
import eu.dralania.cde.guestbook.rest.GetInvitationListResult;
import eu.dralania.cde.guestbook.service.GetInvitationListService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.core.util.date.DateFormats;
import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The user's guest invitations, each opening its detail, and the way to a new one. The list loads
 * again each time the screen comes back.
 */
public class InvitationListFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = InvitationListFragment.class.getSimpleName();

    public View root;

    public static InvitationListFragment newInstance() {
        return new InvitationListFragment();
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(GetInvitationListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        // A null invitation opens the detail screen as a new invitation.
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.guestbook_action_new_invitation),
                v -> startActivity(InvitationDetailActivity.newIntent(requireContext(), null)));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        FacilityViews.showLoading(root, true);
        GetInvitationListService.startGetInvitationList(requireContext(), ApiServer.REQUEST_ID_GUESTBOOK_GET_INVITATION_LIST, null);
    }

    @Override
    public void onResult(ApiResult result) {
        // Responses to other requests are ignored, as is any response that arrives without a
        // context.
        if (result.getRequestId() != ApiServer.REQUEST_ID_GUESTBOOK_GET_INVITATION_LIST || getContext() == null) return;
        // A failed response, or one without a result, shows the unknown-error text and the error.
        if (!result.isValidResponse() || result.getResult() == null) {
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        List<GuestbookInvitation> invitations = ((GetInvitationListResult) result.getResult()).getGuestbookInvitationList();
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // Clearing before refilling keeps a reload from duplicating rows.
        list.removeAllViews();
        if (invitations != null) {
            for (GuestbookInvitation invitation : invitations) {
                // The subtitle is the start in DateFormats.displayFormat, or none when the start
                // is null; each row's tap opens the detail of its own invitation.
                FacilityViews.addRow(list, invitation.getName(), invitation.getFrom() != null ? DateFormats.displayFormat.format(invitation.getFrom()) : null,
                        v -> startActivity(InvitationDetailActivity.newIntent(requireContext(), invitation)));
            }
        }
        // A null list and an empty list both leave no rows, and so both show the no-invitations
        // text.
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.guestbook_label_no_invitations));
    }
}
