package app.event.model

import app.analytics.AnalyticsAction

/**
 * Each action name repeats its object name exactly; renaming an object leaves the reported
 * string unchanged.
 */
sealed class UiEvent(override val actionName: String) : AnalyticsAction {
    data object MoreLoad : UiEvent("MoreLoad")
    data object CardTap : UiEvent("CardTap")
    data object DetailView : UiEvent("DetailView")
    data object PollSwiped : UiEvent("PollSwiped")
    /**
     * Submit button tap action
     */
    data object SubmitTap : UiEvent("SubmitTap")
}
