package app.base.feature.environment.scan;

import android.widget.Toast;

import eu.dralania.cde.environment.activity.EnvironmentActivity;
import eu.dralania.cde.meetingroom.model.Room;
import eu.dralania.cde.pragastudios.R;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import sdk.workplace.scanner.model.ScanState;

/**
 * The outcome of a room's scan. It reaches the pages only while that room is still the selected
 * one; a failed scan is told to the user.
 */
public class RoomScanObserver implements SingleObserver<ScanState> {

    public final EnvironmentActivity activity;
    public final Room room;

    public RoomScanObserver(EnvironmentActivity activity, Room room) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onSuccess(ScanState scanState) {
        activity.showProgress(false, false);
        if (room == activity.selectedRoom) activity.onScanStateChanged(scanState);
    }

    @Override
    public void onError(Throwable error) {
        activity.showProgress(false, false);
        Toast.makeText(activity, R.string.enviroment_error_scan, Toast.LENGTH_SHORT).show();
    }
}
