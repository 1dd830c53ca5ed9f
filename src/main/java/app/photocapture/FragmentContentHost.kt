/*
 * Gives a detail fragment default behaviour in two phases, with the fragment calling in.
 * onViewCreated sets the starting state: the placeholder text is shown, the content container is
 * hidden, colours and shared-element transition names are set, and a navigation listener is tied
 * to the view lifecycle. Later, showContentAfterLayout or onViewStateRestored runs the reveal,
 * which hides the placeholder when content is available, sets the toolbar title colours and fades
 * in the container. Views are found by id on each call, so a layout without one of them has that
 * step skipped.
 */
package app.photocapture

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import app.base.BaseActivity
import app.nav.setupDetailToolbar
import app.ui.util.ViewVisibility
import app.ui.util.applySharedElementTransition
import app.util2.CoroutineLauncher
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.baseapp.ui.view.view.setTransitionNameFromId
import com.mitanix.baseapp.ui.view.view.setTransitionNameWithIndex
import eu.dralania.cde.pragastudios.R
import kotlinx.coroutines.delay

/**
 * Implementers decide through isContentAvailable whether the placeholder is hidden on reveal, and
 * supply through getContentViews the views that receive transition names.
 */
interface FragmentContentHost {
    fun isContentAvailable(): Boolean

    fun getContentViews(): List<View>?

    fun canShowContent(): Boolean {
        return true
    }

    fun onViewCreated(fragment: Fragment, view: View) {
        val tv = view.findViewById<TextView?>(R.id.placeholder_text)
        tv?.let { ViewVisibility.show(it) }

        view.findViewById<CoordinatorLayout?>(R.id.coordinator_layout)
            ?.setBackgroundColor(view.context.getColor(R.color.screen_background))

        (view.findViewById<CollapsingToolbarLayout?>(R.id.collapsing_bar))
            ?.setExpandedTitleTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        view.context,
                        R.color.expanded_title_initial
                    )
                )
            )
        // Hiding the container here is what lets fadeInView animate it later, because fadeInView
        // skips a container that is already VISIBLE.
        view.findViewById<ViewGroup?>(R.id.content_container)?.let { ViewVisibility.hide(it) }

        //transitions
        val transitionName = fragment.arguments?.getString("listName")
        // getInt gives 0 for a missing key, so position is null only when the fragment has no
        // arguments; only then are names taken from view ids, and a missing listName becomes an
        // empty string.
        val position = fragment.arguments?.getInt("listItemPosition")
        getContentViews()?.let {
            it.forEach { contentView ->
                if (position != null) {
                    setTransitionNameWithIndex(contentView, transitionName ?: "", position)
                } else {
                    setTransitionNameFromId(contentView)
                }
            }
        }

        fragment.setupDetailToolbar()
        // the placeholder text is shown again whenever the destination changes
        try {
            // An IllegalArgumentException from fetching the controller or adding the listener ends
            // the method without registering anything.
            val navController = (fragment.requireActivity() as BaseActivity).getNavController()
            val listener = NavController.OnDestinationChangedListener { _, _, _ ->
                view.findViewById<TextView?>(R.id.placeholder_text)?.let { text ->
                    ViewVisibility.show(text)
                }
            }
            navController.addOnDestinationChangedListener(listener)
            // Removing the listener when the view lifecycle is destroyed stops it from running
            // against a view that is gone.
            fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    navController.removeOnDestinationChangedListener(listener)
                }
            })
        } catch (ex: IllegalArgumentException) {
            return
        }
    }

    fun showContentAfterLayout(fragment: Fragment) {
        fragment.applySharedElementTransition {
            showContentViews(fragment)
        }
    }

    private fun showContentViews(fragment: Fragment) {
        // Without available content the placeholder stays visible, but the title colours and
        // container fade still run.
        if (isContentAvailable()) {
            (fragment.view?.findViewById<TextView>(R.id.placeholder_text))?.let { tv ->
                tv.post { refreshText(tv) }
            }
        }
        (fragment.view?.findViewById<CollapsingToolbarLayout?>(R.id.collapsing_bar))?.let { appBar ->
            appBar.post { updateTitleColors(fragment, appBar) }
        }
        (fragment.view?.findViewById<ViewGroup?>(R.id.content_container))?.let { footer ->
            footer.post { fadeInView(footer) }
        }
    }

    fun onViewStateRestored(
        fragment: Fragment,
        savedInstanceState: Bundle?
    ) {
        // A restored screen reveals at once; a fresh one waits 1200 ms first. If the fragment's
        // view is gone by then, every lookup yields null and nothing changes.
        if (savedInstanceState != null) {
            showContentViews(fragment)
        } else {
            CoroutineLauncher.launch {
                delay(1200L)
                showContentViews(fragment)
            }
        }
    }

    /**
     * The reveal only hides the placeholder; onViewCreated and the destination listener are what
     * show it again.
     */
    private fun refreshText(tv: TextView) {
        ViewVisibility.hide(tv)
    }

    private fun updateTitleColors(
        fragment: Fragment,
        appBar: CollapsingToolbarLayout
    ) {
        // The posted callback can run after the fragment is detached, so colours are set only
        // while it is still added.
        if (fragment.isAdded && appBar.context != null) {
            appBar.setExpandedTitleColor(appBar.context.getColor(R.color.toolbar_title))
            appBar.setCollapsedTitleTextColor(appBar.context.getColor(R.color.toolbar_title))
        }
    }

    private fun fadeInView(fv: ViewGroup) {
        if (fv.visibility != View.VISIBLE) {
            // Fades alpha from 0 to 1 over 300 ms on an accelerating curve; the container is made
            // visible only in onAnimationEnd.
            val fade = AlphaAnimation(0f, 1f)
            fade.interpolator = AccelerateInterpolator()
            fade.duration = 300
            fade.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(anim: Animation?) {}
                override fun onAnimationRepeat(anim: Animation?) {}
                override fun onAnimationEnd(anim: Animation?) {
                    ViewVisibility.show(fv)
                }
            })
            fv.startAnimation(fade)
        }
    }
}
