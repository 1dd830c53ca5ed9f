package ui.toast.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages of the Java version's screens.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    /**
     * A toast of the text; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1); a centred toast
     * shows in the middle of the screen, over the content the message is about.
     */
    public static Toast makeToast(Context context, String text, int duration, boolean centred) {
        Toast toast = Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (centred) toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
