/*
 * Draws a spinning loading indicator: eight rounded spokes around a centre, with one in the
 * primary color and the rest in the secondary color. The spoke outlines are fixed coordinates on a
 * 160 x 160 grid. A coroutine starts on first composition and steps an integer state through the
 * spoke indices every 150 ms. The Canvas reads that state while drawing, so each step moves the
 * highlight one spoke clockwise. At draw time the grid is scaled evenly to fit the canvas and
 * centred in it.
 */
package jalledor

import androidx.annotation.ColorRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay

import com.mitanix.baseapp.R

/**
 * The BoxScope receiver provides align, which centres the 46 dp canvas. Both color arguments are
 * resource ids that are resolved into colors further down.
 */
@Composable
fun BoxScope.AnimatedLoadingIndicator(
    @ColorRes primaryColor: Int = R.color.loading_indicator_primary,
    @ColorRes secondaryColor: Int = R.color.loading_indicator_secondary,
) {
    // Eight spokes laid out on a 160 x 160 grid
    val listOfPaths = run {
        // Spokes are listed clockwise from the top. This one spans x 73.939 to 86.061 and y 13.333
        // to 49.697, a bar about 12.1 units wide whose ends are rounded by the cubic curves.
        val path1 = Path().apply {
            moveTo(80f, 13.333f)
            cubicTo(83.347f, 13.333f, 86.061f, 16.046f, 86.061f, 19.394f)
            lineTo(86.061f, 43.636f)
            cubicTo(86.061f, 46.983f, 83.347f, 49.697f, 80f, 49.697f)
            cubicTo(76.653f, 49.697f, 73.939f, 46.983f, 73.939f, 43.636f)
            lineTo(73.939f, 19.394f)
            cubicTo(73.939f, 16.046f, 76.653f, 13.333f, 80f, 13.333f)
            close()
        }
        val path2 = Path().apply {
            moveTo(127.134f, 32.867f)
            cubicTo(129.501f, 35.234f, 129.501f, 39.071f, 127.134f, 41.438f)
            lineTo(109.983f, 58.589f)
            cubicTo(107.616f, 60.956f, 103.778f, 60.956f, 101.412f, 58.589f)
            cubicTo(99.045f, 56.223f, 99.045f, 52.385f, 101.412f, 50.018f)
            lineTo(118.563f, 32.867f)
            cubicTo(120.93f, 30.5f, 124.767f, 30.5f, 127.134f, 32.867f)
            close()
        }
        val path3 = Path().apply {
            moveTo(110.303f, 80.0f)
            cubicTo(110.303f, 76.653f, 113.016f, 73.939f, 116.364f, 73.939f)
            lineTo(140.606f, 73.939f)
            cubicTo(143.953f, 73.939f, 146.667f, 76.653f, 146.667f, 80.0f)
            cubicTo(146.667f, 83.347f, 143.953f, 86.061f, 140.606f, 86.061f)
            lineTo(116.364f, 86.061f)
            cubicTo(113.016f, 86.061f, 110.303f, 83.347f, 110.303f, 80.0f)
            close()
        }
        val path4 = Path().apply {
            moveTo(101.412f, 101.412f)
            cubicTo(103.778f, 99.045f, 107.616f, 99.045f, 109.983f, 101.412f)
            lineTo(127.134f, 118.563f)
            cubicTo(129.501f, 120.93f, 129.501f, 124.768f, 127.134f, 127.134f)
            cubicTo(124.767f, 129.501f, 120.93f, 129.501f, 118.563f, 127.134f)
            lineTo(101.412f, 109.983f)
            cubicTo(99.045f, 107.616f, 99.045f, 103.779f, 101.412f, 101.412f)
            close()
        }
        val path5 = Path().apply {
            moveTo(80.0f, 110.303f)
            cubicTo(83.347f, 110.303f, 86.061f, 113.016f, 86.061f, 116.363f)
            lineTo(86.061f, 140.606f)
            cubicTo(86.061f, 143.953f, 83.347f, 146.666f, 80.0f, 146.666f)
            cubicTo(76.653f, 146.666f, 73.939f, 143.953f, 73.939f, 140.606f)
            lineTo(73.939f, 116.363f)
            cubicTo(73.939f, 113.016f, 76.653f, 110.303f, 80.0f, 110.303f)
            close()
        }
        val path6 = Path().apply {
            moveTo(58.589f, 101.412f)
            cubicTo(60.955f, 103.779f, 60.955f, 107.616f, 58.589f, 109.983f)
            lineTo(41.437f, 127.134f)
            cubicTo(39.07f, 129.501f, 35.233f, 129.501f, 32.866f, 127.134f)
            cubicTo(30.499f, 124.768f, 30.499f, 120.93f, 32.866f, 118.563f)
            lineTo(50.018f, 101.412f)
            cubicTo(52.384f, 99.045f, 56.222f, 99.045f, 58.589f, 101.412f)
            close()
        }
        val path7 = Path().apply {
            moveTo(13.333f, 80.0f)
            cubicTo(13.333f, 76.653f, 16.047f, 73.939f, 19.394f, 73.939f)
            lineTo(43.636f, 73.939f)
            cubicTo(46.984f, 73.939f, 49.697f, 76.653f, 49.697f, 80.0f)
            cubicTo(49.697f, 83.347f, 46.984f, 86.061f, 43.636f, 86.061f)
            lineTo(19.394f, 86.061f)
            cubicTo(16.047f, 86.061f, 13.333f, 83.347f, 13.333f, 80.0f)
            close()
        }
        val path8 = Path().apply {
            moveTo(32.866f, 32.867f)
            cubicTo(35.233f, 30.5f, 39.07f, 30.5f, 41.437f, 32.867f)
            lineTo(58.589f, 50.018f)
            cubicTo(60.955f, 52.385f, 60.955f, 56.223f, 58.589f, 58.589f)
            cubicTo(56.222f, 60.956f, 52.384f, 60.956f, 50.018f, 58.589f)
            lineTo(32.866f, 41.438f)
            cubicTo(30.499f, 39.071f, 30.499f, 35.234f, 32.866f, 32.867f)
            close()
        }
        // The list order decides which spoke each index highlights, and the list size of eight is
        // the modulus used when the index wraps.
        listOf(path1, path2, path3, path4, path5, path6, path7, path8)
    }
    // remember keeps the index across recompositions, and because it is state, each write makes
    // the Canvas that reads it draw again.
    val pathPosition = remember {
        mutableIntStateOf(0)
    }
    // These locals shadow the Int parameters, so from here on the names refer to resolved Color
    // values, not resource ids.
    val primaryColor = colorResource(primaryColor)
    val secondaryColor = colorResource(secondaryColor)
    // Moves the highlighted spoke forward every 150 ms
    LaunchedEffect(key1 = Unit) {
        // The first wait keeps spoke 0 highlighted for a full 150 ms before the first step.
        delay(150)
        // The loop ends only when the effect is cancelled as the indicator leaves composition, and
        // the delay calls are where that cancellation takes effect.
        while (true) {
            // Wraps around, for example index 7 becomes (7 + 1) % 8 = 0, which is the top spoke
            // again.
            pathPosition.intValue = (pathPosition.intValue + 1) % listOfPaths.size
            delay(150)
        }
    }
    Canvas(modifier = Modifier.size(46.dp).align(Alignment.Center)) {
        // Scales the 160 x 160 grid to the canvas and centres it
        val scalingFactor = size.minDimension / 160f
        // For a square canvas this offset is zero. For a 200 x 100 px canvas, scalingFactor is 100
        // / 160 = 0.625 and the offset is (100 - 50, 50 - 50) = (50, 0).
        val currentPosition = Offset(
            (size.width / 2) - (scalingFactor * 80),
            (size.height / 2) - (scalingFactor * 80),
        )
        // Scaled from the grid's origin, so the offset is given in grid units.
        scale(scalingFactor, pivot = Offset.Zero) {
            listOfPaths.forEachIndexed { index, path ->
                val newPath = Path().apply {
                    // Dividing by the scale turns the pixel offset into grid units: 50 / 0.625 =
                    // 80, which the scale maps back to 50 px. A new path is built for each spoke,
                    // so the stored outlines stay untranslated.
                    addPath(path, currentPosition / scalingFactor)
                }
                drawPath(
                    path = newPath,
                    color = if (index == pathPosition.intValue) {
                        primaryColor
                    } else {
                        secondaryColor
                    },
                    style = Fill,
                )
            }
        }
    }
}
