/*
 * Pages through the comments of one forum post, whose id is final and fixed at construction.
 */
package eu.dralania.cde.socialwall.rest;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetForumPostCommentListRequest extends ApiBasePagingRequest {

	public final int forumPostId;

	public GetForumPostCommentListRequest(int what, int forumPostId, Integer page, Integer limit, Integer offset) {
        // The base receives page, offset, limit, while callers pass page, limit, offset.
        super(what, page, offset, limit);
        this.forumPostId = forumPostId;
    }

	public int getForumPostId() {
		return forumPostId;
	}

}
