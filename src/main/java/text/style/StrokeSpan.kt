package text.style

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import graphics.CapStyles
import graphics.JoinStyles
import drawing.DrawStyle
import drawing.FillDrawStyle
import drawing.StrokeDrawStyle

/**
 * Span obhospodařující vzhled textu.
 * @param style vzhled vykresleného textu
 */
class StrokeSpan(private val style: DrawStyle) : CharacterStyle(), UpdateAppearance {

    /**
     * Převod mezi komponentnou výčtem kódu [CapStyles] a atributem [Paint.Cap] prostředí Android.
     */
    private fun toCap(codeCapStyle: CapStyles): Paint.Cap = with(CapStyles.CapValues) {
        // Cap styles that match none of the three values fall back to BUTT, so every input yields
        // a cap.
        when {
            CapStyles.matches(codeCapStyle, butt()) -> Paint.Cap.BUTT
            CapStyles.matches(codeCapStyle, round()) -> Paint.Cap.ROUND
            CapStyles.matches(codeCapStyle, square()) -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
    }

    /**
     * Převod mezi komponetním výčtem kódu [JoinStyles] a atributem [Paint.Join] platformy Android.
     */
    private fun toJoin(codeJoinStyle: JoinStyles): Paint.Join = with(JoinStyles.JoinValues) {
        // Join styles that match none of the three values fall back to MITER, so every input
        // yields a join.
        when {
            JoinStyles.matches(codeJoinStyle, miter()) -> Paint.Join.MITER
            JoinStyles.matches(codeJoinStyle, round()) -> Paint.Join.ROUND
            JoinStyles.matches(codeJoinStyle, bevel()) -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
    }

    override fun updateDrawState(paint: TextPaint?) {
        // The platform may pass no paint; nothing is changed then.
        if (paint === null) return

        // A fill style sets only FILL, so width, miter, join and cap keep whatever the paint
        // already had.
        when (style) {
            FillDrawStyle -> paint.style = Paint.Style.FILL

            is StrokeDrawStyle -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = style.width
                paint.strokeMiter = style.miter
                paint.strokeJoin = toJoin(style.join)
                paint.strokeCap = toCap(style.cap)
                // Efekt cesty se nastavuje podle přerušování tahu.
                paint.pathEffect = style.dashEffect()
            }
        }
    }
}
