package app.core.feature.profile.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.model.UserTagModel;
import eu.dralania.cde.profile.rest.usertag.GetUserTagListResult;
import eu.dralania.cde.profile.rest.usertag.PostUserTagResult;
import eu.dralania.cde.profile.service.usertag.GetUserTagListService;
import eu.dralania.cde.profile.service.usertag.PostUserTagService;
import eu.dralania.cde.profile.service.usertag.PutUserMeUserTagService;
import eu.dralania.core.model.UserTag;
import eu.dralania.core.model.UserTagCategory;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The tags of one category ("user_tag_category"): the user's ("user_tag_list") are checked. A new
 * tag can be made (and is then checked); saving gives the user the checked tags of the category.
 */
public class AddTagFragment extends BaseFragment {

    public static final String TAG = AddTagFragment.class.getSimpleName();

    public View root;
    public UserTagCategory category;
    public final Set<Integer> checked = new HashSet<>();
    public List<UserTag> tags = new ArrayList<>();
    public EditText newTag;

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetUserTagListService.class, PostUserTagService.class, PutUserMeUserTagService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        category = requireArguments().getParcelable("user_tag_category");
        List<UserTag> userTags = requireArguments().getParcelableArrayList("user_tag_list");
        if (savedInstanceState != null) {
            ArrayList<Integer> saved = savedInstanceState.getIntegerArrayList("checked");
            if (saved != null) checked.addAll(saved);
        } else if (userTags != null) {
            for (UserTag tag : userTags) checked.add(tag.getId());
        }
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(category.getName());
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        newTag = FacilityViews.addField(actions, getString(R.string.profile_label_new_tag, category.getNameSingular()), null, InputType.TYPE_CLASS_TEXT);
        FacilityViews.addButton(actions, getString(R.string.profile_action_add_tag), v -> addTag());
        FacilityViews.addButton(actions, getString(R.string.global_action_save), v -> save());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        GetUserTagListService.start(requireContext(), ApiServer.REQUEST_ID_PROFILE_USERTAG_GET_USER_TAG_LIST_BY_CATEGORY, category.getId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("checked", new ArrayList<>(checked));
    }

    public void showTags() {
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        fields.removeAllViews();
        for (UserTag tag : tags) {
            CheckBox box = new CheckBox(requireContext());
            box.setText(tag.getName());
            box.setChecked(checked.contains(tag.getId()));
            box.setOnCheckedChangeListener((b, on) -> {
                if (on) checked.add(tag.getId());
                else checked.remove(tag.getId());
            });
            fields.addView(box);
        }
    }

    public void addTag() {
        String name = newTag.getText().toString().trim();
        if (name.isEmpty()) return;
        UserTag tag = new UserTag();
        tag.setName(name);
        tag.setCategoryId(category.getId());
        UserTagModel model = new UserTagModel();
        model.setUserTag(tag);
        PostUserTagService.start(requireContext(), ApiServer.REQUEST_ID_PROFILE_USERTAG_POST_USER_TAG, model);
    }

    public void save() {
        UserTagModel model = new UserTagModel();
        model.setUserTags(new ArrayList<>(checked));
        PutUserMeUserTagService.start(requireContext(), ApiServer.REQUEST_ID_PROFILE_USERTAG_PUT_USER_ME_USER_TAG, model, category.getId());
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        if (getContext() == null) return;
        if (id != ApiServer.REQUEST_ID_PROFILE_USERTAG_GET_USER_TAG_LIST_BY_CATEGORY && id != ApiServer.REQUEST_ID_PROFILE_USERTAG_POST_USER_TAG
                && id != ApiServer.REQUEST_ID_PROFILE_USERTAG_PUT_USER_ME_USER_TAG) return;
        if (!result.isValidResponse()) {
            showError(result);
        } else if (id == ApiServer.REQUEST_ID_PROFILE_USERTAG_GET_USER_TAG_LIST_BY_CATEGORY && result.getResult() != null) {
            tags = ((GetUserTagListResult) result.getResult()).getUserTagList();
            showTags();
        } else if (id == ApiServer.REQUEST_ID_PROFILE_USERTAG_POST_USER_TAG && result.getResult() != null) {
            UserTag created = ((PostUserTagResult) result.getResult()).getUserTag();
            newTag.setText("");
            if (created != null) {
                checked.add(created.getId());
                tags.add(created);
                showTags();
            }
        } else if (id == ApiServer.REQUEST_ID_PROFILE_USERTAG_PUT_USER_ME_USER_TAG) {
            requireActivity().finish();
        }
    }
}
