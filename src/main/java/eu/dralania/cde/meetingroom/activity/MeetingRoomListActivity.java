/*
 * Hosts the meeting-room list screen. newIntent builds a launch Intent with no extras, and the
 * base activity gets the fragment from createFragment and its tag from getFragmentTag.
 */
package eu.dralania.cde.meetingroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.modules.core.activity.BaseFragmentActivity;
import app.platform.modules.ui.meetingroom.MeetingRoomListFragment;

public class MeetingRoomListActivity extends BaseFragmentActivity {
    public static Intent newIntent(Context context) {
        return new Intent(context, MeetingRoomListActivity.class);
    }

    @Override
    public Object createFragment() {
        Fragment fragment = new MeetingRoomListFragment();
        // An empty bundle is still attached, so the fragment's getArguments returns a bundle
        // rather than null.
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return MeetingRoomListFragment.TAG;
    }

    @Override
    public LinearLayout getContainerView() {
        return null;
    }
}
