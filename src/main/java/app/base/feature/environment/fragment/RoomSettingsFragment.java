/*
 * Shows the selected room's name and the temperature and light of its last scan, redrawn each time
 * the host activity reports a new scan state. The page listens only between onResume and onPause,
 * and replays the current state on resume.
 */
package app.base.feature.environment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.environment.activity.EnvironmentActivity;
import eu.dralania.cde.meetingroom.model.Room;
import eu.dralania.cde.pragastudios.R;

import app.base.feature.environment.scan.ScanStateProvider;

import sdk.workplace.scanner.model.ScanState;

/**
 * The selected room and what its last scan read there: temperature and light.
 */
public class RoomSettingsFragment extends Fragment implements EnvironmentActivity.ScanStateListener {

    public View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be an EnvironmentActivity that also implements ScanStateProvider; any
        // other activity fails here with a ClassCastException.
        ScanStateProvider provider = (ScanStateProvider) requireActivity();
        provider.addListener(this);
        onScanStateChanged(provider.getScanState(), ((EnvironmentActivity) requireActivity()).selectedRoom);
    }

    @Override
    public void onPause() {
        // Unregistering here, paired with the register in onResume, keeps the activity from
        // updating a page that is no longer resumed.
        super.onPause();
        ((ScanStateProvider) requireActivity()).removeListener(this);
    }

    /**
     * A null room shows the no-room label and a null scan the not-scanned label; the two lines are
     * set independently.
     */
    @Override
    public void onScanStateChanged(ScanState scanState, Room meetingRoom) {
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(meetingRoom != null ? meetingRoom.getName() : getString(R.string.enviroment_label_no_room));
        ((TextView) root.findViewById(R.id.facilities_form_text)).setText(scanState != null
                ? getString(R.string.enviroment_label_reading, scanState.temperature, scanState.lightLevel)
                : getString(R.string.enviroment_label_not_scanned));
    }
}
