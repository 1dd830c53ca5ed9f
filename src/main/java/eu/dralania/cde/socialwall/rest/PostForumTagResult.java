/*
 * Holds the tag returned after posting one.
 */
package eu.dralania.cde.socialwall.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.socialwall.model.ForumTag;
import eu.dralania.core.rest.ApiBaseDataResult;

public class PostForumTagResult extends ApiBaseDataResult {

	/**
	 * Bound to the singular key "forum_posts_tag", not the plural key the tag list results use;
	 * null if absent.
	 */
	@Expose
	@SerializedName("forum_posts_tag")
	public ForumTag mForumTag;

	public ForumTag getForumTag() {
		return mForumTag;
	}

	public void setForumTag(ForumTag forumTag) {
		this.mForumTag = forumTag;
	}

}
