/*
 * Lists the report flow's screens, each sending analytics a fixed screen name that starts with
 * Report_.
 */
package analytics

import app.analytics.AnalyticsScreen

sealed class ReportState(override val screenName: String) : AnalyticsScreen {
    data object Create : ReportState("Report_Report")
    data object ReportSent : ReportState("Report_ReportSent")
    data object NotVerified : ReportState("Report_NotVerified")
    data object NotLoggedIn : ReportState("Report_NotLoggedIn")
}
