/*
 * Sets up a collapsing app bar for a fragment. onViewCreatedToolbar either wires title fonts,
 * title, support action bar, offset listener and navigation, or hides the app bar and diagonal
 * views. Each offset change flows through the overridable onToolbarOffset into resizeOnOffset,
 * which shrinks the diagonal layouts and fades the image layout. onResumeToolbar posts a relayout
 * of the diagonal layout.
 */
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
import app.nav.setupToolbarBackendNavigation
import com.mitanix.baseapp.R
import app.ui.util.ViewVisibility
import app.ui.util.loadFont

/**
 * In the shown code this only chooses between setupToolbarBackendNavigation and hiding the up
 * button; it does not affect collapsing itself.
 */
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
        // The lazy delegate reads the dimension at most once per call, and only if a diagonal view
        // is found; context!! throws if the fragment is detached.
        val heightLazy = lazy { context!!.resources.getDimension(R.dimen.dimen_180).toInt() }
        val toolbarHeight: Int by heightLazy
        view
            ?.findViewById<SwpDiagonalLayout>(R.id.diagonal_layout)?.let { oval ->
            val params = oval.layoutParams
            // AppBarLayout offsets run from 0 when expanded to negative while collapsing, so the
            // height shrinks and is clamped at 0; e.g. 500 px plus offset -120 gives 380.
            val newH = toolbarHeight + offset
            params.height = if (newH > 0) newH else 0
            oval.layoutParams = params
        }
        view
            ?.findViewById<SwpDiagonalOvaIconOverlayLayout>(R.id.frame)?.let { icon ->
            val params = icon.layoutParams
            // The overlay stays 180 px taller than the oval before the same clamp to 0.
            val newH = toolbarHeight + offset + 180
            params.height = if (newH > 0) newH else 0
            icon.layoutParams = params
        }
        // Alpha is 1 when expanded and 0 when fully collapsed; e.g. offset -150 over a range of
        // 300 gives 0.5.
        view
            ?.findViewById<ConstraintLayout>(R.id.layout_images)?.let { sv ->
            sv.alpha = 1f - abs(offset / appBarLayout.totalScrollRange.toFloat())
        }
    }

    fun Fragment.onViewCreatedToolbar(
        root: View,
        showTopBar: Boolean = true,
    ) {
        if (showTopBar) {
            root.findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar)?.let { collapsing ->
                collapsing.setCollapsedTitleTypeface(collapsing.context.loadFont(R.font.title_font))
                collapsing.setExpandedTitleTypeface(collapsing.context.loadFont(R.font.title_font))
                // Blank title when no title resource is given
                val title = titleResId?.let { getString(it) } ?: " "
                collapsing.title = title
            }
            // The cast throws if the host activity is not an AppCompatActivity.
            root.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
                (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
            }
            // layout!! throws if the listener receives a null layout.
            root.findViewById<AppBarLayout>(R.id.appbar)?.addOnOffsetChangedListener { layout, offset ->
                onToolbarOffset(layout!!, offset)
            }
            if (isCollapsingEnabled) {
                setupToolbarBackendNavigation()
            } else {
                (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
            }
        } else {
            root.findViewById<AppBarLayout>(R.id.appbar)?.let { ViewVisibility.hide(it) }
            root.findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar)?.let { ViewVisibility.hide(it) }
            root.findViewById<SwpDiagonalLayout>(R.id.diagonal_layout)?.let { ViewVisibility.hide(it) }
            root.findViewById<SwpDiagonalOvaIconOverlayLayout>(R.id.frame)?.let { ViewVisibility.hide(
                it
            ) }
        }
    }

    fun Fragment.onResumeToolbar() {
        // Posting defers requestLayout to a later message, and the view is looked up again because
        // it may be gone by then.
        view?.findViewById<SwpDiagonalLayout>(R.id.diagonal_layout)?.post {
            view?.findViewById<SwpDiagonalLayout>(R.id.diagonal_layout)?.requestLayout()
        }
    }
}
