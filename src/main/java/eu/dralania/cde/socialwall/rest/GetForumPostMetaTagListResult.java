/*
 * Holds the meta tag list returned for a forum post.
 */
package eu.dralania.cde.socialwall.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.socialwall.model.ForumTag;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetForumPostMetaTagListResult extends ApiBaseDataResult {

	/**
	 * Bound to "forum_posts_tags", the same key the current tag and tag list results read, so one
	 * response shape fills all three; null if absent.
	 */
	@Expose
	@SerializedName("forum_posts_tags")
	public List<ForumTag> mForumPostsTagList = null;

	public List<ForumTag> getForumPostsTagList() {
		return mForumPostsTagList;
	}

	public void setForumPostsTagList(List<ForumTag> forumPostsTagList) {
		this.mForumPostsTagList = forumPostsTagList;
	}

}
