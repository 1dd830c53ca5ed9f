/*
 * Edits one product reservation's time range and submits it as a new reservation, an update, or a
 * cancellation. The arguments carry the reservation plus optional start and end millis, which
 * override its own times in the fields. Loading free frames fills a list of rows; tapping one
 * copies its times into the fields. save checks the fields and posts or puts a ReservationModel. A
 * successful post, put or delete closes the activity, while a frame answer only refreshes the
 * frame rows.
 */
package modules.app.feature.reservation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.reservation.model.Reservation;
import eu.dralania.cde.reservation.model.ReservationFrame;
import eu.dralania.cde.reservation.model.ReservationModel;
import eu.dralania.cde.reservation.model.ReservationProduct;
import eu.dralania.cde.reservation.rest.GetReservationFrameListResult;
import eu.dralania.cde.reservation.service.DeleteReservationService;
import eu.dralania.cde.reservation.service.GetReservationFrameListService;
import eu.dralania.cde.reservation.service.PostReservationService;
import eu.dralania.cde.reservation.service.PutReservationService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.core.util.date.DateFormats;
import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * A reservation of a product: a new one (the reservation has no id yet) or one of the user's to
 * change or cancel. The product's free time frames of the chosen day fill the times in.
 */
public class ReservationDetailFragment extends BaseFragment {

    public static final String TAG = ReservationDetailFragment.class.getSimpleName();

    public Reservation reservation;
    public View root;
    public EditText fromField;
    public EditText toField;
    public LinearLayout frames;
    public TextView message;

    /**
     * A null millis value isn't stored, so the reservation's own time is used for it. A value of 0
     * would be stored and read back as the epoch.
     */
    public static ReservationDetailFragment createFragment(Reservation reservation, Long startMillis, Long endMillis) {
        ReservationDetailFragment fragment = new ReservationDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("fragment_data", reservation);
        if (startMillis != null) args.putLong("from", startMillis);
        if (endMillis != null) args.putLong("to", endMillis);
        fragment.setArguments(args);
        return fragment;
    }

    /** When a reservation is, as the server words it or from its times. */
    public static String when(Reservation reservation) {
        // The server's humanized text comes first. Without it, a missing from or to time gives
        // null.
        if (reservation.getReservationTimeHumanized() != null) return reservation.getReservationTimeHumanized();
        if (reservation.getFrom() == null || reservation.getTo() == null) return null;
        return FacilityViews.format(reservation.getFrom()) + " - " + FacilityViews.format(reservation.getTo());
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetReservationFrameListService.class, PostReservationService.class,
                PutReservationService.class, DeleteReservationService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        reservation = args.getParcelable("fragment_data");
        // The product must be present, because its name, annotation and id are all read without a
        // null check.
        ReservationProduct product = reservation.getReservationProduct();
        // containsKey, not getLong's default, decides the override, since a missing key would
        // otherwise read as 0.
        Date from = args.containsKey("from") ? new Date(args.getLong("from")) : reservation.getFrom();
        Date to = args.containsKey("to") ? new Date(args.getLong("to")) : reservation.getTo();
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(product.getName());
        message = root.findViewById(R.id.facilities_form_text);
        // This message view starts with the product's annotation and is later reused for the time
        // error and the no-free-times note.
        message.setText(product.getAnnotation());
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        fromField = FacilityViews.addDateTimeField(fields, getString(R.string.reservation_label_from), from);
        toField = FacilityViews.addDateTimeField(fields, getString(R.string.reservation_label_to), to);
        frames = new LinearLayout(requireContext());
        frames.setOrientation(LinearLayout.VERTICAL);
        // The frame rows sit inside the form fields, below the two date fields.
        fields.addView(frames);
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        FacilityViews.addButton(actions, getString(R.string.reservation_action_free_times), v -> loadFrames());
        FacilityViews.addButton(actions, getString(isNew() ? R.string.reservation_action_reserve : R.string.reservation_action_save), v -> save());
        if (!isNew()) {
            FacilityViews.addButton(actions, getString(R.string.reservation_action_cancel),
                    v -> DeleteReservationService.start(requireContext(), ApiServer.REQUEST_ID_RESERVATION_DELETE_RESERVATION, reservation.getId()));
        }
        return root;
    }

    public boolean isNew() {
        // An id of 0 marks a reservation the server doesn't have yet. It selects the reserve
        // label, leaves out the cancel button, and makes save post rather than put.
        return reservation.getId() == 0;
    }

    /** Asks for the product's frames of the day in the "from" field (today without one). */
    public void loadFrames() {
        Date day = FacilityViews.parse(fromField);
        // When the from field doesn't parse, today's date is sent instead; frames are always for
        // the reservation's own product.
        GetReservationFrameListService.start(requireContext(), ApiServer.REQUEST_ID_RESERVATION_GET_RESERVATION_PRODUCT_FRAME_LIST,
                DateFormats.DATE_FORMAT.format(day != null ? day : new Date()), reservation.getReservationProduct().getId());
    }

    public void save() {
        Date from = FacilityViews.parse(fromField);
        Date to = FacilityViews.parse(toField);
        // The end must be strictly after the start, so 09:00 to 09:00 is rejected. The message
        // then names the expected date pattern.
        if (from == null || to == null || !from.before(to)) {
            message.setText(getString(R.string.reservation_error_times, FacilityViews.DATE_TIME_PATTERN));
            return;
        }
        // Only the two times and the product id go into the model; a put names the reservation
        // separately by its id.
        ReservationModel model = new ReservationModel();
        model.setDateFrom(from);
        model.setDateTo(to);
        model.setReservationsProductId(reservation.getReservationProduct().getId());
        if (isNew()) PostReservationService.start(requireContext(), ApiServer.REQUEST_ID_RESERVATION_POST_RESERVATION, model);
        else PutReservationService.start(requireContext(), ApiServer.REQUEST_ID_RESERVATION_PUT_RESERVATION, reservation.getId(), model);
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        if (getContext() == null || (id != ApiServer.REQUEST_ID_RESERVATION_GET_RESERVATION_PRODUCT_FRAME_LIST
                && id != ApiServer.REQUEST_ID_RESERVATION_POST_RESERVATION && id != ApiServer.REQUEST_ID_RESERVATION_PUT_RESERVATION
                && id != ApiServer.REQUEST_ID_RESERVATION_DELETE_RESERVATION)) return;
        // A failure of any of the four requests only reports the error; the screen stays open.
        if (!result.isValidResponse()) {
            showError(result);
            return;
        }
        // Post, put and delete all end the screen when they succeed.
        if (id != ApiServer.REQUEST_ID_RESERVATION_GET_RESERVATION_PRODUCT_FRAME_LIST) {
            requireActivity().finish();
            return;
        }
        frames.removeAllViews();
        // A valid answer without a result counts as no frames.
        List<ReservationFrame> list = result.getResult() != null ? ((GetReservationFrameListResult) result.getResult()).getReservationFrameList() : null;
        if (list != null) for (ReservationFrame frame : list) {
            // Only available frames with both times become rows.
            if (!frame.isAvailable() || frame.getFrom() == null || frame.getTo() == null) continue;
            // Tapping a frame copies its times into both fields; nothing is sent until save.
            FacilityViews.addRow(frames, FacilityViews.format(frame.getFrom()) + " - " + FacilityViews.format(frame.getTo()), null, v -> {
                fromField.setText(FacilityViews.format(frame.getFrom()));
                toField.setText(FacilityViews.format(frame.getTo()));
            });
        }
        // When no row was added, the note replaces whatever the message showed; otherwise the
        // message is left as it was.
        if (frames.getChildCount() == 0) message.setText(R.string.reservation_label_no_free_times);
    }
}
