/*
 * Lists forum posts as rows that each open the post's detail screen, plus a button that opens post
 * creation. The request starts in onResume, so the list reloads every time the fragment resumes,
 * including after a post is created. onResult replaces all rows with the loaded posts, then shows
 * either the list or the empty message.
 */
package app.modules.cde.socialwall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.socialwall.activity.PostCreateActivity;
import eu.dralania.cde.socialwall.activity.PostDetailActivity;
import eu.dralania.cde.socialwall.model.ForumPost;
import eu.dralania.cde.socialwall.rest.GetForumPostListResult;
import eu.dralania.cde.socialwall.service.GetForumPostListService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Collections;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * The social wall: its posts, newest first, each opening its detail, and the way to a new post.
 * The list loads again each time the screen comes back, so a new post shows.
 */
public class PostListFragments extends BaseFragment {

    public static final String TAG = PostListFragments.class.getSimpleName();

    public View root;

    public static PostListFragments newInstance() {
        return new PostListFragments();
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Collections.singletonList(GetForumPostListService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_facilities_list, container, false);
        FacilityViews.addButton(root.findViewById(R.id.facilities_actions), getString(R.string.socialwall_action_new_post),
                v -> startActivity(PostCreateActivity.newIntent(requireContext())));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        FacilityViews.showLoading(root, true);
        // The loading state is shown before the request starts, and the same fixed arguments are
        // sent on every resume.
        GetForumPostListService.startGetForumPostList(requireContext(), ApiServer.REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_LIST,
                0, 1, 50, null, false);
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.getRequestId() != ApiServer.REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_LIST || getContext() == null) return;
        // On failure, the generic error text is shown in the loaded state, and the error itself is
        // also reported.
        if (!result.isValidResponse() || result.getResult() == null) {
            FacilityViews.showLoaded(root, true, getString(R.string.error_unknown));
            showError(result);
            return;
        }
        List<ForumPost> posts = ((GetForumPostListResult) result.getResult()).getForumPostList();
        LinearLayout list = root.findViewById(R.id.facilities_list);
        // Old rows are removed so that a reload does not duplicate posts.
        list.removeAllViews();
        if (posts != null) {
            for (ForumPost post : posts) {
                String author = post.getAuthor() != null ? post.getAuthor().getFullName() : null;
                // The row title falls back to the author's name when the post has no name; both
                // may be null.
                FacilityViews.addRow(list, post.getName() != null ? post.getName() : author,
                        getString(R.string.socialwall_label_post, post.getContent(), post.getCommentsTotal()),
                        v -> startActivity(PostDetailActivity.createIntentWithPost(requireContext(), post)));
            }
        }
        // The empty message is used whenever no row was added, including when the post list is
        // null.
        FacilityViews.showLoaded(root, list.getChildCount() == 0, getString(R.string.socialwall_label_no_posts));
    }
}
