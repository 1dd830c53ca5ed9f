/*
 * Hosts AddTagFragment and hands it the user tag list and tag category read from the launching
 * intent. processIntent copies both extras into public fields, and onCreate packs them into the
 * fragment's arguments under the same keys.
 */
package eu.dralania.cde.profile.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.UserTag;
import eu.dralania.core.model.UserTagCategory;

import java.util.ArrayList;
import java.util.List;

import app.core.feature.profile.fragment.AddTagFragment;
import app.modules.core.activity.BaseActivity;

/**
 * Activity to add specific user tag.
 */
public class AddTagActivity extends BaseActivity
{
    public List<UserTag> userTagList;
    public UserTagCategory userTagCategory;

    @Override
    public void processIntent(Intent intent)
    {
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                if (bundle.containsKey("user_tag_list"))
                    userTagList = bundle.getParcelableArrayList("user_tag_list");

                if (bundle.containsKey("user_tag_category"))
                    userTagCategory = bundle.getParcelable("user_tag_category");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null)
        {
            Fragment fragment = new AddTagFragment();
            Bundle arguments = new Bundle();
            // The list is copied into an ArrayList because putParcelableArrayList takes that type;
            // userTagList must be non-null by this point, or the copy throws NullPointerException.
            arguments.putParcelableArrayList("user_tag_list", new ArrayList<>(userTagList));
            arguments.putParcelable("user_tag_category", userTagCategory);
            fragment.setArguments(arguments);
            showFragment(R.id.fragment_container, fragment, AddTagFragment.TAG);
        }

        initViews();
    }
}
