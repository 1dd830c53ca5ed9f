/*
 * Text span that paints glyphs with a shader derived from a color held in Compose snapshot state.
 * shaderState is a derivedStateOf over that color, so the provider builds a new shader only after
 * the color changes. While the color is unspecified the shader is null, and updateDrawState
 * applies the width and the cached shader to every paint it gets.
 */
package text.style

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import units.ColorValue
import graphics.ShaderProvider
import textpaint.TextPaintUtils

/**
 * Span zabezpečující zdroj shaderu.
 */
class ShaderSpan(
    /**
     * Zdroj shaderu.
     */
    private val provider: ShaderProvider,

    /**
     * Šířka.
     */
    private val width: Float
) : CharacterStyle(), UpdateAppearance {

    /**
     * Barva v [ColorValue].
     */
    private val colorState: MutableState<ColorValue> = mutableStateOf(ColorValue.of(ColorValue.unspecified()))

    /**
     * Barva zapouzdřená přímo v [Long].
     */
    var color: Long
        get() {
            // Exposes the packed Long form of the stored ColorValue.
            return colorState.value.packed
        }
        set(value) {
            // Writing snapshot state makes shaderState recompute on its next read.
            colorState.value = ColorValue.of(value)
        }

    /**
     * Potřebný shader.
     */
    private val shaderState: State<android.graphics.Shader?> = derivedStateOf {
        // Reading color here records colorState as the dependency; an unspecified color yields
        // null, so no shader is created for it.
        when {
            (color == ColorValue.unspecified()) || (ColorValue.isUnspecified(color)) -> null
            else -> provider.createShader(color)
        }
    }

    /**
     * Získat zdroj shaderu.
     */
    fun getProvider() = provider

    override fun updateDrawState(paint: TextPaint) {
        TextPaintUtils.setWidth(paint, width)
        // A null shader clears any shader the paint already had.
        paint.shader = shaderState.value
    }
}
