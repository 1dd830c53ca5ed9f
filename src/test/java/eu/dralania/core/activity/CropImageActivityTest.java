/*
 * Writes a 300×200 JPEG to the cache directory, opens CropImageActivity on it with a 1:1 aspect
 * ratio and presses save without moving the crop. It then checks that the screen finishes with
 * RESULT_OK, returns the same path under IMAGE_PATH and has written a square into that file.
 */
package eu.dralania.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.test.core.app.ApplicationProvider;

import eu.dralania.cde.pragastudios.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropImageActivityTest {

    @Test
    public void savesThePictureCroppedToTheAspectRatio() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File picture = new File(app.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank bitmap is enough, since only its size matters to the crop.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class,
                CropImageActivity.createIntentWithAspectRatio(app, picture.getPath(), 1, 1)).setup().get();

        activity.findViewById(R.id.activity_crop_image_save).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The path returned is the one passed in, so the cropped image replaces the original file
        // in place.
        assertEquals(picture.getPath(), shadowOf(activity).getResultIntent().getStringExtra("IMAGE_PATH"));
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        // 200 is the shorter side of 300×200, so the 1:1 result spans the picture's full height.
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
    }
}
