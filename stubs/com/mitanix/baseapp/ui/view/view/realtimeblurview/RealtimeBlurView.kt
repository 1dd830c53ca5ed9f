// Stand-in for the real-time blur view library (a renderer that blurs what lies behind the view),
// which no registry here serves. It draws a translucent veil whose strength follows the blur
// radius, so a screen still shows when its background is blurred.
package com.mitanix.baseapp.ui.view.view.realtimeblurview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

class RealtimeBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var blurRadius: Float = 0f
        private set

    fun setBlurRadius(radius: Float) {
        if (blurRadius != radius) {
            blurRadius = radius
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Up to half opaque white at a radius of 25 px and more.
        val alpha = (minOf(blurRadius, 25f) / 25f * 128).toInt()
        if (alpha > 0) canvas.drawColor(Color.argb(alpha, 255, 255, 255))
    }
}
