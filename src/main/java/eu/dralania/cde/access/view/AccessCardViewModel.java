/*
 * Holds the access state that AccessCardView renders. NFC support, card actions and card state are
 * DralaniaAccess's own LiveData, passed through. NFC and BLE adapter states are this model's own
 * LiveData, recalculated by updateNfcState and updateBleState. Those two are called by the view at
 * attach time and by adapterReceiver whenever Android broadcasts an adapter change.
 */
package eu.dralania.cde.access.view;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper;

import com.mitanix.library_access.DralaniaAccess;
import eu.dralania.sharryaccess.domain.entity.CardState;
import eu.dralania.sharrylogger.entity.KibanaMessage;

import java.util.HashMap;

import app.core.common.util.RemoteLogger;
import com.mitanix.library_logger.entity.LogLevel;
import app.core.sdk.access.action.AccessCardAction;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AccessCardViewModel extends ViewModel implements DefaultLifecycleObserver {

    /**
     * NOT_SUPPORTED separates hardware or SDK support from the adapter simply being switched off.
     */
    public enum AdapterState {
        ON, OFF, NOT_SUPPORTED
    }

    public final MutableLiveData<Boolean> nfcSupported;
    public final MutableLiveData<AccessCardAction> accessCardAction;
    public final MutableLiveData<CardState> cardState;

    public final MutableLiveData<AdapterState> nfcState;
    public final MutableLiveData<AdapterState> bleState;
    public final MutableLiveData<AdapterState> adapterState;

    public final BroadcastReceiver adapterReceiver;

    public AccessCardViewModel() {
        // These are the same LiveData instances DralaniaAccess exposes, so their values come from
        // the library, not from this class.
        nfcSupported = DralaniaAccess.INSTANCE.isNfcSupported();
        accessCardAction = DralaniaAccess.INSTANCE.getAccessCardAction();
        cardState = DralaniaAccess.INSTANCE.getCardState();

        nfcState = new MutableLiveData<>();
        nfcState.setValue(AdapterState.OFF);
        // observeForever delivers the current value at once, so the OFF set just above is logged
        // remotely when the model is built, and every later change is logged too.
        nfcState.observeForever(new NfcStateObserver<>(nfcState));

        bleState = new MutableLiveData<>();
        bleState.setValue(AdapterState.OFF);

        // Logs the initial BLE state once
        AdapterState bleValue = bleState.getValue();
        Pair<LogLevel, KibanaMessage> stateItem = null;

        if (bleValue != null) {
            switch (bleValue) {
                case OFF:
                    stateItem = new Pair<>(LogLevel.INFO, KibanaMessage.BleTurnedOff.INSTANCE);
                    break;
                case ON:
                    stateItem = new Pair<>(LogLevel.INFO, KibanaMessage.BleTurnedOn.INSTANCE);
                    break;
                case NOT_SUPPORTED:
                    stateItem = new Pair<>(LogLevel.INFO, KibanaMessage.BleIsNotAllowed.INSTANCE);
                    break;
            }

        }

        if (stateItem != null) {
            RemoteLogger.log(stateItem.getFirst(), stateItem.getSecond(), new HashMap<>());
        }

        adapterState = new MutableLiveData<>();
        // Starts as ON; nothing in this class changes it afterwards.
        adapterState.setValue(AdapterState.ON);

        // The view registers this receiver and forwards broadcasts to it. A null intent or any
        // other action matches neither check, so nothing is updated.
        this.adapterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intrinsics.areEqual(BluetoothAdapter.ACTION_STATE_CHANGED, intent != null ? intent.getAction() : null)) {
                    updateBleState(context);
                }

                if (Intrinsics.areEqual(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED, intent != null ? intent.getAction() : null)) {
                    updateNfcState(context);
                }
            }
        };
    }

    /**
     * postValue lets this run from any thread; observers get the new state later on the main
     * thread, not when this returns.
     */
    public final void updateNfcState(Context context) {
        AdapterState nfcState;
        // Only an explicit false from DralaniaAccess means unsupported. A null value falls through
        // to checking the adapter.
        if (Intrinsics.areEqual(DralaniaAccess.INSTANCE.isNfcSupported().getValue(), false)) {
            nfcState = AdapterState.NOT_SUPPORTED;
        } else {
            boolean nfcOn = NfcSupportHelper.isNfcEnabled(context);
            nfcState = nfcOn ? AdapterState.ON : AdapterState.OFF;
        }
        this.nfcState.postValue(nfcState);
    }

    /**
     * A device without BLE support reports NOT_SUPPORTED without checking the adapter; otherwise
     * the state is ON or OFF depending on whether BLE is enabled.
     */
    public final void updateBleState(Context context) {
        AdapterState bleState;
        if (!BleSupportHelper.supportsBle(context)) {
            bleState = AdapterState.NOT_SUPPORTED;
        } else {
            boolean bleOn = BleSupportHelper.isBleEnabled(context);
            bleState = bleOn ? AdapterState.ON : AdapterState.OFF;
        }
        this.bleState.postValue(bleState);
    }
}
