/*
 * Asks for the meta tags of one forum post by id; unlike the current tag request, it takes no
 * paging values.
 */
package eu.dralania.cde.socialwall.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetForumPostMetaTagListRequest extends ApiBaseRequest {

	public int mForumPostId;

	public GetForumPostMetaTagListRequest(int what, int forumPostId) {
		super(what);
		this.mForumPostId = forumPostId;
	}

	public int getForumPostId() {
		return mForumPostId;
	}

	public void setForumPostId(int forumPostId) {
		this.mForumPostId = forumPostId;
	}

}
