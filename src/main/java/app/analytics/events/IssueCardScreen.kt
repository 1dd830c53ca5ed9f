package app.analytics.events

import app.analytics.AnalyticsScreen

/** The issue card dialog (59) and its tip pages, as its screen views name them. */
sealed class IssueCardScreen(override val screenName: String) : AnalyticsScreen {
    data object IssueCardDialog : IssueCardScreen("access_issue_card")
    data object TipFirst : IssueCardScreen("access_issue_card_tip_first")
    data object TipSecond : IssueCardScreen("access_issue_card_tip_second")
    data object TipThird : IssueCardScreen("access_issue_card_tip_third")
    data object TipFinal : IssueCardScreen("access_issue_card_tip_final")
    data object TipProvider : IssueCardScreen("access_issue_card_tip_provider")
    data object CardSetup : IssueCardScreen("access_issue_card_setup")
}
