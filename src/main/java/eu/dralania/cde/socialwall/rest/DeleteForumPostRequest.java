/*
 * Carries the id of the forum post to delete, under the request code that the base request
 * receives as what.
 */
package eu.dralania.cde.socialwall.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class DeleteForumPostRequest extends ApiBaseRequest {

	public int mForumPostId;

	public DeleteForumPostRequest(int what, int forumPostId) {
		super(what);
		mForumPostId = forumPostId;
	}

	public int getForumPostId() {
		return mForumPostId;
	}

	public void setForumPostId(int forumPostId) {
		this.mForumPostId = forumPostId;
	}

}
