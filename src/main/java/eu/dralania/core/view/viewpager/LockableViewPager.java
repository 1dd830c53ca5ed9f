/*
 * A ViewPager whose swiping can be switched off through the swipeLocked flag. While it is locked,
 * touch handling and horizontal scroll checks all report false.
 */
package eu.dralania.core.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LockableViewPager extends ViewPager {
    /**
     * Blocks only touch input. Calls to setCurrentItem still change pages while the pager is
     * locked.
     */
    public boolean swipeLocked = false;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reporting no horizontal scroll while locked lets parents and children handle horizontal
        // gestures themselves.
        return !swipeLocked && super.canScrollHorizontally(direction);

    }

    public boolean getSwipeLocked() {
        return swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting while locked lets touches go to the child pages.
        return !swipeLocked && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onTouchEvent(event);

    }

    /**
     * Set {@link ViewPager} swipe lock
     *
     * @param swipeLock swipe lock
     * */
    public void setSwipeLocked(boolean swipeLock) {
        this.swipeLocked = swipeLock;
    }
}
