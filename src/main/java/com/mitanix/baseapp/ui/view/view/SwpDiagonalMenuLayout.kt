/*
 * Fills a triangle in the top-left of a FrameLayout. Its depth comes from diagonalHeight, set at
 * runtime, not from the view's own height. The background color is read once from styled
 * attributes. Assigning diagonalHeight redraws the view straight away.
 */
package com.mitanix.baseapp.ui.view.view

import com.mitanix.baseapp.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.properties.Delegates

class SwpDiagonalMenuLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var diagonalBackgroundColor: Int by Delegates.notNull()

    var diagonalHeight: Float = 0f
        set(value) {
            field = value
            // Each assignment schedules onDraw so the new depth shows. Setting
            // diagonalBackgroundColor has no such hook.
            invalidate()
        }

    init {
        setWillNotDraw(false)

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SwpDiagonalMenuLayout,
            defStyleAttr,
            R.style.DefaultDiagonalStyle
        )
        diagonalBackgroundColor = a.getColor(
            R.styleable.SwpDiagonalMenuLayout_diagonalBackgroundColor,
            androidx.core.content.ContextCompat.getColor(context, R.color.diagonal_default)
        )
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val path = Path().apply {
            lineTo(width.toFloat(), 0f)
            // For example, 120f gives corners (0,0), (width,0) and (0,120). A value of 5 or less
            // flattens the triangle onto the top edge. The height is not clamped to the view's
            // bounds.
            lineTo(0f, if (diagonalHeight <= 5) 0f else diagonalHeight)
            close()
        }

        Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = diagonalBackgroundColor
            canvas.drawPath(path, this)
        }
    }
}
