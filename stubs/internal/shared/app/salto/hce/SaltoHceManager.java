/*
 * Stand-in for the Salto lock SDK's HCE manager (a device: the phone emulates a card that the
 * building's Salto locks read over NFC; the SDK is not served here). start() takes the lock key
 * the app stored and keeps the emulation "running" with it; no card is emulated and no lock is
 * reached. README, "Stand-ins".
 */
package internal.shared.app.salto.hce;

import android.content.Context;

import app.common.base.util.AppUtils;

public final class SaltoHceManager {

    private static SaltoHceManager instance;

    private String binaryKey;

    public static synchronized SaltoHceManager getInstance() {
        if (instance == null) instance = new SaltoHceManager();
        return instance;
    }

    /** Starts emulating the card of the key stored for the user; without a key nothing runs. */
    public void start(Context context) {
        binaryKey = AppUtils.getSaltoBinaryKey(context);
    }

    public boolean isRunning() {
        return binaryKey != null && !binaryKey.isEmpty();
    }

    /** The key the emulated card carries, or null while nothing runs. */
    public String getBinaryKey() {
        return binaryKey;
    }
}
