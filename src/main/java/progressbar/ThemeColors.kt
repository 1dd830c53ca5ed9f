package progressbar

import android.content.Context
import android.util.TypedValue

/** Colours of the context's theme. */
object ThemeColors {
    /** The colour the theme gives the attribute [attr]. */
    fun resolveColor(context: Context, attr: Int): Int =
        TypedValue().also { context.theme.resolveAttribute(attr, it, true) }.data
}
