/*
 * Holds one page of forum posts, plus the paging data read from the same response.
 */
package eu.dralania.cde.socialwall.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.socialwall.model.ForumPost;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetForumPostListResult extends ApiBaseDataResult {

	/**
	 * Bound to the JSON key "forum_posts"; stays null if the response has no such key.
	 */
	@Expose
	@SerializedName("forum_posts")
	public List<ForumPost> mForumPostList = null;

	/**
	 * Bound to the JSON key "paging", read from the same response as the post list.
	 */
	@Expose
	@SerializedName("paging")
	public Paging mPaging;

	public List<ForumPost> getForumPostList() {
		return mForumPostList;
	}

	public Paging getPaging() {
		return mPaging;
	}

	public void setForumPostList(List<ForumPost> forumPostList) {
		this.mForumPostList = forumPostList;
	}

	public void setPaging(Paging paging) {
		this.mPaging = paging;
	}

}
