/*
 * Edits one invitation in a form whose guest list lives in the visits field: addGuest appends to
 * it, showGuests redraws it, and save either hands it back or sends the whole invitation. In
 * meeting-room mode the name, time and message fields are never built, so save must take its early
 * branch before touching them. Otherwise save checks the form and sends a put for an existing
 * invitation or a post for a new one. onResult closes the screen on a valid response to the post,
 * put or delete, and shows the error otherwise.
 */
package app.modules.feature.guestbook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.guestbook.activity.VisitorListActivity;
import eu.dralania.cde.guestbook.model.GuestbookInvitation;
import eu.dralania.cde.guestbook.model.Invitation;
import eu.dralania.cde.guestbook.model.InvitationModel;
import eu.dralania.cde.guestbook.model.Visit;
import eu.dralania.cde.guestbook.service.DeleteInvitationService;
import eu.dralania.cde.guestbook.service.PostInvitationService;
import eu.dralania.cde.guestbook.service.PutInvitationService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * A guest invitation: a new one, or the given one ("invitation" argument) to change or delete
 * while it is editable. Its name, time, message and guests; a saved or deleted invitation closes
 * the screen. Asked for a meeting room's booking ("EXTRA_MEETING_ROOM_DATA_REQUEST"), it sends
 * nothing and hands the guests back as the "visit_list" result.
 */
public class InvitationDetailFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = InvitationDetailFragment.class.getSimpleName();

    public GuestbookInvitation invitation;
    /**
     * Read from the arguments; when true, the name, time and message fields stay null.
     */
    public boolean meetingRoomDataRequest;
    /**
     * Starts as a copy of the invitation's guests; guests added here go into this list, which
     * feeds the saved invitation and the visitor screen.
     */
    public ArrayList<Visit> visits = new ArrayList<>();
    public View root;
    public EditText nameField;
    public EditText fromField;
    public EditText toField;
    public EditText messageField;
    public EditText guestNameField;
    public EditText guestEmailField;
    public LinearLayout guests;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(PostInvitationService.class, PutInvitationService.class, DeleteInvitationService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when the fragment has no arguments; a missing "invitation" entry
        // gives null and so the new-invitation form.
        invitation = requireArguments().getParcelable("invitation");
        meetingRoomDataRequest = requireArguments().getBoolean("EXTRA_MEETING_ROOM_DATA_REQUEST");
        if (invitation != null && invitation.getVisitList() != null) visits.addAll(invitation.getVisitList());
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(invitation != null ? invitation.getName() : getString(R.string.guestbook_action_new_invitation));
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        if (!meetingRoomDataRequest) {
            nameField = FacilityViews.addField(fields, getString(R.string.guestbook_label_name), invitation != null ? invitation.getName() : null, InputType.TYPE_CLASS_TEXT);
            fromField = FacilityViews.addDateTimeField(fields, getString(R.string.guestbook_label_from), invitation != null ? invitation.getFrom() : null);
            toField = FacilityViews.addDateTimeField(fields, getString(R.string.guestbook_label_to), invitation != null ? invitation.getTo() : null);
            messageField = FacilityViews.addField(fields, getString(R.string.guestbook_label_message), invitation != null ? invitation.getMessage() : null, InputType.TYPE_CLASS_TEXT);
        }
        guests = new LinearLayout(requireContext());
        guests.setOrientation(LinearLayout.VERTICAL);
        fields.addView(guests);
        // The guest container is added before these inputs, so the listed guests appear above the
        // fields for adding one.
        guestNameField = FacilityViews.addField(fields, getString(R.string.guestbook_label_guest_name), null, InputType.TYPE_CLASS_TEXT);
        guestEmailField = FacilityViews.addField(fields, getString(R.string.guestbook_label_guest_email), null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        FacilityViews.addButton(fields, getString(R.string.guestbook_action_add_guest), v -> addGuest());
        showGuests();
        // A new invitation, or one that is still editable, gets the save button; in meeting-room
        // mode that button hands the guests back instead of sending.
        if (invitation == null || invitation.isEditable()) {
            FacilityViews.addButton(actions, getString(R.string.guestbook_action_save), v -> save());
        }
        if (invitation != null) {
            // Passes the current visits, so guests that were added but not yet saved are shown
            // too.
            FacilityViews.addButton(actions, getString(R.string.guestbook_action_visitors),
                    v -> startActivity(VisitorListActivity.visitListIntent(requireContext(), visits)));
            // Delete is offered only for an existing invitation that is editable.
            if (invitation.isEditable()) {
                FacilityViews.addButton(actions, getString(R.string.guestbook_action_delete), v -> DeleteInvitationService.startDeleteInvitation(
                        requireContext(), ApiServer.REQUEST_ID_GUESTBOOK_DELETE_INVITATION, invitation.getId()));
            }
        }
        return root;
    }

    /**
     * Redrawn from visits after each change, with one row per guest.
     */
    public void showGuests() {
        guests.removeAllViews();
        for (Visit visit : visits) FacilityViews.addRow(guests, visit.getFullNameOrEmail(), null, null);
    }

    /** A guest needs a name or an e-mail. */
    public void addGuest() {
        String name = guestNameField.getText().toString().trim();
        String email = guestEmailField.getText().toString().trim();
        // Both values are trimmed first, so a name of spaces with an empty e-mail adds nothing.
        if (name.isEmpty() && email.isEmpty()) return;
        visits.add(new Visit(name, email));
        // The inputs are emptied only after the guest has been added.
        guestNameField.setText("");
        guestEmailField.setText("");
        showGuests();
    }

    /** An invitation needs its name, a guest and a start before its end. */
    public void save() {
        // Checked first because in this mode nameField, fromField, toField and messageField were
        // never created.
        if (meetingRoomDataRequest) {
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("visit_list", visits));
            requireActivity().finish();
            return;
        }
        String name = nameField.getText().toString().trim();
        Date from = FacilityViews.parse(fromField);
        Date to = FacilityViews.parse(toField);
        // to.after(from) is strict, so an end equal to the start fails. For example, 10:00 to
        // 10:00 shows the error with the expected date-time pattern.
        if (name.isEmpty() || visits.isEmpty() || from == null || to == null || !to.after(from)) {
            ((TextView) root.findViewById(R.id.facilities_form_text)).setText(getString(R.string.guestbook_error_incomplete, FacilityViews.DATE_TIME_PATTERN));
            return;
        }
        Invitation sent = new Invitation();
        sent.setName(name);
        sent.setFrom(from);
        sent.setTo(to);
        // The message is trimmed and sent even when empty.
        sent.setMessage(messageField.getText().toString().trim());
        // The invitation carries the same visits list that the form edits.
        sent.setVisitList(visits);
        InvitationModel model = new InvitationModel();
        model.setInvitation(sent);
        // An existing invitation is updated under its id; a new one is posted.
        if (invitation != null) {
            PutInvitationService.startPutInvitation(requireContext(), ApiServer.REQUEST_ID_GUESTBOOK_PUT_INVITATION, invitation.getId(), model);
        } else {
            PostInvitationService.startPostInvitation(requireContext(), ApiServer.REQUEST_ID_GUESTBOOK_POST_INVITATION, model);
        }
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        if (getContext() == null || (id != ApiServer.REQUEST_ID_GUESTBOOK_POST_INVITATION && id != ApiServer.REQUEST_ID_GUESTBOOK_PUT_INVITATION
                && id != ApiServer.REQUEST_ID_GUESTBOOK_DELETE_INVITATION)) return;
        // Any valid response to the post, put or delete closes the activity; on failure the form
        // stays open with its entries.
        if (result.isValidResponse()) {
            requireActivity().finish();
        } else {
            showError(result);
        }
    }
}
