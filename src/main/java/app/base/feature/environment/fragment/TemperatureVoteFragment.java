/*
 * Lets the user vote the selected room one degree colder or warmer than its last scanned
 * temperature, in two server steps. vote saves the room and both temperatures into fields and asks
 * whether the user may vote; onResult then either posts the vote with those fields or shows when
 * the next vote opens, and after the post shows the temperature the server answers. The title
 * follows the activity's scan state between onResume and onPause, as on the room settings page.
 */
package app.base.feature.environment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.dralania.cde.environment.activity.EnvironmentActivity;
import eu.dralania.cde.environment.rest.GetTemperatureCheckUserVoteResult;
import eu.dralania.cde.environment.rest.PostTemperatureVotingResult;
import eu.dralania.cde.environment.rest.TemperatureVoteParam;
import eu.dralania.cde.environment.service.GetTemperatureCheckUserVoteService;
import eu.dralania.cde.environment.service.PostTemperatureVotingService;
import eu.dralania.cde.meetingroom.model.Room;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.List;

import app.base.feature.environment.scan.ScanStateProvider;
import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

import sdk.workplace.scanner.model.ScanState;

/**
 * A vote for a degree colder or warmer than the selected room's scanned temperature. The server
 * says first whether the user may vote now, and answers a vote with the room's new temperature.
 */
public class TemperatureVoteFragment extends BaseFragment implements EnvironmentActivity.ScanStateListener {

    /**
     * votedRoom and the two temperatures hold the vote between the permission check and the post,
     * so a scan arriving in between does not change what is sent.
     */
    public View root;
    public TextView message;
    public Room votedRoom;
    public float actualTemperature;
    public float wantedTemperature;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetTemperatureCheckUserVoteService.class, PostTemperatureVotingService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        message = root.findViewById(R.id.facilities_form_text);
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        // Colder passes -1 and warmer +1, the offset vote adds to the scanned temperature.
        FacilityViews.addButton(actions, getString(R.string.enviroment_action_colder), v -> vote(-1));
        FacilityViews.addButton(actions, getString(R.string.enviroment_action_warmer), v -> vote(1));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ScanStateProvider provider = (ScanStateProvider) requireActivity();
        provider.addListener(this);
        onScanStateChanged(provider.getScanState(), ((EnvironmentActivity) requireActivity()).selectedRoom);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ScanStateProvider) requireActivity()).removeListener(this);
    }

    @Override
    public void onScanStateChanged(ScanState scanState, Room meetingRoom) {
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(scanState != null
                ? getString(R.string.enviroment_label_temperature_now, scanState.temperature)
                : getString(R.string.enviroment_label_not_scanned));
    }

    /** A vote needs a selected room with a scanned temperature. */
    public void vote(int degrees) {
        Room room = ((EnvironmentActivity) requireActivity()).selectedRoom;
        ScanState scanState = ((ScanStateProvider) requireActivity()).getScanState();
        if (room == null || scanState == null) {
            message.setText(R.string.enviroment_error_no_scan);
            return;
        }
        votedRoom = room;
        actualTemperature = scanState.temperature;
        // With a scan of 21.5 and warmer, actual is 21.5 and wanted 22.5.
        wantedTemperature = scanState.temperature + degrees;
        // Only the permission check starts here; its answer arrives in onResult under this request
        // id.
        GetTemperatureCheckUserVoteService.start7(requireContext(), ApiServer.REQUEST_ID_WORKSPACE_TEMPERATURE_CHECK_USER_CAN_VOTE, room.getId());
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        // Results that arrive after the page has left its activity, or that belong to other
        // requests, are dropped.
        if (getContext() == null || (id != ApiServer.REQUEST_ID_WORKSPACE_TEMPERATURE_CHECK_USER_CAN_VOTE
                && id != ApiServer.REQUEST_ID_WORKSPACE_TEMPERATURE_VOTE)) return;
        if (!result.isValidResponse() || result.getResult() == null) {
            showError(result);
        } else if (id == ApiServer.REQUEST_ID_WORKSPACE_TEMPERATURE_CHECK_USER_CAN_VOTE) {
            GetTemperatureCheckUserVoteResult allowed = (GetTemperatureCheckUserVoteResult) result.getResult();
            // When voting is allowed, the post reuses the room and temperatures saved by vote, not
            // the current scan.
            if (allowed.getResult()) {
                PostTemperatureVotingService.start9(requireContext(), ApiServer.REQUEST_ID_WORKSPACE_TEMPERATURE_VOTE,
                        new TemperatureVoteParam(votedRoom.getId(), actualTemperature, wantedTemperature));
            } else {
                message.setText(getString(R.string.enviroment_label_next_vote, allowed.getNextVoteAvailable()));
            }
        } else {
            Float temperature = ((PostTemperatureVotingResult) result.getResult()).getTemp();
            // If the server answers without a temperature, the page shows the wanted one instead,
            // 22.5 in the example above.
            message.setText(getString(R.string.enviroment_label_voted, temperature != null ? temperature : wantedTemperature));
        }
    }
}
