package app.main.core.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen measures for views that size themselves in code.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** The pixels that dp density-independent pixels take on this screen. */
    public static float convertDpToPixel(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
