package app.base.feature.environment.scan;

import android.widget.Toast;

import eu.dralania.cde.environment.activity.EnvironmentActivity;
import eu.dralania.cde.pragastudios.R;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * The outcome of the scanner's login: once logged in, the selected room is scanned; a refused
 * login is told to the user.
 */
public class LoginObserver implements CompletableObserver {

    public final EnvironmentActivity activity;

    public LoginObserver(EnvironmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onComplete() {
        if (activity.selectedRoom != null) activity.selectRoom(activity.selectedRoom);
    }

    @Override
    public void onError(Throwable error) {
        if (activity.isFinishing()) return;
        activity.showProgress(false, false);
        Toast.makeText(activity, R.string.enviroment_login_phillips_error, Toast.LENGTH_SHORT).show();
    }
}
