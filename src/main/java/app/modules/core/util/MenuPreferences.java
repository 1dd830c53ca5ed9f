package app.modules.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Java version's stored settings: the tutorial flag, the menu items chosen for the bottom bar
 * and the dashboard, and the time the app last started.
 */
public class MenuPreferences {

    public static final String PREFERENCES_NAME = "menu_preferences";

    public final Context context;

    public final SharedPreferences sharedPreferences;

    public MenuPreferences(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void saveAppStartTime(long millis) {
        sharedPreferences.edit().putLong("app_start_time", millis).apply();
    }

    /** Forgets every setting, as on sign-out. */
    public void clear() {
        sharedPreferences.edit().clear().apply();
    }

    public boolean shouldShowTutorial() {
        return sharedPreferences.getBoolean("show_tutorial", true);
    }

    public void setShowTutorial(boolean show) {
        sharedPreferences.edit().putBoolean("show_tutorial", show).apply();
    }

    public boolean isHomeHidden() {
        return sharedPreferences.getBoolean("home_hidden", false);
    }

    public int getMenuItem2Id() {
        return sharedPreferences.getInt("menu_item_2_id", -1);
    }

    public int getMenuItem3Id() {
        return sharedPreferences.getInt("menu_item_3_id", -1);
    }

    public int getSmartworkingMenuId() {
        return sharedPreferences.getInt("smartworking_menu_id", -1);
    }

    public int getOfficeMapMenuId() {
        return sharedPreferences.getInt("office_map_menu_id", -1);
    }
}
