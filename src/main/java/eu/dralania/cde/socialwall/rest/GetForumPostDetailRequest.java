/*
 * Asks for the detail of one forum post, identified by id, under the request code passed to the
 * base as what.
 */
package eu.dralania.cde.socialwall.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetForumPostDetailRequest extends ApiBaseRequest {

	public int mForumPostId;

	public GetForumPostDetailRequest(int what, int forumPostId) {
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
