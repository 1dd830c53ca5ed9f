/*
 * Draws an outlined rectangle over each detected face on a full-size canvas, using the accent
 * color when highlighted and the primary color otherwise. When the source info reports a mirrored
 * image, each box is flipped horizontally across the canvas width.
 */
package app.overlay.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.google.mlkit.vision.face.Face
import resources.beta.ColorIds

@Composable
fun DetectedFaces(faces: List<Face>, sourceInfo: SourceInfo, highlighted: Boolean) {
    // Both colors are resolved here, during composition, because colorResource is composable and
    // the Canvas draw lambda is not.
    val colorPrimary = colorResource(id = ColorIds.primary)
    val colorAccent = colorResource(id = ColorIds.accent)

    Canvas(modifier = Modifier.fillMaxSize()) {
        val isMirrored = sourceInfo.isMirrored()
        faces.forEach { face ->
            // Flip horizontally when the source is mirrored
            val origin = if (isMirrored) {
                // The mirrored left edge is the canvas width minus the box's right edge, so box
                // 100..300 on a 1000 px canvas is drawn at 700..900.
                size.width - face.boundingBox.right
            } else {
                face.boundingBox.left.toFloat()
            }
            // Bounding-box values are used directly as canvas pixels, and the stroke is 1 dp
            // converted to pixels.
            drawRect(
                (if (highlighted) colorAccent else colorPrimary),
                Offset(
                    origin,
                    face.boundingBox.top.toFloat()
                ),
                Size(
                    face.boundingBox.width().toFloat(), face.boundingBox.height().toFloat()
                ),
                style = Stroke(width = 1.dp.toPx())
            )
        }
    }
}
