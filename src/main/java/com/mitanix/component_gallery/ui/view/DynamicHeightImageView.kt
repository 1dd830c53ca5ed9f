/*
 * An image view that, once heightRatio is positive, derives its height from the width it is
 * offered; the setter re-requests layout only when the value changes.
 */
package com.mitanix.component_gallery.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class DynamicHeightImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var heightRatio: Double = 0.0
        set(value) {
            if (value != field) {
                field = value
                requestLayout()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (heightRatio > 0.0) {
            val width = View.MeasureSpec.getSize(widthMeasureSpec)
            // The height is width times ratio, truncated: a width of 1080 with a ratio of 0.75
            // gives 810. A ratio of 0 or below keeps normal measurement.
            val height = (width * heightRatio).toInt()
            setMeasuredDimension(width, height)
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
