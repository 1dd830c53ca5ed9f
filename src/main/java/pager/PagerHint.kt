package pager

import androidx.viewpager2.widget.ViewPager2

/** Shows that a pager holds more pages: it drags the current page a little aside and lets it settle back. */
object PagerHint {
    fun show(pager: ViewPager2) {
        pager.post {
            if (pager.beginFakeDrag()) {
                pager.fakeDragBy(-pager.width / 8f)
                pager.endFakeDrag()
            }
        }
    }
}
