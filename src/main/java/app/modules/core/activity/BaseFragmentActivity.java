package app.modules.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;

/**
 * A screen that shows one fragment. onCreate sets the layout, the toolbar and the title, puts the
 * screen's extra layout (if any) under R.id.extra_container and, on first creation, shows the
 * fragment that createFragment builds in R.id.fragment_container under getFragmentTag.
 * <p>
 * The screens override each hook under one of several names: the defaults of a name pass on to
 * the next name, and the last one gives the default value, so the one a screen overrides is used.
 * The "fragment_data" extra is kept in fragmentData, which the screens also read as data or item.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    public Object fragmentData;
    public Object data;
    public Object item;
    public Object mFragmentData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupToolbar();
        String title = getDetailTitle();
        if (title != null) setTitle(title);
        LinearLayout extra = getExtraLayout();
        ViewGroup extraContainer = findViewById(R.id.extra_container);
        if (extra != null && extraContainer != null) extraContainer.addView(extra);
        if (savedInstanceState == null) {
            Object fragment = createFragment();
            if (fragment instanceof Fragment) {
                showFragment(R.id.fragment_container, (Fragment) fragment, getFragmentTag());
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("fragment_data")) {
            Parcelable parcelable = extras.getParcelable("fragment_data");
            fragmentData = parcelable;
            data = parcelable;
            item = parcelable;
            mFragmentData = parcelable;
        }
        super.handleIntent(intent);
    }

    // The fragment: createFragment, buildFragment, getFragmentData, getDetailContent.

    public Object createFragment() {
        return buildFragment();
    }

    public Object buildFragment() {
        return getFragmentData();
    }

    public Object getFragmentData() {
        return getDetailContent();
    }

    public Object getDetailContent() {
        return null;
    }

    // The fragment's tag: getFragmentTag, getScreenTitle, getTitleKey, getFragmentClassName, getTag.

    public String getFragmentTag() {
        return getScreenTitle();
    }

    public String getScreenTitle() {
        return getTitleKey();
    }

    public String getTitleKey() {
        return getFragmentClassName();
    }

    public String getFragmentClassName() {
        return getTag();
    }

    public String getTag() {
        return null;
    }

    // The title: getDetailTitle, getToolbarTitle, getActivityTitle; none gives no title.

    public String getDetailTitle() {
        return getToolbarTitle();
    }

    public String getToolbarTitle() {
        return getActivityTitle();
    }

    public String getActivityTitle() {
        return null;
    }

    // The layout: getLayoutId, getLayoutResId, getLayoutResource.

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return getLayoutResource();
    }

    public int getLayoutResource() {
        return R.layout.activity_base_simple_toolbar;
    }

    // The extra layout shown with the fragment, under any of the names below; null for none.

    public LinearLayout getExtraLayout() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return getFooterLayout();
    }

    public LinearLayout getFooterLayout() {
        return getContainerView();
    }

    public LinearLayout getContainerView() {
        return getContainerLayout();
    }

    public LinearLayout getContainerLayout() {
        return getToolbarContainer();
    }

    public LinearLayout getToolbarContainer() {
        return getBannerView();
    }

    public LinearLayout getBannerView() {
        return getBottomLayout();
    }

    public LinearLayout getBottomLayout() {
        return getContentLayout();
    }

    public LinearLayout getContentLayout() {
        return getCustomHeader();
    }

    public LinearLayout getCustomHeader() {
        return getHeaderLayout();
    }

    public LinearLayout getHeaderLayout() {
        return getFooterView();
    }

    public LinearLayout getFooterView() {
        return getContainer();
    }

    public LinearLayout getContainer() {
        return null;
    }
}
