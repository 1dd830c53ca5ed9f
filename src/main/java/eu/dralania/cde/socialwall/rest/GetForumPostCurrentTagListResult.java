/*
 * Holds the tag list returned for a post's current tags.
 */
package eu.dralania.cde.socialwall.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.socialwall.model.ForumTag;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetForumPostCurrentTagListResult extends ApiBaseDataResult {

	/**
	 * Bound to the JSON key "forum_posts_tags", the same key the meta tag and tag list results
	 * read; stays null if the response omits it.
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
