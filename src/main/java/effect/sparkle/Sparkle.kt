/*
 * Moves one bitmap sparkle down the canvas with a slight random sideways drift. reset picks a
 * speed, an angle and a start point. update advances the position, handles the sparkle passing the
 * bottom edge and rescales the paint alpha. draw paints the bitmap at the current point.
 */
package effect.sparkle

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import kotlin.math.cos
import kotlin.math.sin

class Sparkle internal constructor(private val width: Int, private val height: Int, private val image: Bitmap) {
    companion object {
        const val DEFAULT_SIZE = 8
    }

    private var speedStep: Int = 0
    private var dx: Double = 0.0
    private var dy: Double = 0.0

    private var x: Double = 0.0
    private var y: Double = 0.0

    private var frame: Int = 0
    private var fading: Boolean = false
    private var active: Boolean = true
    private var alpha: Int = 255

    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(0xFF, 0xFF, 0xFF)
            style = Paint.Style.FILL
        }
    }

    private val randomizer: Randomizer by lazy { Randomizer() }

    fun draw(canvas: Canvas) {
        canvas.drawBitmap(
            image,
            x.toFloat(),
            y.toFloat(),
            paint
        )
    }

    fun isVisible() = if (!this.active && (this.y <= 0 || this.y >= height)) false else true

    fun reset(startY: Double? = null) {
        active = true
        // ランダムの速さを設定
        speedStep = randomizer.nextIntInRange(3, 8, true)

        // Maps speedStep 3..8 linearly onto 1.0..3.0 pixels per update: 3 gives 1.0, 5 gives 1.8
        // and 8 gives 3.0, and the Gaussian pick makes slow sparkles most common.
        val v = 1.0f + (speedStep - 3).toFloat() / (8 - 3) * (3 - 1)

        // 角度をランダムに設定
        val direction = randomizer.nextDoubleUpTo(10) * randomizer.nextSign()
        val rad = Math.toRadians(direction)

        // 速さと角度から速度を計算
        dx = v * sin(rad)
        // The angle stays within 11 degrees either side of straight down, so cos keeps dy positive
        // and sin adds only a small sideways drift.
        dy = v * cos(rad)

        // 開始座標をランダムに設定
        x = randomizer.nextDoubleUpTo(width)
        y = startY ?: randomizer.nextDoubleUpTo(height)

        frame = 0
    }

    fun update() {
        x += dx
        y += dy

        // An active sparkle that is not fading restarts just above the top, offset by its old
        // speedStep, with a fresh speed, angle and x.
        if (y > height) {
            when {
                active ->
                    if (fading) {
                        // 初期位置からリセット
                        fading = false
                        reset()
                    } else
                        // 画面上端から再開
                        reset(-speedStep.toDouble())

                else -> {
                    y = height + speedStep.toDouble()
                    fading = true
                }
            }
        }

        // フェードイン・フェードアウト
        paint.alpha = (alpha.toFloat() * ((height - y / 2).toFloat() / height)).toInt()
        frame++
    }

    /**
     * Kept after the property declarations so that their initializers do not overwrite the values
     * reset sets.
     */
    init {
        reset()
    }
}
