/*
 * Slides a bottom navigation bar out of view while content scrolls down and back when it scrolls
 * up, as a CoordinatorLayout behavior. onStartNestedScroll accepts only vertical nested scrolls.
 * onLayoutChild records the bar's height as the distance to move it, and onNestedScroll passes the
 * consumed vertical distance to slideBottomNav, which animates translationY over 200 ms. A layout
 * pass must come before scrolling, or hiddenOffset is still 0 and the bar does not move.
 */
package eu.dralania.core.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior {

    /**
     * Bar height in pixels from the most recent layout; translating by it moves the bar fully
     * below its laid-out position.
     */
    public int hiddenOffset;

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       View child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target, int axes, int type) {
        BottomNavigationView bottomNavigationView = (BottomNavigationView) child;
        return isVerticalScroll(axes);
    }

    public boolean isVerticalScroll(int axes) {
        // Uses == rather than a bit test, so a scroll reporting both axes is rejected; returning
        // false here means onNestedScroll is not called for that scroll.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        BottomNavigationView bottomNavigationView = (BottomNavigationView) child;
        // Read again on every layout, so a change in the bar's height is picked up.
        hiddenOffset = bottomNavigationView.getHeight();

        return super.onLayoutChild(parent, bottomNavigationView, layoutDirection);
    }


    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                               @NonNull View child,
                               @NonNull View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed,
                               int type) {
        BottomNavigationView bottomNavigationView = (BottomNavigationView) child;
        slideBottomNav(bottomNavigationView, dyConsumed);
    }

    public void slideBottomNav(@NonNull BottomNavigationView child, int dyConsumed) {
        // Positive dyConsumed means the content scrolled toward its end, so for example 12 hides
        // the bar and -12 shows it; 0 starts no animation and the bar stays where it is.
        if (dyConsumed > 0) {
            child.clearAnimation();
            child.animate().translationY(hiddenOffset).setDuration(200);
        }
        else if (dyConsumed < 0) {
            child.clearAnimation();
            child.animate().translationY(0).setDuration(200);
        }
    }
}
