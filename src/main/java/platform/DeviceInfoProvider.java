package platform;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.telmeno.naosdk.api.DeviceInfo;

public class DeviceInfoProvider {

    /**
     * The device is named by maker and model; the hardware IMEI is not readable by apps, so the
     * Android id stands in for it.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new DeviceInfo(Build.MANUFACTURER + " " + Build.MODEL, androidId == null ? "" : androidId, Build.VERSION.RELEASE);
    }
}
