package app.shared.core.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The dashboard's analytics events: a tap on a quick action of the bottom bar, and the
 * parameters of an event given as key, value, key, value...
 */
public final class Analytics {

    private Analytics() {
    }

    public static Bundle params(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    public static void logQuickAction(FirebaseAnalytics analytics, String action) {
        analytics.logEvent("ContentEvents", params("action", "QuickAction", "context", action));
    }
}
