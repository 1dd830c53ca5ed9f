/*
 * Pages through forum posts with an optional tag list and a dashboard flag; getForumTagIdList
 * turns the tag objects into a plain list of ids.
 */
package eu.dralania.cde.socialwall.rest;

import eu.dralania.cde.socialwall.model.ForumTag;
import eu.dralania.core.rest.ApiBasePagingRequest;

import java.util.ArrayList;
import java.util.List;

public class GetForumPostListRequest extends ApiBasePagingRequest {

	/**
	 * A null or empty list makes getForumTagIdList return null.
	 */
	public List<ForumTag> mForumTagList = null;
	public boolean mForDashboard;

	public GetForumPostListRequest(int what, Integer page, Integer limit, Integer offset, List<ForumTag> forumTagList, boolean forDashboard) {
		// The base receives page, offset, limit, while callers pass page, limit, offset.
		super(what, page, offset, limit);
		this.mForumTagList = forumTagList;
		this.mForDashboard = forDashboard;
	}

	/**
	 * Maps each tag to its id in list order and keeps duplicates, so tags with ids 3, 7, 3 give
	 * [3, 7, 3]; returns null, not an empty list, when there are no tags.
	 */
	public List<Integer> getForumTagIdList() {
		if (mForumTagList == null || mForumTagList.isEmpty())
			return null;
		List<Integer> result = new ArrayList<>();
		for (ForumTag forumTag : mForumTagList) {
			result.add(forumTag.getId());
		}
		return result;
	}

	public boolean isForDashboard() {
		return mForDashboard;
	}

	public void setForDashboard(boolean forDashboard) {
		this.mForDashboard = forDashboard;
	}

}
