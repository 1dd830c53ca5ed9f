/*
 * Wraps a PostReportModel together with the api version passed to ApiBaseRequest, so a report
 * built on the client travels as a single request object.
 */
package eu.dralania.cde.report.rest;

import eu.dralania.cde.report.model.PostReportModel;
import eu.dralania.core.rest.ApiBaseRequest;

/**
 * Request object related to PostReportResult.
 * <p>Result object: {@link PostReportResult}</p>
 *
 * @see PostReportResult
 */
public class PostReportRequest extends ApiBaseRequest {
    public PostReportModel mReport;


    public PostReportRequest(int apiVersion, PostReportModel data) {
        super(apiVersion);
        mReport = data;
    }


    public PostReportModel getReport() {
        return mReport;
    }


    /**
     * Swaps the wrapped model after construction.
     */
    public void setReport(PostReportModel report) {
        mReport = report;
    }

}
