package shared.android.base.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.widget.ImageView;

import androidx.core.location.LocationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.graphics.drawable.Drawable;

import eu.dralania.core.model.User;

/**
 * The access card view's helpers: the user's photo, and whether location, NFC and Bluetooth are on.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    /** The user's picture (cropped to a circle when asked), or the placeholder when the user has none. */
    public static void loadUserPhoto(Context context, User user, ImageView view, int placeholderResId, boolean circle) {
        if (user.getImage() == null || user.getImage().getUrl() == null) {
            view.setImageResource(placeholderResId);
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(user.getImage().getUrl()).placeholder(placeholderResId);
        (circle ? request.circleCrop() : request).into(view);
    }

    public static boolean isLocationEnabled(Context context) {
        return LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /** True when the phone has no NFC or it is off. */
    public static boolean isNfcUnavailable(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter == null || !adapter.isEnabled();
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
