/*
 * Carries the forum post to be posted, under the request code given to the base as what.
 */
package eu.dralania.cde.socialwall.rest;

import eu.dralania.cde.socialwall.model.ForumPost;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostForumPostRequest extends ApiBaseRequest {

	public ForumPost mForumPost;

	public PostForumPostRequest(int what, ForumPost forumPost) {
		super(what);
		this.mForumPost = forumPost;
	}

	public ForumPost getForumPost() {
		return mForumPost;
	}

	public void setForumPost(ForumPost forumPost) {
		this.mForumPost = forumPost;
	}

}
