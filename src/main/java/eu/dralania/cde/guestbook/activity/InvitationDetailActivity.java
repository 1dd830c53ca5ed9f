/*
 * Hosts InvitationDetailFragment in one of two modes. In the first, a meeting-room data request
 * flag comes from the intent. In the second, a GuestbookInvitation is taken from the inherited
 * data field. handleIntent sets the flag after the base handling. createFragment then reads it to
 * decide which single argument the fragment receives. The two static factories build the intent
 * for each mode.
 */
package eu.dralania.cde.guestbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.guestbook.model.GuestbookInvitation;

import app.modules.feature.guestbook.fragment.InvitationDetailFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class InvitationDetailActivity extends BaseFragmentActivity {
    /**
     * Stays false unless the intent carries the meeting-room key, which selects the invitation
     * mode in createFragment.
     */
    public boolean meetingRoomDataRequest;

    public static Intent newIntent(Context context, GuestbookInvitation invitation) {
        Intent intent = new Intent(context, InvitationDetailActivity.class);
        // This class never reads the fragment_data key directly. createFragment relies on the
        // inherited data field instead.
        intent.putExtra("fragment_data", invitation);
        return intent;
    }

    public static Intent meetingRoomIntent(Context context, boolean meetingRoomDataRequest) {
        Intent intent = new Intent(context, InvitationDetailActivity.class);
        intent.putExtra("EXTRA_MEETING_ROOM_DATA_REQUEST", meetingRoomDataRequest);
        return intent;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The key check means an intent without it leaves the current flag value unchanged.
            if (extras.containsKey("EXTRA_MEETING_ROOM_DATA_REQUEST"))
                meetingRoomDataRequest = intent.getBooleanExtra("EXTRA_MEETING_ROOM_DATA_REQUEST", false);
        }
    }

    @Override
    public String getFragmentTag() {
        return InvitationDetailFragment.FRAGMENT_TAG;
    }

    @Override
    public Object createFragment() {
        Fragment fragment;
        // In flag mode the fragment receives only the flag and no invitation. In the other mode it
        // receives the invitation under the key invitation. The cast there throws
        // ClassCastException if data holds any other type.
        if (meetingRoomDataRequest) {
            fragment = new InvitationDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_MEETING_ROOM_DATA_REQUEST", meetingRoomDataRequest);
            fragment.setArguments(bundle);
        } else {
            fragment = new InvitationDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("invitation", (GuestbookInvitation) data);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public LinearLayout getRootLayout() {
        return null;
    }
}
