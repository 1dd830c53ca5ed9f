/*
 * Carries one page of issue categories from a list response, together with the Paging data that
 * describes that page. Both fields stay null when the response omits their keys.
 */
package eu.dralania.cde.report.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.report.model.IssueCategory;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

/**
 * Result object related to GetIssueCategoryListRequest.
 * <p>Request object: {@link GetIssueCategoryListRequest}</p>
 * @see GetIssueCategoryListRequest
 */
public class GetIssueCategoryListResult extends ApiBaseDataResult {
	@Expose
	@SerializedName("issue_categories")
	public List<IssueCategory> mIssueCategoryList = null;

	@Expose
	@SerializedName("paging")
	public Paging mPaging;


	/**
	 * Returns the list as held, so callers must handle null.
	 */
	public List<IssueCategory> getIssueCategoryList() {
		return mIssueCategoryList;
	}


	public Paging getPaging() {
		return mPaging;
	}

}
