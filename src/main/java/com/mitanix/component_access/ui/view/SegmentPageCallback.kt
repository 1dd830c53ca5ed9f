package com.mitanix.component_access.ui.view

import androidx.viewpager2.widget.ViewPager2

/** Moves the bar's selection to the page the pager shows. */
internal class SegmentPageCallback(private val bar: SegmentedProgressBar) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = bar.setPosition(position)
}
