/*
 * Fills the lower part of a FrameLayout with a shape whose top edge slopes from the top-right
 * corner down to a point 180 px above the bottom-left corner. The color is read once from styled
 * attributes, falling back to the overlay_default resource. The property is private, so the color
 * cannot be changed afterwards.
 */
package com.mitanix.baseapp.ui.view.view

import com.mitanix.baseapp.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import kotlin.properties.Delegates

class SwpDiagonalOvaIconOverlayLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var diagonalBackgroundColor: Int by Delegates.notNull()

    init {
        setWillNotDraw(false)

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SwpDiagonalOvaIconOverlayLayout,
            defStyleAttr,
            R.style.DefaultDiagonalStyle
        )
        diagonalBackgroundColor = a.getColor(
            R.styleable.SwpDiagonalOvaIconOverlayLayout_diagonalBackgroundColor,
            ContextCompat.getColor(context, R.color.overlay_default)
        )
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val path = Path().apply {
            moveTo(width.toFloat(), 0f)
            // For a view 500 px tall, the outline runs (width,0), (0,320), (0,500), (width,500).
            // When height minus 180 is 5 or less, this point drops to y=0 and the shape fills the
            // whole rectangle.
            lineTo(0f, if (height - 180 <= 5) 0f else (height - 180).toFloat())
            lineTo(0f, if (height <= 5) 0f else height.toFloat())
            lineTo(width.toFloat(), if (height <= 5) 0f else height.toFloat())
            close()
        }
        Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = diagonalBackgroundColor
            canvas.drawPath(path, this)
        }
    }

    companion object
}
