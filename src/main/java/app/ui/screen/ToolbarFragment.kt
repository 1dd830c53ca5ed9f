package app.ui.screen

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout
import com.mitanix.baseapp.ui.view.view.SwpDiagonalOvaIconOverlayLayout
import kotlin.math.abs
import nav.setupToolbarNavigation
import res.DimenRes
import res.FontRes
import res.ViewIds
import app.ui.util.ViewVisibility
import util.loadFont

interface ToolbarFragment {
    val isCollapsingEnabled: Boolean
        get() = true

    /** Resource id for the toolbar title; null -> blank title */
    val titleResId: Int?
        get() = null

    /** Optional hook to customize offset handling; default forwards to resizeOnOffset */
    fun Fragment.onToolbarOffset(layout: AppBarLayout, offset: Int) {
        resizeOnOffset(layout, offset)
    }

    /** Resizes ovals and fades content as the app bar scrolls */
    fun Fragment.resizeOnOffset(appBarLayout: AppBarLayout, offset: Int) {
        // Resolved only when a matching view is found, and then at most once per call.
        val heightLazy = lazy { context!!.resources.getDimension(DimenRes.toolbarHeight).toInt() }
        val toolbarHeight: Int by heightLazy
        view
            ?.findViewById<SwpDiagonalLayout>(ViewIds.diagonalLayout)?.let { oval ->
            val params = oval.layoutParams
            // offset is 0 when fully expanded and goes negative while collapsing, so the height
            // shrinks from toolbarHeight; e.g. 200 + (-150) = 50, clamped at 0.
            val newH = toolbarHeight + offset
            params.height = if (newH > 0) newH else 0
            oval.layoutParams = params
        }
        view
            ?.findViewById<SwpDiagonalOvaIconOverlayLayout>(ViewIds.diagonalIconOverlay)?.let { icon ->
            val params = icon.layoutParams
            // Kept 180 pixels taller than the oval, so it reaches 0 only once offset passes
            // -(toolbarHeight + 180).
            val newH = toolbarHeight + offset + 180
            params.height = if (newH > 0) newH else 0
            icon.layoutParams = params
        }
        view
            ?.findViewById<ConstraintLayout>(ViewIds.toolbarContent)?.let { sv ->
            sv.alpha = 1f - abs(offset / appBarLayout.totalScrollRange.toFloat())
        }
    }

    fun Fragment.onViewCreatedToolbar(
        root: View,
        showTopBar: Boolean = true,
    ) {
        if (showTopBar) {
            root.findViewById<CollapsingToolbarLayout>(ViewIds.collapsingToolbar)?.let { collapsing ->
                collapsing.collapsedTitleTypeface = loadFont(collapsing.context, FontRes.titleFont)
                collapsing.expandedTitleTypeface = loadFont(collapsing.context, FontRes.titleFont)
                // Blank title when no title resource is given
                val title = titleResId?.let { getString(it) } ?: " "
                collapsing.title = title
            }
            root.findViewById<Toolbar>(ViewIds.toolbar)?.let { toolbar ->
                (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
            }
            root.findViewById<AppBarLayout>(ViewIds.appBar)?.addOnOffsetChangedListener { layout, offset ->
                onToolbarOffset(layout!!, offset)
            }
            if (isCollapsingEnabled) {
                setupToolbarNavigation()
            } else {
                (requireActivity() as AppCompatActivity).supportActionBar?.s(false)
            }
        } else {
            root.findViewById<AppBarLayout>(ViewIds.appBar)?.let { ViewVisibility.hide(it) }
            root.findViewById<CollapsingToolbarLayout>(ViewIds.collapsingToolbar)?.let { ViewVisibility.hide(it) }
            root.findViewById<SwpDiagonalLayout>(ViewIds.diagonalLayout)?.let { ViewVisibility.hide(it) }
            root.findViewById<SwpDiagonalOvaIconOverlayLayout>(ViewIds.diagonalIconOverlay)?.let { ViewVisibility.hide(
                it
            ) }
        }
    }

    fun Fragment.onResumeToolbar() {
        // Posted so the layout request runs later; the view is looked up again because it may be
        // gone by then.
        view?.findViewById<SwpDiagonalLayout>(ViewIds.diagonalLayout)?.post {
            view?.findViewById<SwpDiagonalLayout>(ViewIds.diagonalLayout)?.requestLayout()
        }
    }
}
