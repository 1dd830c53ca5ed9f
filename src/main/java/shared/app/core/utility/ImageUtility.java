package shared.app.core.utility;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Picture helpers of the Java version's screens.
 */
public final class ImageUtility {

    private ImageUtility() {
    }

    /** The picture turned clockwise by the given degrees; null stays null. */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
