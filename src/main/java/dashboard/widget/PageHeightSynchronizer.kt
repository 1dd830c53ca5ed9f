/*
 * Keeps a ViewPager2's height equal to the measured content height of its visible page,
 * interpolating between the current and next page during a swipe. attachPager registers a
 * page-change callback whose onPageScrolled calls updateHeightForScroll. That method finds the
 * pager's inner layout manager, measures the pages at their width with unbounded height, and
 * writes the result into the pager's layout params. It also puts one global layout listener on the
 * one or two visible pages, so that later content changes re-run the measurement, and it removes
 * the previous listener first.
 */
package dashboard.widget

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

// Help class to make ViewPager2 height depend on it's content
class PageHeightSynchronizer() {
    /**
     * Changed only through attachPager, so the page-change callback is always registered on the
     * current pager.
     */
    var pager: ViewPager2? = null
        private set

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * These are the views the single layoutListener was added to, so clearLayoutListener can
     * remove it from each of them.
     */
    private val listenedViews = mutableListOf<View>()

    private fun clearLayoutListener() {
        layoutListener?.let { l ->
            listenedViews.forEach { v ->
                val observer = v.viewTreeObserver
                // Removing a listener from an observer that is no longer alive throws
                // IllegalStateException, so dead observers are skipped.
                if (observer.isAlive) observer.removeOnGlobalLayoutListener(l)
            }
        }
        listenedViews.clear()
        layoutListener = null
    }

    private val scrollListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            updateHeightForScroll(position, positionOffset)
        }
    }

    private fun findLayoutManager(): LinearLayoutManager? {
        // Returns null unless the pager's first child is a RecyclerView with a
        // LinearLayoutManager.
        return ((pager?.getChildAt(0) as? RecyclerView)?.layoutManager as? LinearLayoutManager)
    }

    private fun measureHeight(view: View): Int {
        // Measure with the current width and an unbounded height to get the content height
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
        // The width is exact and the height is UNSPECIFIED, so measuredHeight becomes the page's
        // content height at its current width.
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthMeasureSpec, heightMeasureSpec)
        return view.measuredHeight
    }

    /**
     * Returns null only when there is no layout manager; when the page at position is not laid
     * out, it returns the manager without changing the height.
     */
    fun updateHeightForScroll(position: Int, positionOffset: Float): LinearLayoutManager? {
        val layoutManager = findLayoutManager()
        if (layoutManager == null) {
            // Pager is not prepared or not have proper layout manager yet - skip
            return null
        }

        val currentView: View? = layoutManager.findViewByPosition(position)
        if (currentView == null) {
            // Current view is not visible - skip
            return layoutManager
        }

        val nextView: View? = layoutManager.findViewByPosition(position + 1)
        val setMeasure = {
            pager?.let { p ->
                val currentHeight = measureHeight(currentView)
                val newHeight = if (nextView != null) {
                        val nextHeight = measureHeight(nextView)
                        // The height is interpolated linearly by the swipe offset; for example,
                        // current 200, next 300 and offset 0.25 give 200 + 25 = 225.
                        currentHeight + ((nextHeight - currentHeight) * positionOffset).toInt()
                    } else {
                        currentHeight
                    }
                // Layout params are reassigned only when the height changes, which avoids a layout
                // pass on every scroll frame.
                if (p.layoutParams.height != newHeight) {
                    p.layoutParams = p.layoutParams.apply { height = newHeight }
                    p.invalidate()
                }
            }
            pager
        }

        // Drops the listener from the previous call, so only the pages currently visible
        // re-trigger measurement.
        clearLayoutListener()
        val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener { setMeasure() }
        currentView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)
        nextView?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalListener)
        layoutListener = onGlobalListener
        listenedViews.add(currentView)
        nextView?.let { listenedViews.add(it) }
        // Measures at once instead of waiting for the next global layout.
        setMeasure()
        return layoutManager
    }

    fun attachPager(newPager: ViewPager2?) {
        // Attaching the same pager again does nothing, and passing null detaches the current one.
        if (pager != newPager) {
            pager?.unregisterOnPageChangeCallback(scrollListener)
            clearLayoutListener()
            pager = newPager
            newPager?.registerOnPageChangeCallback(scrollListener)
        }
    }
}
