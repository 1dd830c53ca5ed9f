package app.ui.util

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

/**
 * Visibility switches for views: shown means VISIBLE, hidden and gone mean GONE, invisible keeps
 * the view's space.
 */
object ViewVisibility {
    fun show(view: View) = visible(view)
    fun hide(view: View) = gone(view)
    fun visible(view: View) { view.visibility = View.VISIBLE }
    fun gone(view: View) { view.visibility = View.GONE }
    fun invisible(view: View) { view.visibility = View.INVISIBLE }
    fun setGone(view: View) = gone(view)
    fun setInvisible(view: View) = invisible(view)
    fun setVisible(view: View, visible: Boolean = true) = setVisibleOrGone(view, visible)
    fun setVisibleOrGone(view: View, visible: Boolean) { view.visibility = if (visible) View.VISIBLE else View.GONE }
    fun setVisibleOrInvisible(view: View, visible: Boolean) { view.visibility = if (visible) View.VISIBLE else View.INVISIBLE }
}

fun View.show() = ViewVisibility.show(this)

fun View.hide() = ViewVisibility.hide(this)

fun View.setVisible(visible: Boolean) = ViewVisibility.setVisible(this, visible)

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/** Shows the dialog fragment without a title bar, its content alone, as a sheet. */
fun DialogFragment.showBottomSheet() = setStyle(DialogFragment.STYLE_NO_TITLE, 0)
