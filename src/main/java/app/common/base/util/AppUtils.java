package app.common.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.modules.core.util.NetworkUtils;
import app.modules.core.util.SessionManager;

/**
 * Helpers of the Java version's screens: the network, permissions, the user's data on the
 * device, and the Salto lock key that the access screen fetched for the user.
 */
public final class AppUtils {

    public static final String ACCESS_PREFERENCES = "access_preferences";
    public static final String KEY_SALTO_BINARY_KEY = "salto_binary_key";

    private AppUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** True when the permission is not granted yet, so it has to be asked for. */
    public static boolean shouldRequestPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /** Forgets the signed-in user: the session's user and tokens. */
    public static void clearUserData() {
        SessionManager session = SessionManager.getInstance();
        session.setUser(null);
        session.setAccessToken(null);
        session.setRefreshToken(null);
    }

    public static String getSaltoBinaryKey(Context context) {
        return preferences(context).getString(KEY_SALTO_BINARY_KEY, null);
    }

    public static void saveSaltoBinaryKey(Context context, String binaryKey) {
        preferences(context).edit().putString(KEY_SALTO_BINARY_KEY, binaryKey).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(ACCESS_PREFERENCES, Context.MODE_PRIVATE);
    }
}
