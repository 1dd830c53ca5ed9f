/*
 * Pages through the tags for one post, whose id is the constructor's last argument.
 */
package eu.dralania.cde.socialwall.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetForumPostCurrentTagListRequest extends ApiBasePagingRequest {

	public int mPostId;

	public GetForumPostCurrentTagListRequest(int what, Integer page, Integer limit, Integer offset, int mForumPostId) {
		// The base receives page, offset, limit, while callers pass page, limit, offset.
		super(what, page, offset, limit);
		mPostId = mForumPostId;
	}

	public int getPostId() {
		return mPostId;
	}

	public void setPostId(int postId) {
		this.mPostId = postId;
	}

}
