package app.common.feature.profile.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.activity.AddTagActivity;
import eu.dralania.cde.profile.activity.ProfileActivity;
import eu.dralania.cde.profile.rest.usertag.GetUserMeUserTagListRequest;
import eu.dralania.cde.profile.rest.usertag.GetUserMeUserTagListResult;
import eu.dralania.cde.profile.rest.usertag.GetUserTagCategoryListResult;
import eu.dralania.cde.profile.service.usertag.GetUserMeUserTagListService;
import eu.dralania.cde.profile.service.usertag.GetUserTagCategoryListService;
import eu.dralania.core.model.User;
import eu.dralania.core.model.UserTag;
import eu.dralania.core.model.UserTagCategory;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.service.BaseService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;
import shared.ui.helper.util.UiUtils;

/**
 * The signed-in user's profile: photo (a tap changes it), name and e-mail, and the user's tags by
 * category; a category opens the screen that adds or removes its tags. The menu signs out.
 */
public class ProfileFragment extends BaseFragment {

    public static final String TAG = ProfileFragment.class.getSimpleName();

    public View root;
    public List<UserTagCategory> categories = new ArrayList<>();
    public List<UserTag> userTags = new ArrayList<>();

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetUserTagCategoryListService.class, GetUserMeUserTagListService.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_activity_profile, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_profile, container, false);
        // The photo is taken or picked once the camera and storage may be used (ProfileActivity).
        root.findViewById(R.id.profile_photo).setOnClickListener(v ->
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, 102));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
        BaseService.enqueueRequest(requireContext(), GetUserMeUserTagListService.class,
                new GetUserMeUserTagListRequest(ApiServer.REQUEST_ID_PROFILE_USERTAG_GET_USER_ME_USER_TAG_LIST), GetUserMeUserTagListService.requests);
    }

    public void showUser() {
        User user = ((ProfileActivity) requireActivity()).user;
        if (user == null) return;
        ((TextView) root.findViewById(R.id.profile_name)).setText(getString(R.string.profile_label_name, user.getName(), user.getSurname()));
        ((TextView) root.findViewById(R.id.profile_email)).setText(user.getEmail());
        UiUtils.loadAvatar(requireContext(), user, (ImageView) root.findViewById(R.id.profile_photo));
    }

    public void showTags() {
        LinearLayout list = root.findViewById(R.id.profile_tag_categories);
        list.removeAllViews();
        for (UserTagCategory category : categories) {
            ArrayList<UserTag> tags = new ArrayList<>();
            StringBuilder names = new StringBuilder();
            for (UserTag tag : userTags) {
                if (tag.getCategoryId() != category.getId()) continue;
                tags.add(tag);
                names.append(names.length() > 0 ? ", " : "").append(tag.getName());
            }
            FacilityViews.addRow(list, category.getName(), names.toString(), v -> startActivity(new Intent(requireContext(), AddTagActivity.class)
                    .putParcelableArrayListExtra("user_tag_list", tags).putExtra("user_tag_category", category)));
        }
    }

    @Override
    public void onResult(ApiResult result) {
        if (getContext() == null || !result.isValidResponse() || result.getResult() == null) return;
        if (result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_USERTAG_GET_USER_ME_USER_TAG_LIST) {
            userTags = ((GetUserMeUserTagListResult) result.getResult()).getUserTagList();
            if (categories.isEmpty()) GetUserTagCategoryListService.start(requireContext(), ApiServer.REQUEST_ID_PROFILE_USERTAG_GET_USER_TAG_CATEGORY_LIST);
            showTags();
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_USERTAG_GET_USER_TAG_CATEGORY_LIST) {
            categories = ((GetUserTagCategoryListResult) result.getResult()).getUserTagCategoryList();
            showTags();
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_USER_PUT_USER
                || result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_USER_GET_USER_ME_AFTER_IMAGE_UPLOAD) {
            showUser();
        }
    }
}
