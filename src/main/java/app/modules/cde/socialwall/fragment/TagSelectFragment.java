/*
 * Lets the user pick tags from the passed list and create new ones. selected holds the picked tag
 * objects, and the tag view is given both lists. A created tag is added to both lists and the view
 * is refreshed. done sets each tag's flag from its membership in selected, returns the list as the
 * activity result and finishes.
 */
package app.modules.cde.socialwall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.socialwall.model.ForumTag;
import eu.dralania.cde.socialwall.model.ForumTagModel;
import eu.dralania.cde.socialwall.rest.PostForumTagResult;
import eu.dralania.cde.socialwall.service.PostForumTagService;
import eu.dralania.cde.socialwall.view.SelectableForumTagView;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * Picks the tags of a post from the "forum_tag_list" argument, and creates a new tag, which is
 * picked at once. Done hands the list back, each tag marked selected or not.
 */
public class TagSelectFragment extends BaseFragment {

    public static final String TAG = TagSelectFragment.class.getSimpleName();

    public ArrayList<ForumTag> tags;
    /**
     * Final and handed to the tag view. done tests membership with contains, which relies on
     * ForumTag's equals.
     */
    public final List<ForumTag> selected = new ArrayList<>();
    public View root;
    public SelectableForumTagView tagView;
    public EditText nameField;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(PostForumTagService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no null check, so the argument must hold a list; without one, the loop below
        // throws.
        tags = requireArguments().getParcelableArrayList("forum_tag_list");
        // Tags that arrive marked selected start as picked.
        for (ForumTag tag : tags) if (tag.isSelected()) selected.add(tag);
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(R.string.socialwall_label_tags);
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        tagView = new SelectableForumTagView(requireContext(), null);
        fields.addView(tagView);
        // Called again after each created tag so the view shows it.
        tagView.setTags(tags, selected);
        tagView.setVisibility(View.VISIBLE);
        nameField = FacilityViews.addField(fields, getString(R.string.socialwall_label_new_tag), null, InputType.TYPE_CLASS_TEXT);
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        FacilityViews.addButton(actions, getString(R.string.socialwall_action_create_tag), v -> createTag());
        FacilityViews.addButton(actions, getString(R.string.socialwall_action_done), v -> done());
        return root;
    }

    public void createTag() {
        String name = nameField.getText().toString().trim();
        // A blank name sends nothing.
        if (name.isEmpty()) return;
        ForumTagModel model = new ForumTagModel();
        // The server's returned tag, not this local one, is what gets added to the lists.
        model.setForumTag(new ForumTag(0, name, true));
        PostForumTagService.enqueue(requireContext(), ApiServer.REQUEST_ID_SOCIAL_WALL_POST_FORUM_TAG, model);
    }

    public void done() {
        // Rewrites every flag. For example, tags A, B and C with selected holding A and C end as A
        // true, B false and C true.
        for (ForumTag tag : tags) tag.setSelected(selected.contains(tag));
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("forum_tag_list", tags));
        requireActivity().finish();
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.getRequestId() != ApiServer.REQUEST_ID_SOCIAL_WALL_POST_FORUM_TAG || getContext() == null) return;
        // An invalid result and a valid one with no tag both show the error.
        ForumTag created = result.isValidResponse() ? ((PostForumTagResult) result.getResult()).getForumTag() : null;
        if (created == null) {
            showError(result);
            return;
        }
        // The field is cleared only after creation succeeds, so a failed name stays for retrying.
        nameField.setText("");
        tags.add(created);
        selected.add(created);
        tagView.setTags(tags, selected);
    }
}
