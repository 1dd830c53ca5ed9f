/*
 * Builds a post form with title and content fields, a tags button and a send button, and loads the
 * forum's tag list at start. The tags list is the shared state. The tag load fills it only while
 * it is empty, a result from the tag screen replaces it, and showTags and send both read only the
 * selected entries. A valid send result finishes the activity; an invalid one shows the error.
 */
package app.modules.cde.socialwall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import eu.dralania.cde.events.model.Event;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.socialwall.activity.TagCreateActivity;
import eu.dralania.cde.socialwall.model.ForumPost;
import eu.dralania.cde.socialwall.model.ForumTag;
import eu.dralania.cde.socialwall.rest.GetForumTagListResult;
import eu.dralania.cde.socialwall.service.GetForumTagListService;
import eu.dralania.cde.socialwall.service.PostForumPostService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * A new post of the social wall, about an event when one is given: its title, its text and its
 * tags, picked (or created) on the tag screen. A sent post closes the screen.
 */
public class PostCreateFragments extends BaseFragment {

    public static final String TAG = PostCreateFragments.class.getSimpleName();

    public Event event;
    /**
     * Starts empty. Each tag's selected flag marks whether it is picked for this post.
     */
    public ArrayList<ForumTag> tags = new ArrayList<>();
    public View root;
    public EditText nameField;
    public EditText contentField;
    public Button tagsButton;

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * activity result API requires.
     */
    public final ActivityResultLauncher<Intent> tagPicker = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    ArrayList<ForumTag> picked = result.getData().getParcelableArrayListExtra("forum_tag_list");
                    // A null list keeps the current tags, but the button label is redrawn either
                    // way.
                    if (picked != null) tags = picked;
                    showTags();
                }
            });

    public static PostCreateFragments newInstance(Event event) {
        PostCreateFragments fragment = new PostCreateFragments();
        Bundle args = new Bundle();
        args.putParcelable("event", event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetForumTagListService.class, PostForumPostService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The event may be null. The title then falls back to the new-post label, and the post is
        // sent with no event.
        event = requireArguments().getParcelable("event");
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(event != null ? event.getName() : getString(R.string.socialwall_action_new_post));
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        nameField = FacilityViews.addField(fields, getString(R.string.socialwall_label_title), null, InputType.TYPE_CLASS_TEXT);
        contentField = FacilityViews.addField(fields, getString(R.string.socialwall_label_content), null,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        tagsButton = FacilityViews.addButton(fields, getString(R.string.socialwall_label_tags), v -> {
            Intent intent = new Intent(requireContext(), TagCreateActivity.class);
            // The whole current list, with its flags, goes to the tag screen, which hands a whole
            // list back.
            intent.putParcelableArrayListExtra("forum_tag_list", tags);
            tagPicker.launch(intent);
        });
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.socialwall_action_send_post), v -> send());
        // Started on each view creation. Its result only fills tags while the list is empty, so
        // tags already picked are not overwritten.
        GetForumTagListService.startGetForumTagList(requireContext(), ApiServer.REQUEST_ID_SOCIAL_WALL_GET_FORUM_TAG_LIST);
        return root;
    }

    public void showTags() {
        StringBuilder names = new StringBuilder(getString(R.string.socialwall_label_tags));
        // The first selected name follows ": " and each later one follows ", ". For example, A
        // (selected), B (not) and C (selected) give "label: A, C".
        String separator = ": ";
        for (ForumTag tag : tags) {
            if (!tag.isSelected()) continue;
            names.append(separator).append(tag.getName());
            separator = ", ";
        }
        tagsButton.setText(names);
    }

    /** A post needs its text; it is sent with the ids of the picked tags. */
    public void send() {
        TextView message = root.findViewById(R.id.facilities_form_text);
        String content = contentField.getText().toString().trim();
        // The title may be empty; only empty content blocks sending.
        if (content.isEmpty()) {
            message.setText(R.string.socialwall_error_no_content);
            return;
        }
        ForumPost post = new ForumPost();
        post.setName(nameField.getText().toString().trim());
        post.setContent(content);
        post.setEvent(event);
        List<Integer> tagIds = new ArrayList<>();
        // Only the ids of selected tags are sent.
        for (ForumTag tag : tags) if (tag.isSelected()) tagIds.add(tag.getId());
        post.setForumPostsTagIdList(tagIds);
        PostForumPostService.enqueue(requireContext(), ApiServer.REQUEST_ID_SOCIAL_WALL_POST_FORUM_POST, post);
    }

    @Override
    public void onResult(ApiResult result) {
        if (getContext() == null) return;
        // A failed tag load is silently skipped. It matches neither branch, so only the post
        // result ever reports an error.
        if (result.getRequestId() == ApiServer.REQUEST_ID_SOCIAL_WALL_GET_FORUM_TAG_LIST && result.isValidResponse()) {
            List<ForumTag> loaded = ((GetForumTagListResult) result.getResult()).getForumTagList();
            // Loaded tags are taken only while none are held, so a picker result that arrives
            // first wins.
            if (loaded != null && tags.isEmpty()) tags = new ArrayList<>(loaded);
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_SOCIAL_WALL_POST_FORUM_POST) {
            if (result.isValidResponse()) {
                requireActivity().finish();
            } else {
                showError(result);
            }
        }
    }
}
