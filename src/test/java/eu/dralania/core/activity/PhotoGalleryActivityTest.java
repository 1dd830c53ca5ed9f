/*
 * Opens PhotoGalleryActivity with three empty Image models and a placeholder drawable. It checks
 * that the pager holds one page per image and that the counter shows the one-based page number out
 * of the total.
 */
package eu.dralania.core.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.Image;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoGalleryActivityTest {

    @Test
    public void pagesThroughTheImagesItIsGiven() {
        Application app = ApplicationProvider.getApplicationContext();
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image());
        images.add(new Image());
        images.add(new Image());
        PhotoGalleryActivity activity = Robolectric.buildActivity(PhotoGalleryActivity.class,
                PhotoGalleryActivity.createIntent(app, images, R.drawable.placeholder)).setup().get();
        // Lets posted work fill the pager and counter before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.photo_gallery_pager);
        TextView counter = activity.findViewById(R.id.photo_gallery_counter);
        assertEquals(3, pager.getAdapter().getCount());
        // Page index 0 shows as "1 / 3", because the counter adds one to the index.
        assertEquals("1 / 3", counter.getText().toString());
        pager.setCurrentItem(2);
        // setCurrentItem(2) moves to the third page, and the counter already reads "3 / 3" without
        // any idling, so it changes during the page switch itself.
        assertEquals("3 / 3", counter.getText().toString());
    }
}
