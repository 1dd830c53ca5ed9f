package app.analytics.events

import app.analytics.AnalyticsEventName
import app.analytics.AnalyticsScreen

/** The outcome of a change to the user's access cards (which badge is active). */
sealed class AccessEvent(override val eventName: String) : AnalyticsEventName {
    data object SuccessEvent : AccessEvent("access_card_change_success")
    data object FailureEvent : AccessEvent("access_card_change_failure")
}

/** The access card screens, as the access events name them. */
sealed class AccessScreen(override val screenName: String) : AnalyticsScreen {
    data object AccessCards : AccessScreen("access_cards")
    data object SingleBadge : AccessScreen("access_single_badge")
    data object SettingsCardDialog : AccessScreen("access_settings_card")
    data object PlasticCard : AccessScreen("access_plastic_card")
    data object WalletCard : AccessScreen("access_wallet_card")
    data object VirtualCard : AccessScreen("access_virtual_card")
}
