/*
 * Sends an INFO-level NFC event to the remote logger each time the watched LiveData changes,
 * choosing the turned-on, turned-off or not-supported message. It logs the value currently held by
 * the LiveData it was built with, not the item passed to onChanged, and logs nothing when that
 * value is null.
 */
package eu.dralania.cde.access.view;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import eu.dralania.sharrylogger.entity.KibanaMessage;

import java.util.HashMap;

import app.core.common.util.RemoteLogger;
import com.mitanix.library_logger.entity.LogLevel;

import kotlin.Pair;

public final class NfcStateObserver<T> implements Observer {
    /**
     * The LiveData whose current value is read and logged on each change.
     */
    public final MutableLiveData data;

    @Override
    public void onChanged(Object item) {
        AccessCardViewModel.AdapterState it = (AccessCardViewModel.AdapterState) item;
        AccessCardViewModel.AdapterState value = (AccessCardViewModel.AdapterState) this.data.getValue();

        Pair<LogLevel, KibanaMessage> stateItem = null;

        if (value != null) {
            switch (value) {
                case OFF:
                    stateItem = new Pair<>(LogLevel.INFO, KibanaMessage.NfcTurnedOff.INSTANCE);
                    break;
                case ON:
                    stateItem = new Pair<>(LogLevel.INFO, KibanaMessage.NfcTurnedOn.INSTANCE);
                    break;
                case NOT_SUPPORTED:
                    stateItem = new Pair<>(LogLevel.INFO, KibanaMessage.NfcIsNotSupported.INSTANCE);
                    break;
            }
        }

        if (stateItem != null) {
            RemoteLogger.log(stateItem.getFirst(), stateItem.getSecond(), new HashMap<>());
        }
    }

    public NfcStateObserver(MutableLiveData data) {
        this.data = data;
    }
}
