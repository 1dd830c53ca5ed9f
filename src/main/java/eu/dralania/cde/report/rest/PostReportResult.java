package eu.dralania.cde.report.rest;

import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.report.model.Report;
import eu.dralania.core.rest.ApiBaseDataResult;

/**
 * Result object related to PostReportRequest.
 * <p>Request object: {@link PostReportRequest}</p>
 * @see PostReportRequest
 */
public class PostReportResult extends ApiBaseDataResult {
    /**
     * The report returned under the "report" key. It is null when the response omits that key.
     */
    @SerializedName("report")
    public Report report;

    public Report getReport() {
        return report;
    }

}
