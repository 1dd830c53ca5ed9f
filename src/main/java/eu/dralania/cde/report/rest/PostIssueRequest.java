package eu.dralania.cde.report.rest;

import eu.dralania.cde.report.model.PostIssueModel;
import eu.dralania.core.rest.ApiBaseRequest;

/**
 * Request object related to PostIssueResult.
 * <p>Result object: {@link PostIssueResult}</p>
 *
 * @see PostIssueResult
 */
public class PostIssueRequest extends ApiBaseRequest {

    /**
     * Holds the issue payload reference exactly as passed in; it is never copied.
     */
    public PostIssueModel mData;


    /**
     * Nothing checks data for null. The reference is stored as given.
     */
    public PostIssueRequest(int apiVersion, PostIssueModel data) {
        super(apiVersion);
        mData = data;
    }


    public PostIssueModel getData() {
        return mData;
    }
}
