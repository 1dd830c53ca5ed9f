/*
 * Records each page the pager selects into the activity's startPage field, so the activity always
 * holds the zero-based position of the most recently selected page.
 */
package common.app.feature.agreements.listener;

import androidx.viewpager.widget.ViewPager;

import eu.dralania.cde.agreements.activity.AgreementListActivity;

/**
 * Keeps the page shown as the list screen's start page.
 */
public class AgreementPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final AgreementListActivity activity;

    public AgreementPageChangeListener(AgreementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.startPage = position;
    }
}
