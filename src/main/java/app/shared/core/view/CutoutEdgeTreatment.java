package app.shared.core.view;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

/**
 * The top edge of the dashboard's bottom bar: straight, with a round cradle cut out for the
 * floating button (radius half of cradleRadius, which the bar sets to the button's height, plus
 * fabCradleMargin, sunk by cradleVerticalOffset), centred or moved by horizontalOffset. With no
 * cradle radius the edge is straight.
 */
public class CutoutEdgeTreatment extends EdgeTreatment {

    public float fabCradleMargin;
    public float fabCradleRoundedCornerRadius;
    public float cradleVerticalOffset;
    public float cradleRadius;
    public float horizontalOffset;

    public CutoutEdgeTreatment(float fabCradleMargin, float fabCradleRoundedCornerRadius, float cradleVerticalOffset) {
        this.fabCradleMargin = fabCradleMargin;
        this.fabCradleRoundedCornerRadius = fabCradleRoundedCornerRadius;
        this.cradleVerticalOffset = cradleVerticalOffset;
    }

    @Override
    public void getEdgePath(float length, float center, float interpolation, ShapePath shapePath) {
        float radius = (cradleRadius / 2f + fabCradleMargin) * interpolation;
        if (radius <= 0f) {
            shapePath.lineTo(length, 0f);
            return;
        }
        float middle = center + horizontalOffset;
        float depth = Math.min(radius, cradleVerticalOffset * interpolation + radius / 2f);
        shapePath.lineTo(middle - radius, 0f);
        shapePath.addArc(middle - radius, -depth, middle + radius, 2 * radius - depth, 180f, -180f);
        shapePath.lineTo(length, 0f);
    }
}
