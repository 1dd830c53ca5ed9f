/*
 * Wraps a forum post so that it serializes under the JSON key "forum_post"; unlike the comment
 * param, it extends no base class.
 */
package eu.dralania.cde.socialwall.rest;

import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.socialwall.model.ForumPost;

public class PostForumPostParam {

	@SerializedName("forum_post")
	public ForumPost forumPost;

	public PostForumPostParam(ForumPost forumPost) {
		this.forumPost = forumPost;
	}

}
