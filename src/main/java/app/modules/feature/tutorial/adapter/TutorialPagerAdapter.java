/*
 * Feeds a pager with one PageFragment per tutorial page. getItem puts the page into the new
 * fragment's arguments, and PageFragment reads it back to fill the icon, title and text.
 */
package app.modules.feature.tutorial.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.tutorial.model.TutorialPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The tutorial's pages: each its icon, title and text.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {

    public List<TutorialPage> pages;

    public TutorialPagerAdapter(FragmentManager fragmentManager, List<TutorialPage> pages) {
        // With this behavior, only the page on screen is resumed; the others stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.pages = pages != null ? pages : new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        // The page travels in the arguments, so a fragment recreated from its arguments still
        // knows its page.
        args.putParcelable("page", pages.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /** One page of the tutorial. */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TutorialPage page = requireArguments().getParcelable("page");
            View view = inflater.inflate(R.layout.item_tutorial_page, container, false);
            // 0 is not a valid resource id, so a page without an icon leaves the layout's image as
            // it is.
            if (page.getPageIconResId() != 0) ((ImageView) view.findViewById(R.id.tutorial_page_icon)).setImageResource(page.getPageIconResId());
            ((TextView) view.findViewById(R.id.tutorial_page_title)).setText(page.getTitleText());
            ((TextView) view.findViewById(R.id.tutorial_page_text)).setText(page.getContextText());
            return view;
        }
    }
}
