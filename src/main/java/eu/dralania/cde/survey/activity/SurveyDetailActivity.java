/*
 * Opens the detail screen for one survey. The createIntent method stores the Parcelable Survey as
 * the "fragment_data" extra. The createFragment method casts the activity's fragmentData to Survey
 * and passes it to a new SurveyDetailFragment under the argument key "survey".
 */
package eu.dralania.cde.survey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.cde.survey.model.Survey;

import app.internal.cde.survey.fragment.SurveyDetailFragment;
import app.modules.core.activity.BaseFragmentActivity;

public class SurveyDetailActivity extends BaseFragmentActivity {
    public static Intent createIntent(Context packageContext, Survey survey) {
        Intent intent = new Intent(packageContext, SurveyDetailActivity.class);
        // Survey implements Parcelable, so this resolves to the Parcelable overload of putExtra.
        intent.putExtra("fragment_data", survey);
        return intent;
    }

    @Override
    public Object createFragment() {
        // If fragmentData holds anything other than a Survey, this cast throws; if it is null, the
        // fragment gets a null survey argument.
        Survey survey = (Survey) this.fragmentData;
        SurveyDetailFragment fragment = new SurveyDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("survey", survey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        // The fragment's own TAG is returned, so the tag matches the fragment type being created.
        return SurveyDetailFragment.TAG;
    }

    @Override
    public LinearLayout getContainerLayout() {
        return null;
    }
}
