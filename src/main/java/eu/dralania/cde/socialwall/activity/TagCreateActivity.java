/*
 * Screen that shows TagSelectFragment for a list of ForumTag objects. readIntentExtras stores the
 * list from the "forum_tag_list" extra in forumTags, and onCreate passes it to the fragment under
 * the same key.
 */
package eu.dralania.cde.socialwall.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.socialwall.model.ForumTag;

import java.util.ArrayList;
import java.util.List;

import app.modules.cde.socialwall.fragment.TagSelectFragment;
import app.modules.core.activity.BaseActivity;

public class TagCreateActivity extends BaseActivity {

    public List<ForumTag> forumTags;

    @Override
    public void readIntentExtras(Intent intent) {
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            // If the extra is missing, forumTags keeps its previous value, which is null on a new
            // instance.
            if (extras != null && extras.containsKey("forum_tag_list")) {
                forumTags = extras.getParcelableArrayList("forum_tag_list");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addFragmentWithBundle(new TagSelectFragment(), forumTags);
        }
        initViews();
    }

    private void addFragmentWithBundle(Fragment fragment, List<ForumTag> forumTags) {
        final Bundle args = new Bundle();
        // putParcelableArrayList takes an ArrayList, so the list is copied into one.
        args.putParcelableArrayList("forum_tag_list", new ArrayList<>(forumTags));
        fragment.setArguments(args);
        addFragment(R.id.fragment_container, fragment, TagSelectFragment.TAG);
    }

}
