/*
 * Each animator frame moves every flake down by its speed and invalidates the view, and onDraw
 * paints the flakes at their current positions; the flake list and the animator are the state
 * these callbacks share.
 */
package com.mitanix.feature_dashboard.ui.view.snowfall

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

/**
 * The dashboard's winter snowfall: white flakes drifting down over the view, each back at the top
 * once it has left the bottom. Nothing falls until [start].
 */
class SnowfallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Position is in pixels; fall gives each flake a radius of 2 to 6 and a speed of 1 to 4 pixels
     * per frame.
     */
    private class Flake(var x: Float, var y: Float, val radius: Float, val speed: Float)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; alpha = 200 }
    private val flakes = mutableListOf<Flake>()
    private var animator: ValueAnimator? = null

    fun start() {
        // Repeat calls do nothing while running; detaching clears the animator, so start works
        // again afterwards.
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { fall() }
            start()
        }
    }

    private fun fall() {
        // Before layout the size is zero and flakes could not be spread over the view, so the
        // frame is skipped.
        if (width == 0 || height == 0) return
        if (flakes.isEmpty()) repeat(FLAKES) {
            flakes += Flake(Random.nextFloat() * width, Random.nextFloat() * height, 2f + Random.nextFloat() * 4f, 1f + Random.nextFloat() * 3f)
        }
        flakes.forEach { flake ->
            flake.y += flake.speed
            // Wraps once the top edge passes the bottom: with height 800 and radius 4, a y over
            // 804 moves to -4, in the same column.
            if (flake.y - flake.radius > height) flake.y = -flake.radius
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        flakes.forEach { canvas.drawCircle(it.x, it.y, it.radius, paint) }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val FLAKES = 60
    }
}
