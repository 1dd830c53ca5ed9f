/*
 * Shows a photo gallery for a list of images passed by the caller, with a black toolbar and status
 * bar. createIntent packs the list and an optional placeholder drawable id into extras. onCreate
 * unpacks them through processIntent before building the gallery fragment, and it uses the
 * placeholder variant only when the id is positive.
 */
package eu.dralania.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.Image;

import java.util.ArrayList;

import app.modules.core.activity.BaseActivity;
import shared.app.core.fragment.PhotoGalleryFragment;

public class PhotoGalleryActivity extends BaseActivity {
    public ArrayList<Image> images;
    public int placeholderResId;

    public static Intent createIntent(Context packageContext, ArrayList<Image> imageList, int placeholderResId) {

        Intent intent = new Intent(packageContext, PhotoGalleryActivity.class);
        intent.putParcelableArrayListExtra("gallery_list", imageList);
        intent.putExtra("placeholder_res_id", placeholderResId);

        return intent;
    }

    @Override
    public void processIntent(Intent intent) {
        // A missing key leaves the field at its default: images stays null, and placeholderResId
        // stays 0, which selects the fragment without a placeholder.
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("gallery_list")) {
                images = intent.getExtras().getParcelableArrayList("gallery_list");
            }

            if (intent.getExtras().containsKey("placeholder_res_id")) {
                placeholderResId = intent.getExtras().getInt("placeholder_res_id");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_simple_toolbar);

        processIntent(getIntent());

        setupToolbar();

        // Only the first creation adds the gallery fragment; on recreation the fields are still
        // reloaded, but no new fragment is shown.
        if (savedInstanceState == null) {
            showFragment(R.id.fragment_container, (placeholderResId > 0 ? PhotoGalleryFragment.newInstanceWithPlaceholder(images, placeholderResId) : PhotoGalleryFragment.newInstance(images)), PhotoGalleryFragment.TAG);
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        // Uses the toolbar field after super.setupToolbar(), so that call has to come first.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
    }
}
