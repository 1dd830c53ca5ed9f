/*
 * Shows one meeting room's details, either for an existing appointment or for a room with an
 * optional time window. The two static factories pack an Appointment, or a Room plus
 * epoch-millisecond bounds, into the launch Intent. The base class's readIntentExtras override
 * unpacks them into the public fields. createFragment, getRoomName, getImages and getRoomId then
 * read those fields to pick the fragment variant and the header data. When both are present, the
 * appointment decides the fragment, while the direct room takes priority for the name and images.
 */
package eu.dralania.cde.meetingroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.meetingroom.model.Appointment;
import eu.dralania.cde.meetingroom.model.Room;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.Image;
import eu.dralania.core.model.MenuItemModel;

import java.util.Date;
import java.util.List;

import app.modules.core.activity.BaseDetailActivity;
import app.platform.modules.ui.meetingroom.MeetingRoomDetailFragment;

public class MeetingRoomDetailActivity extends BaseDetailActivity {
    private static final String EXTRA_APPOINTMENT = "appointment";
    private static final String EXTRA_ROOM = "room";
    /**
     * Time bounds travel as long epoch milliseconds, and a bound that is absent from the Intent
     * leaves its field at 0.
     */
    private static final String EXTRA_TIME_FROM_MILLIS = "EXTRA_TIME_FROM_MILLIS";
    private static final String EXTRA_TIME_TO_MILLIS = "EXTRA_TIME_TO_MILLIS";

    public Appointment appointment;
    public Room room;
    public long timeFromMillis;
    public long timeToMillis;

    public static Intent newAppointmentIntent(Context context, Appointment appointment) {
        Intent intent = new Intent(context, MeetingRoomDetailActivity.class);
        intent.putExtra(EXTRA_APPOINTMENT, appointment);
        return intent;
    }

    /**
     * A null from or to simply omits that extra, so readIntentExtras leaves the matching field at
     * 0.
     */
    public static Intent newRoomIntent(Context context, Room room, Date from, Date to) {
        Intent intent = new Intent(context, MeetingRoomDetailActivity.class);
        intent.putExtra(EXTRA_ROOM, room);
        if (from != null) intent.putExtra(EXTRA_TIME_FROM_MILLIS, from.getTime());
        if (to != null) intent.putExtra(EXTRA_TIME_TO_MILLIS, to.getTime());
        return intent;
    }

    @Override
    public String getRoomName() {
        // The direct room wins over the appointment's room, and null is returned when neither is
        // set.
        if (room != null) return room.getName();
        if (appointment != null && appointment.getRoom() != null)
            return appointment.getRoom().getName();
        return null;
    }

    @Override
    public void readIntentExtras(Intent intent) {
        // The base class reads its own extras first, then the meeting-room keys are layered on
        // top.
        super.readIntentExtras(intent);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Each key is checked before reading, so a field keeps its value when its extra is
            // absent; an Intent from newAppointmentIntent leaves room null.
            if (extras.containsKey(EXTRA_ROOM)) {
                room = intent.getParcelableExtra(EXTRA_ROOM);
            }
            if (extras.containsKey(EXTRA_APPOINTMENT)) {
                appointment = intent.getParcelableExtra(EXTRA_APPOINTMENT);
            }
            if (extras.containsKey(EXTRA_TIME_FROM_MILLIS)) {
                timeFromMillis = intent.getLongExtra(EXTRA_TIME_FROM_MILLIS, 0);
            }
            if (extras.containsKey(EXTRA_TIME_TO_MILLIS)) {
                timeToMillis = intent.getLongExtra(EXTRA_TIME_TO_MILLIS, 0);
            }
        }
    }

    @Override
    public Object createFragment() {
        // An appointment takes precedence, so the room and time fields are ignored whenever one
        // was passed.
        if (appointment != null) return MeetingRoomDetailFragment.forAppointment(appointment);
        return MeetingRoomDetailFragment.forRoom(room, timeFromMillis, timeToMillis);
    }

    @Override
    public String getFragmentTag() {
        return MeetingRoomDetailFragment.TAG;
    }

    @Override
    public Integer getRoomId() {
        // Only the direct room is consulted here, so a screen opened through newAppointmentIntent
        // reports 0.
        return room != null ? room.getId() : 0;
    }

    @Override
    public String getAnalyticsName() {
        return MenuItemModel.ITEM_MEETING_ROOMS.getFirebaseAnalyticsName();
    }

    @Override
    public List<Image> getImages() {
        // Falls back the same way as getRoomName: direct room first, then the appointment's room,
        // otherwise null.
        if (room != null) return room.getImageList();
        if (appointment != null && appointment.getRoom() != null)
            return appointment.getRoom().getImageList();
        return null;
    }

    @Override
    public int getPlaceholderImageRes() {
        return R.drawable.placeholder_meeting_room;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_meeting_room_detail;
    }

    @Override
    public LinearLayout getContainerView() {
        return null;
    }
}
