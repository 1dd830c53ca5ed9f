/*
 * Animator listener that passes the held view to ViewVisibility.visible when an animation ends;
 * showCircular attaches it to its reveals.
 */
package app.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.ui.util.ViewVisibility

class HideViewOnEndListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        ViewVisibility.visible(view)
    }
}
