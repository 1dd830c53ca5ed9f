/*
 * Opens the survey list screen. Its intent carries no extras, and the SurveyListFragment it hosts
 * receives an empty argument bundle.
 */
package eu.dralania.cde.survey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import app.internal.cde.survey.fragment.SurveyListFragment;
import app.modules.core.activity.BaseFragmentActivity;
import app.internal.core.fragment.BaseFragment;

public class SurveyListActivity extends BaseFragmentActivity {
    public static Intent createIntent(Context packageContext) {
        return new Intent(packageContext, SurveyListActivity.class);
    }

    @Override
    public Object createFragment() {
        SurveyListFragment fragment = new SurveyListFragment();
        Bundle args = new Bundle();
        // Setting an empty bundle means the fragment's getArguments returns a bundle rather than
        // null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // The tag comes from BaseFragment, not from SurveyListFragment.
        return BaseFragment.TAG;
    }

    @Override
    public LinearLayout getContainerLayout() {
        return null;
    }
}
