/*
 * Holds the forum tag list from a tag list response.
 */
package eu.dralania.cde.socialwall.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.socialwall.model.ForumTag;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetForumTagListResult extends ApiBaseDataResult {

	/**
	 * Bound to "forum_posts_tags", the same key the per-post tag results use; null if the response
	 * omits it.
	 */
	@Expose
	@SerializedName("forum_posts_tags")
	public List<ForumTag> mForumTagList = null;

	public List<ForumTag> getForumTagList() {
		return mForumTagList;
	}

	public void setForumTagList(List<ForumTag> forumTagList) {
		this.mForumTagList = forumTagList;
	}

}
