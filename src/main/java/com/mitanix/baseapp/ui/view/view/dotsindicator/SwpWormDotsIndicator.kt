package com.mitanix.baseapp.ui.view.view.dotsindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

/**
 * The app's worm dots indicator: the dotsindicator library's WormDotsIndicator, which takes this
 * view's attributes (dotsColor, dotsSize ...), held in a frame so that layouts and view holders
 * can name the app's own type.
 */
class SwpWormDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val indicator = WormDotsIndicator(context, attrs, defStyleAttr).also {
        // The attributes gave it this view's id too; only this view keeps it.
        it.id = NO_ID
        addView(it)
    }

    /** Shows a dot for each page of the pager and follows its scrolling. */
    fun setViewPager2(viewPager2: ViewPager2) = indicator.setViewPager2(viewPager2)
}
