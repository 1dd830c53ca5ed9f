/*
 * Shows a forum post from the "forum_post" argument, then refreshes the post and its comments from
 * the server. Each action starts a request whose result returns to onResult. A new comment reloads
 * the comment list, a follow change reloads the post, and a delete finishes the activity. The post
 * field is the shared state: the follow button reads its flag, and a loaded post replaces it
 * before showPost redraws.
 */
package app.modules.cde.socialwall.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.socialwall.model.Comment;
import eu.dralania.cde.socialwall.model.ForumPost;
import eu.dralania.cde.socialwall.rest.GetForumPostCommentListResult;
import eu.dralania.cde.socialwall.rest.GetForumPostDetailResult;
import eu.dralania.cde.socialwall.service.DeleteForumPostService;
import eu.dralania.cde.socialwall.service.GetForumPostCommentListService;
import eu.dralania.cde.socialwall.service.GetForumPostDetailService;
import eu.dralania.cde.socialwall.service.PostForumPostCommentService;
import eu.dralania.cde.socialwall.service.PostForumPostFollowChangeService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * One post of the social wall: its text, its comments and a field to add one, following it (and
 * no longer), and deleting it for its author.
 */
public class PostDetailFragments extends BaseFragment {

    public static final String TAG = PostDetailFragments.class.getSimpleName();

    /**
     * Replaced by each non-null loaded detail. Every request uses its id, and the follow toggle
     * reads its flag.
     */
    public ForumPost post;
    public View root;
    /**
     * Holds one row per comment; it is cleared on each comment list result.
     */
    public LinearLayout comments;
    public EditText commentField;
    public Button followButton;

    public static PostDetailFragments newInstance(ForumPost post) {
        PostDetailFragments fragment = new PostDetailFragments();
        Bundle args = new Bundle();
        args.putParcelable("forum_post", post);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetForumPostDetailService.class, GetForumPostCommentListService.class,
                PostForumPostCommentService.class, PostForumPostFollowChangeService.class, DeleteForumPostService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        post = requireArguments().getParcelable("forum_post");
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        // The label starts empty and showPost sets it. A click asks for the opposite of the post's
        // current following flag.
        followButton = FacilityViews.addButton(fields, "", v -> PostForumPostFollowChangeService.startPostForumPostFollowChange(
                requireContext(), ApiServer.REQUEST_ID_SOCIAL_WALL_POST_FORUM_FOLLOW_CHANGE, post, !post.isFollowing()));
        comments = new LinearLayout(requireContext());
        comments.setOrientation(LinearLayout.VERTICAL);
        fields.addView(comments);
        commentField = FacilityViews.addField(fields, getString(R.string.socialwall_label_comment), null, InputType.TYPE_CLASS_TEXT);
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        FacilityViews.addButton(actions, getString(R.string.socialwall_action_send_comment), v -> sendComment());
        // The delete button appears only when the post's author reports isMe.
        if (post.getAuthor() != null && post.getAuthor().isMe()) {
            FacilityViews.addButton(actions, getString(R.string.socialwall_action_delete_post), v -> DeleteForumPostService.startDeleteForumPost(
                    requireContext(), ApiServer.REQUEST_ID_SOCIAL_WALL_DELETE_FORUM_POST, post.getId()));
        }
        // Drawn from the argument first; the detail and comment requests then refresh it.
        showPost();
        GetForumPostDetailService.startGetForumPostDetail(requireContext(), ApiServer.REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_DETAIL, post.getId());
        GetForumPostCommentListService.startGetForumPostCommentList(requireContext(), ApiServer.REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_COMMENT_LIST, post.getId());
        return root;
    }

    public void showPost() {
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(post.getName());
        ((TextView) root.findViewById(R.id.facilities_form_text)).setText(post.getContent());
        // The follow or unfollow label is chosen by the current flag, with the following count as
        // its format argument.
        followButton.setText(getString(post.isFollowing() ? R.string.socialwall_action_unfollow : R.string.socialwall_action_follow,
                post.getFollowingCount()));
    }

    /** An empty comment is not sent. */
    public void sendComment() {
        String text = commentField.getText().toString().trim();
        // A comment of only spaces trims to empty and is not sent either.
        if (text.isEmpty()) return;
        PostForumPostCommentService.startPostForumPostComment(requireContext(), ApiServer.REQUEST_ID_SOCIAL_WALL_POST_FORUM_POST_COMMENT,
                post.getId(), Comment.createNewComment(text));
    }

    @Override
    public void onResult(ApiResult result) {
        if (getContext() == null) return;
        int id = result.getRequestId();
        // Any other id, or a result arriving after detach, is ignored. An invalid result for any
        // of these five ids shows the error and changes nothing.
        if (id != ApiServer.REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_DETAIL && id != ApiServer.REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_COMMENT_LIST
                && id != ApiServer.REQUEST_ID_SOCIAL_WALL_POST_FORUM_POST_COMMENT && id != ApiServer.REQUEST_ID_SOCIAL_WALL_POST_FORUM_FOLLOW_CHANGE
                && id != ApiServer.REQUEST_ID_SOCIAL_WALL_DELETE_FORUM_POST) return;
        if (!result.isValidResponse()) {
            showError(result);
            return;
        }
        if (id == ApiServer.REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_DETAIL) {
            ForumPost loaded = ((GetForumPostDetailResult) result.getResult()).getForumPost();
            // A null post in the result keeps the old one, but the views are still redrawn.
            if (loaded != null) post = loaded;
            showPost();
        } else if (id == ApiServer.REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_COMMENT_LIST) {
            comments.removeAllViews();
            List<Comment> list = ((GetForumPostCommentListResult) result.getResult()).getCommentList();
            if (list != null) {
                for (Comment comment : list) {
                    // The author's name is null when the comment has no author. Comment rows have
                    // no click action.
                    FacilityViews.addRow(comments, comment.getAuthor() != null ? comment.getAuthor().getFullName() : null, comment.getContent(), null);
                }
            }
        } else if (id == ApiServer.REQUEST_ID_SOCIAL_WALL_POST_FORUM_POST_COMMENT) {
            // The field is cleared only after the server accepts the comment, and the list is
            // fetched again so the comment shows.
            commentField.setText("");
            GetForumPostCommentListService.startGetForumPostCommentList(requireContext(), ApiServer.REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_COMMENT_LIST, post.getId());
        } else if (id == ApiServer.REQUEST_ID_SOCIAL_WALL_POST_FORUM_FOLLOW_CHANGE) {
            // The follow result itself is not read. The post is fetched again to get the new flag
            // and count.
            GetForumPostDetailService.startGetForumPostDetail(requireContext(), ApiServer.REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_DETAIL, post.getId());
        } else {
            // Only the delete id reaches this branch.
            requireActivity().finish();
        }
    }
}
