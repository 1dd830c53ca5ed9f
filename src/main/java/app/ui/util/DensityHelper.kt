package app.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import kotlin.math.roundToInt

/** Screen measures in pixels, and snapshots of views (the tooltip dialog draws them over its veil). */
object DensityHelper {
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun statusBarHeight(context: Context): Int = dimension(context, "status_bar_height")

    fun navigationBarHeight(context: Context): Int = dimension(context, "navigation_bar_height")

    // The system's own dimension of that name; 0 where the system has none.
    private fun dimension(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The view as it is drawn now, at its measured size. */
    fun captureView(view: View): Bitmap =
        Bitmap.createBitmap(view.measuredWidth.coerceAtLeast(1), view.measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            .also { view.draw(Canvas(it)) }
}
