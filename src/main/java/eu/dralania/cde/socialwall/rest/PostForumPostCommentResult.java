/*
 * Holds the comment returned after posting one.
 */
package eu.dralania.cde.socialwall.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.socialwall.model.Comment;
import eu.dralania.core.rest.ApiBaseDataResult;

public class PostForumPostCommentResult extends ApiBaseDataResult {

	/**
	 * Bound to the JSON key "comment"; null if the response lacks it.
	 */
	@Expose
	@SerializedName("comment")
	public Comment mComment;

	public Comment getComment() {
		return mComment;
	}

	public void setComment(Comment comment) {
		this.mComment = comment;
	}

}
