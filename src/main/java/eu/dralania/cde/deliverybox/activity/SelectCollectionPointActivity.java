/*
 * Opens a detail screen for picking a collection point. The static factory builds the launch
 * Intent, and the overrides give the base detail activity a toolbar title from resources, null for
 * the subtitle and root layout, a new selection fragment filed under this class's simple name,
 * default selection 0 and a one-item image list.
 */
package eu.dralania.cde.deliverybox.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.Image;

import java.util.ArrayList;
import java.util.List;

import shared.ui.app.deliverybox.fragment.SelectCollectionPointFragment;
import app.modules.core.activity.BaseDetailActivity;

public class SelectCollectionPointActivity extends BaseDetailActivity {

    // ------------------- Static ----------------------------------------------------------------

    public static final String TAG = SelectCollectionPointActivity.class.getSimpleName();

    /**
     * Creates an {@code Intent} parameter for {@code SelectCollectionPointActivity} class. This method is
     * used for correct parameter passings to {@code SelectCollectionPointActivity}.
     *
     * @param context  current context
     * @return Returns {@code Intent}.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SelectCollectionPointActivity.class);
        // With FLAG_ACTIVITY_NO_HISTORY, the activity is not kept in the back stack once the user
        // navigates away from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        return intent;
    }

    @Override
    public LinearLayout getRootLayout() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getToolbarTitle() {
        return getResources().getString(R.string.deliverybox_label_collection_point);
    }

    @Override
    public Object createFragment() {
        return SelectCollectionPointFragment.newInstance();
    }

    /**
     * Returns this activity's own TAG, not a tag declared by the fragment class.
     */
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public Integer getDefaultSelection() {
        return 0;
    }

    @Override
    public List<Image> getImages() {
        // Builds a new list on every call, holding one Image whose URL is a fixed string.
        List<Image> images = new ArrayList<>();

        Image image = new Image();
        image.setUrl("https://dqbasmyouzti2.cloudfront.net/assets/content/cache/made/content/images/articles/Office_Buildings_Demand_Response_XL_721_420_80_s_c1.jpg");
        images.add(image);

        return images;
    }
}
