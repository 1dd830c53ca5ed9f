/*
 * Opens DebugSettingsActivity and checks three things: it shows the base URL from ServerConfig,
 * the HTTP cache and tutorial switches both start on, and one click on each switch stores the
 * opposite value in the app's preferences.
 */
package eu.dralania.cde.debugsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import eu.dralania.cde.debugsettings.activity.DebugSettingsActivity;
import eu.dralania.cde.pragastudios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.client.base.common.ServerConfig;
import app.modules.core.util.MenuPreferences;

/**
 * A plain Application, so the app's own start-up does not run around the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugSettingsActivityTest {

    @Test
    public void switchesTheRequestServicesCacheAndTheTutorial() {
        Application app = ApplicationProvider.getApplicationContext();
        DebugSettingsActivity activity = Robolectric.buildActivity(DebugSettingsActivity.class,
                DebugSettingsActivity.createIntent(app)).setup().get();
        // Runs the work the screen posted to the main thread before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ServerConfig.getInstance().getBaseUrl(),
                ((TextView) activity.findViewById(R.id.debug_settings_server)).getText().toString());
        CompoundButton cache = activity.findViewById(R.id.debug_settings_http_cache);
        CompoundButton tutorial = activity.findViewById(R.id.debug_settings_tutorial);
        // Both switches are on because Robolectric gives each test empty preferences.
        assertTrue(cache.isChecked());
        assertTrue(tutorial.isChecked());

        cache.performClick();
        tutorial.performClick();

        MenuPreferences preferences = new MenuPreferences(app);
        // The read below defaults to true, so it passes only if the click actually wrote false
        // under that key.
        SharedPreferences stored = preferences.sharedPreferences;
        // BaseService attaches its HTTP cache only while this value is true or absent.
        assertFalse(stored.getBoolean(app.getString(R.string.prefs_key_http_cache_disabled), true));
        assertFalse(preferences.shouldShowTutorial());
    }
}
