/*
 * Shows a list of visits passed in the intent. handleIntent reads the list from the visit_list
 * extra, and onCreate copies it into the arguments of a new VisitListFragment on first creation,
 * then sets up the toolbar.
 */
package eu.dralania.cde.guestbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.guestbook.model.Visit;
import eu.dralania.cde.pragastudios.R;

import java.util.ArrayList;
import java.util.List;

import app.modules.feature.guestbook.fragment.VisitListFragment;
import app.modules.core.activity.BaseActivity;

public class VisitorListActivity extends BaseActivity {

    public List<Visit> visits;

    public static Intent visitListIntent(Context context, List<Visit> list) {
        Intent intent = new Intent(context, VisitorListActivity.class);
        // The list is copied into an ArrayList because the intent extra requires that type. Each
        // Visit must be Parcelable.
        intent.putParcelableArrayListExtra("visit_list", new ArrayList<>(list));
        return intent;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // When the intent, its extras or the key is missing, visits keeps its previous
                // value, which starts as null.
                if (extras.containsKey("visit_list"))
                    visits = extras.getParcelableArrayList("visit_list");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_simple_toolbar);


        // After recreation the fragment manager restores the existing fragment with its arguments,
        // so adding another here would duplicate it.
        if (savedInstanceState == null) {
            Fragment fragment = new VisitListFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelableArrayList("visit_list", new ArrayList<>(visits));
            fragment.setArguments(arguments);
            addFragment(
                    R.id.fragment_container,
                    fragment,
                    VisitListFragment.FRAGMENT_TAG
            );
        }

        // The toolbar is set up after the content view is in place, whether or not a fragment was
        // added.
        setupToolbar();

    }
}
