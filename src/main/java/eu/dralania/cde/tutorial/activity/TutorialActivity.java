/*
 * Shows a swipeable sequence of tutorial pages taken from the intent, with a dot indicator and a
 * button that advances or closes. onCreate hands the pages field to a new adapter, so
 * loadPagesFromIntent must have filled it by then. currentPage is shared state: the button
 * advances it, the page listener syncs it after a swipe, and getNextButtonLabel reads it to build
 * the label. Pressing back ends the tutorial and turns the show-tutorial preference off. onDestroy
 * removes the page fragments the pager left in the fragment manager.
 */
package eu.dralania.cde.tutorial.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import eu.dralania.cde.CdeApplication;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.tutorial.model.TutorialPage;

import java.util.ArrayList;

import app.modules.core.activity.BaseActivity;
import app.common.ui.loading.LoadingIndicator;
import app.modules.core.util.MenuPreferences;
import app.modules.core.util.SessionManager;
import app.modules.feature.tutorial.adapter.TutorialPagerAdapter;

public class TutorialActivity extends BaseActivity {

    public ViewPager pager;
    public TutorialPagerAdapter adapter;
    public ArrayList<TutorialPage> pages;
    /**
     * Index of the page on screen, starting at 0.
     */
    public int currentPage = 0;

    public MaterialButton nextButton;

    /**
     * Puts the pages under "page_list", the same key loadPagesFromIntent reads back.
     */
    public static Intent createIntent(Context context,
                                      ArrayList<TutorialPage> pages) {
        Intent i = new Intent(context, TutorialActivity.class);
        i.putParcelableArrayListExtra("page_list", pages);
        return i;
    }

    @Override
    public void loadPagesFromIntent(Intent intent) {
        // If the intent or the "page_list" key is missing, pages keeps its current value.
        if (intent != null) {
            if (intent.getExtras() != null && intent.getExtras().containsKey("page_list")) {
                pages = intent.getExtras().getParcelableArrayList("page_list");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        pager = findViewById(R.id.activity_tutorial_pager);
        WormDotsIndicator pagerIndicator = (WormDotsIndicator) findViewById(R.id.activity_tutorial_pager_indicator);

        nextButton = findViewById(R.id.activity_tutorial_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 pages, index 2 is the last, so the button finishes the activity there;
                // otherwise it moves one page forward, and the listener then refreshes the label.
                if(currentPage == adapter.getCount() - 1) {
                    onBeforeFinish();
                    finish();
                } else {
                    currentPage += 1;
                    pager.setCurrentItem(currentPage);
                }
            }
        });

        // The adapter is null on a fresh instance, so it is built from pages; an existing adapter
        // is only refreshed.
        if (adapter == null) {
            adapter = new TutorialPagerAdapter(getSupportFragmentManager(), pages);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (pager != null) {
            pager.setAdapter(adapter);
            pagerIndicator.setViewPager(pager);
            // Shows the stored index, which is 0 unless it was already changed.
            pager.setCurrentItem(currentPage);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // nothing
                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                    nextButton.setText(getNextButtonLabel());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // nothing
                }
            });
        }

        // Sets the label once up front, because the listener only updates it on later page
        // changes.
        nextButton.setText(getNextButtonLabel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Walks every index the adapter reports; pages that were never created have no
            // fragment and are skipped.
            for (int i = 0; i < adapter.getCount(); i++) {
                FragmentTransaction pagerTransaction = null;
                FragmentManager pagerFragmentManager = getSupportFragmentManager();
                // Tag under which the pager adapter stores its page fragments
                String fragmentNameHelper = "android:switcher:" + R.id.activity_tutorial_pager + ":" + i;
                Fragment fragment = pagerFragmentManager.findFragmentByTag(fragmentNameHelper);
                if (fragment != null) {
                    try {
                        pagerTransaction = pagerFragmentManager.beginTransaction();
                        pagerTransaction.remove(fragment);
                        pagerTransaction.commit();
                    } catch (IllegalStateException e) {
                        LoadingIndicator.onError();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the tutorial from any page and also sets the preference so the tutorial is not
        // shown again; the next button changes no preference.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MenuPreferences preferences = new MenuPreferences(CdeApplication.instance);
            preferences.setShowTutorial(false);
            onBeforeFinish();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final String getNextButtonLabel() {
        // With 3 pages at index 0, the format argument is "1/3"; only the last page takes the
        // preference check below.
        if(currentPage < adapter.getCount() - 1) {
            return String.format(getString(R.string.tutorial_action_next),
                    (currentPage + 1) + "/" + adapter.getCount());
        }
        MenuPreferences preferences = new MenuPreferences(CdeApplication.instance);
        // The last page reads as get-started while the tutorial preference is still on or no user
        // is logged in, and as close otherwise.
        return (preferences.shouldShowTutorial() || !SessionManager.getInstance().isLoggedIn())
                ? getString(R.string.tutorial_get_started) : getString(R.string.tutorial_action_close);
    }
}
