/*
 * Carries a forum post and whether to follow it (true) or unfollow it (false); the class has no
 * setters, but both fields are public.
 */
package eu.dralania.cde.socialwall.rest;

import eu.dralania.cde.socialwall.model.ForumPost;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostForumPostFollowChangeRequest extends ApiBaseRequest {

	public ForumPost forumPost;
	public boolean follow;

	public PostForumPostFollowChangeRequest(int what, ForumPost forumPost, boolean follow) {
		super(what);
		this.forumPost = forumPost;
		this.follow = follow;
	}

	public ForumPost getForumPost() {
		return forumPost;
	}

	public boolean isFollow() {
		return follow;
	}

}
