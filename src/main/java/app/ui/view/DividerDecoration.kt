package app.ui.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * The list divider line between items; with [space] (a dimension resource) each item also keeps
 * that gap after it, below in a vertical list and to the right in a horizontal one.
 */
class DividerDecoration(context: Context, private val orientation: Int, @DimenRes space: Int?) :
    DividerItemDecoration(context, orientation) {

    private val gap = space?.let { context.resources.getDimensionPixelSize(it) } ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (orientation == VERTICAL) outRect.bottom += gap else outRect.right += gap
    }
}
