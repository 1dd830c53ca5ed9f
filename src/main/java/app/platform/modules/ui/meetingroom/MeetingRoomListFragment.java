/*
 * Lists meeting rooms for a time span set in two date-time fields at the top, which start at the
 * next full hour and one hour later. onCreateView builds the fields and the two buttons, then runs
 * the first search at once. load shows loading and asks for rooms using the parsed field values,
 * and onResult adds a row per room. Tapping a row opens that room's detail activity with the span
 * as the fields hold it at that moment; the other button opens the user's bookings.
 */
package app.platform.modules.ui.meetingroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import eu.dralania.cde.meetingroom.activity.MeetingRoomDetailActivity;
import eu.dralania.cde.meetingroom.activity.MeetingRoomMyBookingListActivity;
import eu.dralania.cde.meetingroom.model.Room;
import eu.dralania.cde.meetingroom.rest.room.GetMeetingRoomListResult;
import eu.dralania.cde.meetingroom.service.room.GetMeetingRoomListService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The meeting rooms for a time (the next full hour by default), each opening to book it then, and
 * the way to the user's bookings.
 */
public class MeetingRoomListFragment extends BaseFragment {

    public static final String TAG = MeetingRoomListFragment.class.getSimpleName();

    public View root;
    public EditText fromField;
    public EditText toField;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(GetMeetingRoomListService.class);
    }

    /** The next full hour. */
    public static Date nextHour() {
        // Zeroing the minutes, seconds and milliseconds and then adding one hour rounds up:
        // 14:20:35 gives 15:00:00, 14:00:00.000 gives 15:00, and 23:10 gives 00:00 of the next
        // day, since add carries into the date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        Date from = nextHour();
        fromField = FacilityViews.addDateTimeField(actions, getString(R.string.meetingroom_label_from), from);
        // The default end is one hour (3600_000L ms) after the start.
        toField = FacilityViews.addDateTimeField(actions, getString(R.string.meetingroom_label_to), new Date(from.getTime() + 3600_000L));
        FacilityViews.addButton(actions, getString(R.string.meetingroom_action_search), v -> load());
        FacilityViews.addButton(actions, getString(R.string.meetingroom_action_my_bookings),
                v -> startActivity(MeetingRoomMyBookingListActivity.newIntent(requireContext())));
        // The first search runs with the default span as soon as the view is built.
        load();
        return root;
    }

    public void load() {
        FacilityViews.showLoading(root, true);
        // The span is read from the fields on every call, so edits take effect at the next search.
        GetMeetingRoomListService.start(requireContext(), ApiServer.REQUEST_ID_MEETING_ROOM_GET_MEETING_ROOM_LIST,
                FacilityViews.parse(fromField), FacilityViews.parse(toField));
    }

    @Override
    public void onResult(ApiResult result) {
        // Results for other requests are dropped, and so are results that arrive once getContext
        // is null, since getString below needs an attached fragment.
        if (result.getRequestId() != ApiServer.REQUEST_ID_MEETING_ROOM_GET_MEETING_ROOM_LIST || getContext() == null) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // Clears the previous search's rows before adding the new ones.
        list.removeAllViews();
        List<Room> rooms = ((GetMeetingRoomListResult) result.getResult()).getRoomList();
        if (rooms != null) for (Room room : rooms) {
            // The click parses the fields when tapped, so a span edited after the search is the
            // one passed to the detail screen.
            FacilityViews.addRow(list, room.getName(), getString(R.string.meetingroom_label_room, room.getCapacity(),
                    room.getFullLocation() != null ? room.getFullLocation() : "", room.getStatusHumanized() != null ? room.getStatusHumanized() : ""),
                    v -> startActivity(MeetingRoomDetailActivity.newRoomIntent(requireContext(), room, FacilityViews.parse(fromField), FacilityViews.parse(toField))));
        }
        // The empty state is judged by the rows actually added, so a null or empty room list shows
        // the no-rooms text.
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.meetingroom_label_no_rooms));
    }
}
