/*
 * Carries a tag to post as a ForumTagModel, while the matching result returns a ForumTag instead.
 */
package eu.dralania.cde.socialwall.rest;

import eu.dralania.cde.socialwall.model.ForumTagModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostForumTagRequest extends ApiBaseRequest {

	public ForumTagModel mForumTagModel;

	public PostForumTagRequest(int what, ForumTagModel forumTagModel) {
		super(what);
		this.mForumTagModel = forumTagModel;
	}

	public ForumTagModel getForumTagModel() {
		return mForumTagModel;
	}

	public void setForumTagModel(ForumTagModel forumTagModel) {
		this.mForumTagModel = forumTagModel;
	}

}
