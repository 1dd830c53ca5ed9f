/*
 * Holds the single forum post returned by a detail request.
 */
package eu.dralania.cde.socialwall.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.socialwall.model.ForumPost;
import eu.dralania.core.rest.ApiBaseDataResult;

public class GetForumPostDetailResult extends ApiBaseDataResult {

	/**
	 * Bound to the JSON key "forum_post"; null if the response omits it.
	 */
	@Expose
	@SerializedName("forum_post")
	public ForumPost mForumPost;

	public ForumPost getForumPost() {
		return mForumPost;
	}

	public void setForumPost(ForumPost forumPost) {
		this.mForumPost = forumPost;
	}

}
