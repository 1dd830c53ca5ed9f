/*
 * Wires toolbars and collapsing app bars for activities and fragments: it installs a detail
 * toolbar as the support action bar, adds the back-arrow indicator for SLG-family builds, and
 * drives visual changes from AppBarLayout scroll offsets. Values read once at setup, such as the
 * title image's measured height and bottom margin or a lazily read dimension, are captured by
 * offset listeners and reused on every scroll callback. The offset listeners then resize the title
 * image, fade the image row and shrink the diagonal overlay as the bar collapses.
 */
package app.nav

import app.base.BaseActivity
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.baseapp.ui.view.view.SwpDiagonalOvaIconOverlayLayout
import kotlin.math.abs
import kotlin.math.max
import app.ui.util.setVisible
import com.mitanix.baseapp.R

/**
 * TOOLBAR AND UI EXTENSIONS
 * ============================================================================
 * Toolbar setup and navigation helpers
 */

/**
 * Setup toolbar home as up navigation
 *
 * Usage:
 * ```
 * requireActivity().setupHomeAsUp()
 * ```
 */
fun Activity.setupHomeAsUp() {
    // The cast throws if the activity is not an AppCompatActivity, and nothing changes when it has
    // no support action bar.
    val activity = this as AppCompatActivity
    activity.supportActionBar?.apply {
        setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        setDisplayHomeAsUpEnabled(true)
    }
}

/**
 * Set toolbar title image visibility; a visible image outside the SLG family
 * is also scaled with the app bar offset
 */
fun View.setupCustomToolbarTitleImage(
    isVisible: Boolean = BuildingConfig.brandPlus.dashboardType == BrandPlus.DashboardType.CUSTOM ||
        BuildingConfig.splashScreenType == "custom"
) {
    findViewById<ImageView>(R.id.toolbar_title_image)?.let { imageView ->
        imageView.setVisible(isVisible)
    }
    if (isVisible && !BuildingConfig.isSlgFamily()) {
        // Posting defers the setup until after the queued layout work, so the image's
        // measuredHeight can be read as the starting size rather than before the view is measured.
        findViewById<ImageView>(R.id.toolbar_title_image)?.post {
            observeAppBarOffset()
        }
    }
}

/**
 * Scale the toolbar title image with the app bar offset
 */
private fun View.observeAppBarOffset() {
    val toolbarImage = findViewById<ImageView>(R.id.toolbar_title_image)
    // The starting height and margin are captured once, so each callback computes size from these
    // fixed values rather than from the last resized state.
    val maxImageSize = toolbarImage.measuredHeight
    val defaultOffset = run {
        val params = toolbarImage.layoutParams as? ViewGroup.MarginLayoutParams
        params?.bottomMargin ?: 0
    }

    // Each call adds another listener, so repeated setup on the same view stacks updates.
    findViewById<AppBarLayout>(R.id.appbar)?.addOnOffsetChangedListener(
        AppBarLayout.OnOffsetChangedListener { layout, i ->
            updateTitleImageLayout(maxImageSize, defaultOffset, layout, i)
        }
    )
}

/**
 * Update title image layout on scroll
 */
private fun View.updateTitleImageLayout(
    maxImageHeight: Int,
    defaultOffset: Int,
    layout: AppBarLayout,
    verticalOffset: Int
) {
    findViewById<ImageView>(R.id.toolbar_title_image)?.let { image ->
        toolbarImage@ run {
            val imageParams = image.layoutParams as CollapsingToolbarLayout.LayoutParams
            // The offset is divided before taking abs, so for offset -305 and a captured height of
            // 200 the height becomes 200 - 30 = 170, never below dimen_55, and the margin grows by
            // 305/6 = 50.
            imageParams.height = max(
                context.resources.getDimension(R.dimen.dimen_55),
                maxImageHeight.toFloat() - abs(verticalOffset / 10)
            ).toInt()
            imageParams.bottomMargin = defaultOffset + abs(verticalOffset / 6)
            image.layoutParams = imageParams
        }
    }
}

/**
 * Setup Fragment with collapsing toolbar colors
 */
fun Fragment.setupCollapsingToolbarColors() {
    val collapsingBar = view?.findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar)
    collapsingBar?.let {
        val colorOnSurface = it.context.getColor(R.color.md_theme_onSurface)
        it.setExpandedTitleColor(colorOnSurface)
        it.setCollapsedTitleTextColor(colorOnSurface)
    }
}

/**
 * Setup Fragment with detail toolbar
 */
fun Fragment.setupDetailToolbar() {
    val isSLG = BuildingConfig.isSlgFamily()
    // The lazy value defers the context lookup to the first scroll callback, which throws if the
    // fragment is detached by then.
    val diagonalFrameLayoutMaxHeight = lazy {
        this.context!!.resources.getDimension(R.dimen.dimen_180).toInt()
    }

    view?.findViewById<Toolbar>(R.id.toolbar_detail)?.let { toolbar ->
        (requireActivity() as BaseActivity).setSupportActionBar(toolbar)
        (requireActivity() as BaseActivity).setupToolbar(toolbar)
    }

    // Only SLG-family builds get the back-arrow indicator here.
    if (isSLG) {
        requireActivity().setupHomeAsUp()
    }

    view?.findViewById<AppBarLayout>(R.id.appbar)?.addOnOffsetChangedListener(
        AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            updateDetailOverlay(isSLG, diagonalFrameLayoutMaxHeight, layout, verticalOffset)
        }
    )

    // SLG builds use a translucent solid color behind the expanded area, others a pattern
    // drawable.
    view?.findViewById<FrameLayout>(R.id.expanded_frame)?.let { frame ->
        if (isSLG) {
            frame.setBackgroundColor(requireContext().getColor(R.color.md_theme_darkShamrockTransparent))
        } else {
            frame.setBackgroundResource(R.drawable.pattern)
        }
    }

    view?.findViewById<SwpDiagonalOvaIconOverlayLayout>(R.id.frame)?.let { frame ->
        frame.setVisible(isSLG)
    }
}

/**
 * Update detail overlay on scroll
 */
private fun Fragment.updateDetailOverlay(
    isSLG: Boolean,
    diagonalFrameLayoutMaxHeight: Lazy<Int>,
    layout: AppBarLayout,
    verticalOffset: Int
) {
    view?.findViewById<ConstraintLayout>(R.id.layout_images)?.let {
        // Alpha falls linearly with collapse: with a scroll range of 400, offset -100 gives 0.75
        // and a full collapse gives 0.
        it.alpha = 1f - abs(verticalOffset.toFloat() / layout.totalScrollRange)
    }

    if (isSLG) {
        view?.findViewById<SwpDiagonalOvaIconOverlayLayout>(R.id.frame)?.let { frame ->
            frame.layoutParams = frame.layoutParams.apply {
                // The offset is negative while collapsing, so height shrinks with scroll: a max of
                // 360 at offset -600 gives -60, clamped to 0.
                val magicHeight = diagonalFrameLayoutMaxHeight.value + verticalOffset + 180
                height = if (magicHeight > 0) magicHeight else 0
            }
        }
    }
}

/**
 * Setup toolbar navigation back
 */
fun Fragment.setupToolbarBackendNavigation() {
    view?.findViewById<Toolbar>(R.id.toolbar_detail)?.let { toolbar ->
        (requireActivity() as BaseActivity).setSupportActionBar(toolbar)
        (requireActivity() as BaseActivity).setupToolbar(toolbar)
        // Routing the navigation icon through the back dispatcher lets registered back callbacks
        // run before the default back behavior.
        toolbar.setNavigationOnClickListener { navigateBack(it) }
    }

    if (BuildingConfig.isSlgFamily()) {
        requireActivity().setupHomeAsUp()
    }
}

/**
 * Navigate back
 */
private fun Fragment.navigateBack(view: View) {
    // The dispatcher runs the last enabled back callback, or falls back to the activity's default
    // back handling when none is enabled.
    requireActivity().onBackPressedDispatcher.onBackPressed()
}
