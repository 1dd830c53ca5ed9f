package navigation

/** The moves of the report screens, named for the graph's actions (AppNavigator implements them). */
interface ReportNavigator {
    /** Create a report (21): the report sent (22). */
    fun openDestination1100()

    /** Create a report (21): the web view dialog (70). */
    fun openDestination1102()

    /** Create a report (21): a new report. */
    fun openDestination1103()

    /** Report sent (22): the dashboard. */
    fun openDestination1101()
}
