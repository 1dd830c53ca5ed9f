/*
 * Fills a form from an event and sends it, posting a new event or putting an existing one. The
 * event comes in as a parcelable argument; without one a blank Event is made. That same object is
 * filled by save and then sent. onResult listens only for the post and put answers and shows the
 * error on failure.
 */
package lib.shared.app.events.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.events.model.Event;
import eu.dralania.cde.events.rest.EventParam;
import eu.dralania.cde.events.service.PostEventService;
import eu.dralania.cde.events.service.PutEventService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * A new event, or the changes of the given one: its name, place, text, start and end. A saved
 * event closes the screen.
 */
public class CreateEventFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = CreateEventFragment.class.getSimpleName();

    public Event event;
    public View root;
    public EditText nameField;
    public EditText placeField;
    public EditText descriptionField;
    public EditText fromField;
    public EditText toField;

    public static CreateEventFragment newInstance(Event event) {
        CreateEventFragment fragment = new CreateEventFragment();
        Bundle args = new Bundle();
        // The event may be null; onCreateView treats a missing event as creating a new one.
        args.putParcelable("event", event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(PostEventService.class, PutEventService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields below are filled from this event, so it must be set before they are added.
        event = requireArguments().getParcelable("event");
        boolean editing = event != null;
        // The blank event's id is what save checks to choose between posting and putting.
        if (!editing) event = new Event();
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(editing ? R.string.events_action_edit : R.string.events_action_new);
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        nameField = FacilityViews.addField(fields, getString(R.string.events_label_name), event.getName(), InputType.TYPE_CLASS_TEXT);
        placeField = FacilityViews.addField(fields, getString(R.string.events_label_place), event.getPlaceName(), InputType.TYPE_CLASS_TEXT);
        descriptionField = FacilityViews.addField(fields, getString(R.string.events_label_description), event.getDescription(),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // The date fields start from the event's times; FacilityViews.parse reads them back in
        // save.
        fromField = FacilityViews.addDateTimeField(fields, getString(R.string.events_label_from), event.getDateFrom());
        toField = FacilityViews.addDateTimeField(fields, getString(R.string.events_label_to), event.getDateTo());
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.events_action_save), v -> save());
        return root;
    }

    /** An event needs its name and a start before its end. */
    public void save() {
        String name = nameField.getText().toString().trim();
        Date from = FacilityViews.parse(fromField);
        Date to = FacilityViews.parse(toField);
        // The name is trimmed before the emptiness check, and after() is strict. For example, a
        // start of 10:00 and an end of 10:00 fails, and so does a name of only spaces.
        if (name.isEmpty() || from == null || to == null || !to.after(from)) {
            ((TextView) root.findViewById(R.id.facilities_form_text)).setText(getString(R.string.events_error_incomplete, FacilityViews.DATE_TIME_PATTERN));
            // The error text names FacilityViews.DATE_TIME_PATTERN so the user sees the expected
            // format; the event stays unchanged.
            return;
        }
        // The event is changed only after the checks pass, so a rejected form leaves it untouched.
        event.setName(name);
        event.setPlaceName(placeField.getText().toString().trim());
        event.setDescription(descriptionField.getText().toString().trim());
        event.setDateFrom(from);
        event.setDateTo(to);
        // An id of 0 marks an event the server doesn't have yet. Such an event is posted wrapped
        // in an EventParam, while a known one is put by its id through PutEventService.enqueue.
        if (event.getId() != 0) {
            PutEventService.enqueue(requireContext(), ApiServer.REQUEST_ID_EVENTS_PUT_EVENT, event);
        } else {
            PostEventService.startPostEvent(requireContext(), ApiServer.REQUEST_ID_EVENTS_POST_EVENT, new EventParam(event));
        }
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        // Ignores other request ids, and results that arrive when the fragment has no context.
        if (getContext() == null || (id != ApiServer.REQUEST_ID_EVENTS_POST_EVENT && id != ApiServer.REQUEST_ID_EVENTS_PUT_EVENT)) return;
        if (result.isValidResponse()) {
            // Both a created and an updated event finish the whole activity, not just this
            // fragment.
            requireActivity().finish();
        } else {
            showError(result);
        }
    }
}
