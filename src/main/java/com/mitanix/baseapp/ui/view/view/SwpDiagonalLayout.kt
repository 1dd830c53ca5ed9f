/*
 * Draws a diagonal across a FrameLayout from the top-right corner to the bottom-left, either as a
 * filled triangle or as a single stroked line. The color and the mode are read once from styled
 * attributes at construction, with DefaultDiagonalStyle and a default color resource as fallbacks.
 * Assigning either public property later does not by itself cause a redraw.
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

class SwpDiagonalLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var diagonalColor: Int by Delegates.notNull()
    var fillLayout: Boolean by Delegates.notNull()

    init {
        // A ViewGroup skips onDraw by default, so without this flag the diagonal would never be
        // painted.
        setWillNotDraw(false)

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SwpDiagonalLayout,
            defStyleAttr,
            R.style.DefaultDiagonalStyle
        )
        diagonalColor = a.getColor(
            R.styleable.SwpDiagonalLayout_diagonalColor,
            ContextCompat.getColor(context, R.color.diagonal_default)
        )
        fillLayout = a.getBoolean(R.styleable.SwpDiagonalLayout_fillLayout, false)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (fillLayout) {
            val path = Path().apply {
                lineTo(width.toFloat(), 0f)
                // The path starts at the origin, giving corners (0,0), (width,0) and (0,height).
                // At a height of 5 px or less the last corner moves to y=0, so the triangle
                // collapses and fills nothing.
                lineTo(0f, if (height <= 5) 0f else height.toFloat())
                close()
            }
            Paint().apply {
                style = Paint.Style.FILL
                isAntiAlias = true
                color = diagonalColor
                canvas.drawPath(path, this)
            }
        } else {
            Paint().apply {
                isAntiAlias = true
                color = diagonalColor
                // getDimension returns the resource in pixels, and drawLine uses that value as the
                // line thickness.
                strokeWidth = context.resources.getDimension(R.dimen.diagonal_stroke_width)
                canvas.drawLine(
                    width.toFloat(),
                    0f,
                    0f,
                    if (height <= 5) 0f else height.toFloat(),
                    this
                )
            }
        }
    }
}
