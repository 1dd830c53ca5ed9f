/*
 * Shows one event with its attendees and actions, and handles joining, leaving and deleting
 * through services. The event from the argument is drawn at once. Each resume asks for it again,
 * and onResult replaces the field with the loaded copy and redraws it. A join or leave answer sets
 * off another detail load instead of changing the event locally, so the joined state and counts
 * shown come from the server. showEvent clears and rebuilds its buttons on each call, so redrawing
 * never duplicates them.
 */
package lib.shared.app.events.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.dralania.cde.events.activity.CreateEventActivity;
import eu.dralania.cde.events.model.Event;
import eu.dralania.cde.events.rest.DeleteEventJoinRequest;
import eu.dralania.cde.events.rest.GetEventDetailResult;
import eu.dralania.cde.events.rest.PostEventJoinRequest;
import eu.dralania.cde.events.service.DeleteEventJoinService;
import eu.dralania.cde.events.service.DeleteEventService;
import eu.dralania.cde.events.service.GetEventDetailService;
import eu.dralania.cde.events.service.PostEventJoinService;
import eu.dralania.cde.events.view.AttendeesView;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.socialwall.activity.PostCreateActivity;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.service.BaseService;

import java.util.Arrays;
import java.util.List;

import app.core.util.date.DateFormats;
import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * One event: when and where, its text, who comes and joining or leaving it; its author edits or
 * deletes it. The event loads again each time the screen comes back.
 */
public class EventDetailFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = EventDetailFragment.class.getSimpleName();

    public Event event;
    public View root;
    public AttendeesView attendees;

    public static EventDetailFragment newInstance(Event event) {
        EventDetailFragment fragment = new EventDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("event", event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetEventDetailService.class, PostEventJoinService.class, DeleteEventJoinService.class, DeleteEventService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument event is drawn before the first load answer arrives; it must carry the id
        // used for the reload.
        event = requireArguments().getParcelable("event");
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        // The attendees view goes below the form fields, and its join area is the single trigger
        // for changeJoin.
        attendees = new AttendeesView(requireContext(), null);
        ((ViewGroup) root.findViewById(R.id.facilities_form_fields)).addView(attendees);
        attendees.joinLayout.setOnClickListener(v -> changeJoin());
        showEvent();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also picks up edits made on the create screen that the edit
        // button opens.
        GetEventDetailService.startGetEventDetail(requireContext(), ApiServer.REQUEST_ID_EVENTS_GET_EVENT_DETAIL, event.getId());
    }

    public void showEvent() {
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(event.getName());
        // The text is built from whichever parts exist: the dates on the first line, the place on
        // the next, and the description after a blank line.
        StringBuilder text = new StringBuilder();
        if (event.getDateFrom() != null) text.append(DateFormats.displayFormat.format(event.getDateFrom()));
        if (event.getDateTo() != null) text.append(" - ").append(DateFormats.displayFormat.format(event.getDateTo()));
        if (event.getPlaceName() != null) text.append('\n').append(event.getPlaceName());
        if (event.getDescription() != null) text.append("\n\n").append(event.getDescription());
        ((TextView) root.findViewById(R.id.facilities_form_text)).setText(text);

        // Up to three attendees are shown, and how many more come.
        int shown = event.getAttendeeList() != null ? Math.min(3, event.getAttendeeList().size()) : 0;
        // Each profile image is reset to the placeholder, and only the first shown ones stay
        // visible. For example, a list of 5 attendees makes 3 images visible.
        for (int i = 0; i < attendees.profileImages.length; i++) {
            attendees.profileImages[i].setImageResource(R.drawable.ic_user_default_image_placeholder);
            attendees.profileImages[i].setVisibility(i < shown ? View.VISIBLE : View.GONE);
        }
        // The total counts everyone. With a total of 7 and 3 shown, the label reads 4; at 0 or
        // below it is hidden.
        int more = event.getAttendeesTotal() - shown;
        attendees.moreCountView.setText(getString(R.string.events_label_more_attendees, more));
        attendees.moreCountView.setVisibility(more > 0 ? View.VISIBLE : View.GONE);
        attendees.joinText.setText(event.isJoined() ? R.string.events_action_leave : R.string.events_action_join);
        attendees.joinIcon.setSelected(event.isJoined());
        // The join control appears only when the attendees view has a user.
        attendees.joinLayout.setVisibility(attendees.user != null ? View.VISIBLE : View.GONE);
        // Child 0 is the normal content and changeJoin switches to child 1 while a request runs,
        // so every redraw ends the progress view.
        attendees.flipper.setDisplayedChild(0);
        attendees.setVisibility(View.VISIBLE);

        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        // The buttons are cleared first because showEvent runs again after each load.
        actions.removeAllViews();
        FacilityViews.addButton(actions, getString(R.string.events_action_write_post),
                v -> startActivity(PostCreateActivity.createIntentWithEvent(requireContext(), event)));
        // Edit and delete are offered only when the author is the current user.
        if (event.getAuthor() != null && event.getAuthor().isMe()) {
            FacilityViews.addButton(actions, getString(R.string.events_action_edit),
                    v -> startActivity(CreateEventActivity.createIntentForEvent(requireContext(), event)));
            FacilityViews.addButton(actions, getString(R.string.events_action_delete), v -> DeleteEventService.startDeleteEvent(
                    requireContext(), ApiServer.REQUEST_ID_EVENTS_DELETE_EVENT, event.getId()));
        }
    }

    /** Joins the event, or leaves it when joined; the attendees show the progress meanwhile. */
    public void changeJoin() {
        // The progress view shows before the request is queued. A failure in onResult switches
        // back, and success redraws after the reload.
        attendees.flipper.setDisplayedChild(1);
        // The joined state as last loaded decides between a leave request and a join request; it
        // changes only when the reload arrives.
        if (event.isJoined()) {
            BaseService.enqueueRequest(requireContext(), DeleteEventJoinService.class,
                    new DeleteEventJoinRequest(ApiServer.REQUEST_ID_EVENTS_DELETE_JOIN_EVENT, event.getId()), DeleteEventJoinService.pendingRequests);
        } else {
            BaseService.enqueueRequest(requireContext(), PostEventJoinService.class,
                    new PostEventJoinRequest(ApiServer.REQUEST_ID_EVENTS_POST_JOIN_EVENT, event.getId()), PostEventJoinService.pendingRequests);
        }
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        if (getContext() == null || (id != ApiServer.REQUEST_ID_EVENTS_GET_EVENT_DETAIL && id != ApiServer.REQUEST_ID_EVENTS_POST_JOIN_EVENT
                && id != ApiServer.REQUEST_ID_EVENTS_DELETE_JOIN_EVENT && id != ApiServer.REQUEST_ID_EVENTS_DELETE_EVENT)) return;
        // Any failure returns the attendees view to its content, even for a load or delete failure
        // that never switched it.
        if (!result.isValidResponse()) {
            attendees.flipper.setDisplayedChild(0);
            showError(result);
        } else if (id == ApiServer.REQUEST_ID_EVENTS_GET_EVENT_DETAIL) {
            Event loaded = ((GetEventDetailResult) result.getResult()).getEvent();
            // A null event in the answer keeps the one already shown.
            if (loaded != null) event = loaded;
            showEvent();
        } else if (id == ApiServer.REQUEST_ID_EVENTS_DELETE_EVENT) {
            // A deleted event closes the activity.
            requireActivity().finish();
        } else {
            // Join and leave answers end up here; the event is fetched again so that the joined
            // flag and counts come from the server.
            GetEventDetailService.startGetEventDetail(requireContext(), ApiServer.REQUEST_ID_EVENTS_GET_EVENT_DETAIL, event.getId());
        }
    }
}
