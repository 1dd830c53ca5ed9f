/*
 * Lists widget actions as sealed objects; each supplies actionName, which logActionResult writes
 * under the "action" key.
 */
package app.analytics

/**
 * Also read from intent extras by logWidgetIntent; the cast there gives null unless the stored
 * value is a WidgetAction.
 */
sealed class WidgetAction(override val actionName: String) : AnalyticsAction {
    data object ReportInitiate : WidgetAction("ReportInitiate")
    data object InviteInitiate : WidgetAction("InviteInitiate")
    data object WidgetOpenDoor : WidgetAction("WidgetOpenDoor")
    data object WidgetNavigation : WidgetAction("WidgetNavigation")
    data object OrderTap : WidgetAction("OrderTap")

    data object CreateForumPost : WidgetAction("CreateForumPost")
    data object CreateReservationAction : WidgetAction("CreateReservationAction")
    data object CreateParkingReservationAction : WidgetAction("CreateParkingReservationAction")


}
