package app.modules.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app version check keeps between starts: how many checks offered an update
 * ("prefSuccessfulChecks"), so that an optional update is offered only every CHECK_INTERVAL
 * checks.
 */
public class VersionCheckPreferences {

    public static final String PREFERENCES_NAME = "version_check_preferences";

    public static final Integer CHECK_INTERVAL = 3;

    /** The one holder, made by its first user. */
    public static VersionCheckPreferences instance;

    public final SharedPreferences preferences;

    public final SharedPreferences.Editor editor;

    public VersionCheckPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
