/*
 * Holds one page of comments for a forum post, plus the paging data read from the same response.
 */
package eu.dralania.cde.socialwall.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.socialwall.model.Comment;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetForumPostCommentListResult extends ApiBaseDataResult {

	/**
	 * Bound to the JSON key "comments"; stays null when the response has no such key.
	 */
	@Expose
	@SerializedName("comments")
	public List<Comment> mCommentList = null;

	/**
	 * Bound to the JSON key "paging", read from the same response as the comment list.
	 */
	@Expose
	@SerializedName("paging")
	public Paging mPaging;

	public List<Comment> getCommentList() {
		return mCommentList;
	}

	public Paging getPaging() {
		return mPaging;
	}

	public void setCommentList(List<Comment> commentList) {
		this.mCommentList = commentList;
	}

	public void setPaging(Paging paging) {
		this.mPaging = paging;
	}

}
