package eu.dralania.cde.report.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

/**
 * Result object related to PostIssueRequest.
 * <p>Request object: {@link PostIssueRequest}</p>
 * @see PostIssueRequest
 */
public class PostIssueResult extends ApiBaseDataResult {
}
