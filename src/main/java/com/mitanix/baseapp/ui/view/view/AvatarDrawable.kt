/*
 * Draws an avatar tile: a plain or rounded rectangle in a fill colour, then either the name's
 * first letter centred in a second colour, or a placeholder bitmap scaled into a centred square.
 * The first instance created loads colours, text scale, the placeholder bitmap and text paint
 * settings into companion fields that every later instance shares, along with a scratch Rect and a
 * one-char buffer. Callers set it up with setName and setRounded, which return this for chaining.
 * draw() then hands off to drawContent.
 */
package com.mitanix.baseapp.ui.view.view

import com.mitanix.baseapp.R
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat

/**
 * Draws a rectangle with a letter in the center of it. The background uses a
 * single solid color. A null letter will trigger a placeholder drawable image.
 */
class AvatarDrawable(context: Context) : Drawable() {

    private val paint = Paint().apply {
        isFilterBitmap = true
        isDither = true
    }
    
    /**
     * Null selects the placeholder bitmap instead of a letter.
     */
    private var letter: Char? = null
    private var verticalOffset = 0f
    private var rounded = false
    private var sizeRatio = 1f

    init {
        // styleArray is null only until the first instance loads the shared resources, so later
        // instances skip loading them again.
        if (styleArray == null) {
            styleArray = context.resources.obtainTypedArray(R.array.avatar_colors)
            primaryColor = ContextCompat.getColor(context, R.color.avatar_background)
            secondaryColor = ContextCompat.getColor(context, R.color.avatar_letter)
            textScale = 0.5f

            placeholderBitmap =
                BitmapFactory.decodeResource(context.resources, R.drawable.avatar_placeholder)

            textPaint.apply {
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }
        }
    }

    // Read after the shared colors have been loaded
    private var fillColor = primaryColor

    fun setRounded(rounded: Boolean): AvatarDrawable {
        this.rounded = rounded
        return this
    }

    /**
     * Draw a bitmap in the center of the canvas.
     */
    private fun drawBitmapInCircle(bitmap: Bitmap?, width: Int, height: Int, c: Canvas) {
        val bounds = copyBounds()
        // Half the side of the square target, e.g. 100x80 bounds with sizeRatio 1 gives 40, an
        // 80x80 square centred in the bounds and shifted down by verticalOffset times the height.
        val length = (Math.min(bounds.width(), bounds.height()) * sizeRatio / 2).toInt()
        bounds.set(
            bounds.centerX() - length,
            (bounds.centerY() - length + verticalOffset * bounds.height()).toInt(),
            bounds.centerX() + length,
            (bounds.centerY() + length + verticalOffset * bounds.height()).toInt()
        )

        // Covering the whole bitmap scales the full image into the square. This scratch rect is
        // shared with the letter's text bounds.
        sourceRect.set(0, 0, width, height)
        bitmap?.let {
            c.drawBitmap(it, sourceRect, bounds, paint)
        }
    }

    /**
     * Draw the initial or placeholder image to the given canvas. The drawing bounds is based on
     * the canvas bounds.
     */
    private fun drawContent(canvas: Canvas) {
        // textPaint is shared by all instances, so its colour and alpha are reset on every draw
        // before the background is filled.
        textPaint.apply {
            color = fillColor
            alpha = paint.alpha
        }

        val bounds = bounds
        val className = Math.min(bounds.width(), bounds.height())

        if (rounded) {

            // Every corner gets a fixed 16 px radius whatever the bounds size; the radii array
            // holds an x,y pair for each of the four corners.
            val radius = SIZE * 2f
            val radii = floatArrayOf(
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius
            )

            val path = Path()
            path.addRoundRect(RectF(bounds), radii, Path.Direction.CW)

            canvas.drawPath(path, textPaint)
        } else {
            canvas.drawRect(bounds, textPaint)
        }
        if (letter != null) {
            charBuffer[0] = letter!!
            // Text size scales with the shorter side, e.g. 1 * 0.5 * 80 = 40 px.
            textPaint.textSize = sizeRatio * textScale * className

            // Subtracting the glyph bounds' exactCenterY from the baseline puts the letter's
            // visual centre on the tile centre.
            textPaint.getTextBounds(charBuffer, 0, 1, sourceRect)
            textPaint.color = secondaryColor
            textPaint.alpha = paint.alpha
            canvas.drawText(
                charBuffer, 0, 1, bounds.centerX().toFloat(),
                bounds.centerY() + verticalOffset * bounds.height() - sourceRect.exactCenterY(),
                textPaint
            )
        } else {
            placeholderBitmap?.let { bitmap ->
                drawBitmapInCircle(bitmap, bitmap.width, bitmap.height, canvas)
            }
        }
    }

    /**
     * Draw a single capitalized letter on a background.
     */
    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Nothing is drawn while hidden or with empty bounds.
        if (!isVisible || bounds.isEmpty) {
            return
        }
        drawContent(canvas)
    }

    /**
     * @param name the name text; its first letter is drawn, or the placeholder if null or empty
     * @param identifier the id string used to pick the tile colour
     */
    fun setName(name: String?, identifier: String): AvatarDrawable {
        // Only the first character is used, upper-cased; a null or empty name leaves letter null,
        // so the placeholder is drawn.
        letter = if (!name.isNullOrEmpty()) name[0].uppercaseChar() else null

        fillColor = pickColor(identifier)
        return this
    }

    private fun pickColor(key: String?): Int {
        return if (!TextUtils.isEmpty(key)) {
            primaryColor
        } else {
            primaryColor
        }
    }

    override fun setAlpha(alpha: Int) {
        // The alpha is stored on the per-instance paint and copied onto the shared textPaint each
        // time drawContent runs.
        paint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    override fun getOpacity(): Int {
        // Rounded corners are left unpainted and alpha can be lowered, so the result may be partly
        // transparent.
        return PixelFormat.TRANSLUCENT
    }

    companion object {
        const val SIZE = 8
        private val textPaint = Paint()
        private val sourceRect = Rect()
        private val charBuffer = CharArray(1)
        private var styleArray: TypedArray? = null
        private var primaryColor = 0
        private var secondaryColor = 0
        private var textScale = 0f
        private var placeholderBitmap: Bitmap? = null
    }
}
