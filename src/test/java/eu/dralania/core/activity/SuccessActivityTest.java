/*
 * Starts SuccessActivity under Robolectric from the intent that SuccessActivity.createIntent
 * builds and checks the texts it shows. It then moves the paused main looper's clock to show that
 * the activity closes itself once the given delay has passed. The clock moves in two steps of 1000
 * ms, so the close is seen to wait for the full 2000 ms.
 */
package eu.dralania.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import eu.dralania.cde.pragastudios.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuccessActivityTest {

    /** The confirmation shows what its intent says and, given a delay, closes itself after it. */
    @Test
    public void showsTheConfirmationAndClosesAfterTheDelay() {
        Application app = ApplicationProvider.getApplicationContext();
        // A null third text is why the second subtitle is expected hidden; 2000 is the delay in
        // milliseconds before the activity finishes.
        SuccessActivity activity = Robolectric.buildActivity(SuccessActivity.class,
                SuccessActivity.createIntent(app, "Booked", "Desk 12, Monday", null, 2000)).setup().get();
        assertEquals("Booked", ((TextView) activity.findViewById(R.id.success_title)).getText().toString());
        assertEquals("Desk 12, Monday", ((TextView) activity.findViewById(R.id.success_subtitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.success_subtitle_2).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Halfway through the delay nothing has closed the activity yet.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
    }
}
