package app.modules.core.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.Image;

import java.util.List;

/**
 * A screen that shows one item (an event, a room, a place ...) in a fragment under the item's
 * title and subtitle. Like BaseFragmentActivity, each hook has several names whose defaults pass
 * on to the next one.
 */
public abstract class BaseDetailActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        String subtitle = getSubtitle();
        if (actionBar != null && subtitle != null) actionBar.setSubtitle(subtitle);
    }

    @Override
    public String getFragmentTag() {
        return getTitleKey();
    }

    @Override
    public String getActivityTitle() {
        return getScreenTitle();
    }

    @Override
    public String getScreenTitle() {
        return null;
    }

    // The subtitle: getSubtitle, getRoomName.

    public String getSubtitle() {
        return getRoomName();
    }

    public String getRoomName() {
        return null;
    }

    // The item's images: getImages, getImageList2.

    public List<Image> getImages() {
        return getImageList2();
    }

    public List<Image> getImageList2() {
        return null;
    }

    // The image shown while there is none: getPlaceholderResId, getPlaceholderImageRes,
    // getPlaceholderImage.

    public int getPlaceholderResId() {
        return getPlaceholderImageRes();
    }

    public int getPlaceholderImageRes() {
        return getPlaceholderImage();
    }

    public int getPlaceholderImage() {
        return R.drawable.placeholder;
    }

    // The item's id: getItemId, getRoomId, getDataId, getId2, getDefaultSelection.

    public Integer getItemId() {
        return getRoomId();
    }

    public Integer getRoomId() {
        return getDataId();
    }

    public Integer getDataId() {
        return getId2();
    }

    public Integer getId2() {
        return getDefaultSelection();
    }

    public Integer getDefaultSelection() {
        return null;
    }

    // The screen's name in analytics: getAnalyticsName, getAnalyticsItemName.

    public String getAnalyticsName() {
        return getAnalyticsItemName();
    }

    public String getAnalyticsItemName() {
        return null;
    }

    public boolean hasBottomBar() {
        return true;
    }
}
