/*
 * Outlines each detected object's bounding box on a full-size canvas in the primary color with a 1
 * dp stroke. When the source info reports a mirrored image, each box is flipped horizontally
 * across the canvas width.
 */
package app.overlay.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.mlkit.vision.objects.DetectedObject
import resources.beta.ColorIds

@Composable
fun DetectedObjects(objects: List<DetectedObject>, sourceInfo: SourceInfo) {
    // The context is read during composition so the draw lambda, which cannot read composition
    // locals, can still resolve the primary color.
    val context = LocalContext.current

    Canvas(modifier = Modifier.fillMaxSize()) {
        val isMirrored = sourceInfo.isMirrored()
        objects.forEach { `object` ->
            // Flip horizontally when the source is mirrored
            val origin = if (isMirrored) {
                // The box's right edge becomes the mirrored left edge, so box 50..150 on a 500 px
                // canvas gives origin 350.
                size.width - `object`.boundingBox.right
            } else {
                `object`.boundingBox.left.toFloat()
            }
            drawRect(
                Color(context.getColor(ColorIds.primary)),
                Offset(
                    origin,
                    `object`.boundingBox.top.toFloat()
                ),
                Size(
                    `object`.boundingBox.width().toFloat(), `object`.boundingBox.height().toFloat()
                ),
                style = Stroke(width = 1.dp.toPx())
            )
        }
    }
}
