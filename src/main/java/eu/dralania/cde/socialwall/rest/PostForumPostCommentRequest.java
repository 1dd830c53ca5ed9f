/*
 * Carries a new comment together with the id of the forum post it belongs to.
 */
package eu.dralania.cde.socialwall.rest;

import eu.dralania.cde.socialwall.model.Comment;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostForumPostCommentRequest extends ApiBaseRequest {

	public Comment mComment;
	public int mForumPostId;

	/**
	 * The post id is the second argument and the comment the third; setters can change both later.
	 */
	public PostForumPostCommentRequest(int what, int forumPostId, Comment comment) {
		super(what);
		this.mForumPostId = forumPostId;
		this.mComment = comment;
	}

	public Comment getComment() {
		return mComment;
	}

	public int getForumPostId() {
		return mForumPostId;
	}

	public void setComment(Comment mComment) {
		this.mComment = mComment;
	}

	public void setForumPostId(int mForumPostId) {
		this.mForumPostId = mForumPostId;
	}

}
