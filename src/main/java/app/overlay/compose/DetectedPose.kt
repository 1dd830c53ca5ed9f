/*
 * Draws a stick-figure skeleton for one detected pose onto a full-size canvas. Every landmark is
 * looked up once per draw. A local helper then draws a line between each listed pair of landmarks
 * when both are present, mirroring x against the canvas width if the source info says the image is
 * mirrored. The torso cross lines use one brush, and the left and right limbs each use their own
 * brush.
 */
package app.overlay.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.google.mlkit.vision.pose.Pose
import com.google.mlkit.vision.pose.PoseLandmark

@Composable
fun DetectedPose(pose: Pose, sourceInfo: SourceInfo) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        // Converting dp to pixels needs the density, which the draw scope supplies.
        val strokeWidth = 1.dp.toPx()
        val centerBrush = SolidColor(Color.g())
        val leftBrush = SolidColor(Color.c())
        val rightBrush = SolidColor(Color.h())
        // Read once and captured by drawBone, so every bone in this frame uses the same
        // orientation.
        val isMirrored = sourceInfo.isMirrored()

        // A lookup yields null when the pose lacks that landmark; drawBone then skips every bone
        // that touches it.
        val leftShoulder = pose.getPoseLandmark(PoseLandmark.LEFT_SHOULDER)
        val rightShoulder = pose.getPoseLandmark(PoseLandmark.RIGHT_SHOULDER)
        val leftElbow = pose.getPoseLandmark(PoseLandmark.LEFT_ELBOW)
        val rightElbow = pose.getPoseLandmark(PoseLandmark.RIGHT_ELBOW)
        val leftWrist = pose.getPoseLandmark(PoseLandmark.LEFT_WRIST)
        val rightWrist = pose.getPoseLandmark(PoseLandmark.RIGHT_WRIST)
        val leftHip = pose.getPoseLandmark(PoseLandmark.LEFT_HIP)
        val rightHip = pose.getPoseLandmark(PoseLandmark.RIGHT_HIP)
        val leftKnee = pose.getPoseLandmark(PoseLandmark.LEFT_KNEE)
        val rightKnee = pose.getPoseLandmark(PoseLandmark.RIGHT_KNEE)
        val leftAnkle = pose.getPoseLandmark(PoseLandmark.LEFT_ANKLE)
        val rightAnkle = pose.getPoseLandmark(PoseLandmark.RIGHT_ANKLE)

        // These hand and foot landmarks feed only the extremity bones drawn at the end of each
        // side.
        val leftPinky = pose.getPoseLandmark(PoseLandmark.LEFT_PINKY)
        val rightPinky = pose.getPoseLandmark(PoseLandmark.RIGHT_PINKY)
        val leftIndex = pose.getPoseLandmark(PoseLandmark.LEFT_INDEX)
        val rightIndex = pose.getPoseLandmark(PoseLandmark.RIGHT_INDEX)
        val leftThumb = pose.getPoseLandmark(PoseLandmark.LEFT_THUMB)
        val rightThumb = pose.getPoseLandmark(PoseLandmark.RIGHT_THUMB)
        val leftHeel = pose.getPoseLandmark(PoseLandmark.LEFT_HEEL)
        val rightHeel = pose.getPoseLandmark(PoseLandmark.RIGHT_HEEL)
        val leftFootIndex = pose.getPoseLandmark(PoseLandmark.LEFT_FOOT_INDEX)
        val rightFootIndex = pose.getPoseLandmark(PoseLandmark.RIGHT_FOOT_INDEX)

        // Draws one straight segment between two landmark positions with the given brush. If
        // either landmark is null, nothing is drawn, so missing points leave gaps in the figure
        // rather than failing.
        fun drawBone(
            startPos: PoseLandmark?,
            endPos: PoseLandmark?,
            brush: Brush
        ) {

            if (startPos != null && endPos != null) {
                // Flip horizontally when the source is mirrored
                val boneStartX =
                    if (isMirrored) size.width - startPos.position.x else startPos.position.x
                // Only x is mirrored and y stays as reported, so a landmark at x 200 on a 720 px
                // canvas is drawn at x 520.
                val boneStartY = startPos.position.y
                val boneEndX =
                    if (isMirrored) size.width - endPos.position.x else endPos.position.x
                val boneEndY = endPos.position.y
                drawLine(
                    brush,
                    Offset(x = boneStartX, y = boneStartY),
                    Offset(x = boneEndX, y = boneEndY),
                    strokeWidth = strokeWidth
                )
            }
        }

        // Draw body
        drawBone(leftShoulder, rightShoulder, centerBrush)
        // These shoulder and hip cross lines, together with each side's shoulder-to-hip line,
        // outline the torso.
        drawBone(leftHip, rightHip, centerBrush)

        // Draw left side
        drawBone(leftShoulder, leftElbow, leftBrush)
        drawBone(leftElbow, leftWrist, leftBrush)
        drawBone(leftShoulder, leftHip, leftBrush)
        drawBone(leftHip, leftKnee, leftBrush)
        drawBone(leftKnee, leftAnkle, leftBrush)
        // Each hand is three rays from the wrist plus an index-to-pinky segment that closes it.
        drawBone(leftWrist, leftThumb, leftBrush)
        drawBone(leftWrist, leftPinky, leftBrush)
        drawBone(leftWrist, leftIndex, leftBrush)
        drawBone(leftIndex, leftPinky, leftBrush)
        // Each foot runs from ankle to heel, then from heel to foot index.
        drawBone(leftAnkle, leftHeel, leftBrush)
        drawBone(leftHeel, leftFootIndex, leftBrush)

        // Draw right side
        drawBone(rightShoulder, rightElbow, rightBrush)
        // The right side repeats the left side's eleven bones with the right landmarks and the
        // right brush.
        drawBone(rightElbow, rightWrist, rightBrush)
        drawBone(rightShoulder, rightHip, rightBrush)
        drawBone(rightHip, rightKnee, rightBrush)
        drawBone(rightKnee, rightAnkle, rightBrush)
        drawBone(rightWrist, rightThumb, rightBrush)
        drawBone(rightWrist, rightPinky, rightBrush)
        drawBone(rightWrist, rightIndex, rightBrush)
        drawBone(rightIndex, rightPinky, rightBrush)
        drawBone(rightAnkle, rightHeel, rightBrush)
        drawBone(rightHeel, rightFootIndex, rightBrush)
    }
}
