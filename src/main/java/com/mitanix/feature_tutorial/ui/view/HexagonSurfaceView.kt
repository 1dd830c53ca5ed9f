/*
 * Clips whatever this SurfaceView draws to a regular hexagon. onMeasure builds the hexagon path
 * from the measured size, and dispatchDraw clips the canvas to that path before drawing children.
 * Drawing therefore relies on onMeasure having run first, because hexagonPath starts out null.
 */
package com.mitanix.feature_tutorial.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.SurfaceView
import kotlin.math.cos
import kotlin.math.sin

class HexagonSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr) {

    private var hexagonPath: Path? = null

    private fun createHexagonPath(centerX: Int, centerY: Int, radius: Float): Path {
        val sideCount = 6
        // The angle between neighbouring vertices is 2π/6, which is 60 degrees. For a centre of
        // (100, 100) and a radius of 100, the first vertex is (200, 100) and the second is about
        // (150, 186.6).
        val angle = 2.0 * Math.PI / sideCount
        val path = Path()
        // The first vertex is at angle 0, the rightmost point. Two vertices then sit on the
        // horizontal axis, which gives the hexagon flat top and bottom edges.
        var x = centerX + (radius * cos(0.0)).toFloat()
        var y = centerY + (radius * sin(0.0)).toFloat()
        path.moveTo(x, y)
        for (i in 1 until sideCount) {
            x = centerX + (radius * cos(angle * i)).toFloat()
            y = centerY + (radius * sin(angle * i)).toFloat()
            path.lineTo(x, y)
        }
        path.close()
        return path
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.clipPath(hexagonPath!!)
        super.dispatchDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The radius is half the width, and the height is never used for it. For a 200×300 view,
        // the hexagon spans x 0..200 and y about 63..237.
        hexagonPath = createHexagonPath(
            measuredWidth / 2,
            measuredHeight / 2,
            (measuredWidth / 2).toFloat()
        )
    }
}
