package tracking

import app.analytics.AnalyticsContext

/** The kind of access card an action's result is logged for. */
sealed class CardCategory(override val context: String) : AnalyticsContext {
    data object PlasticCard : CardCategory("plastic_card")
    data object VirtualCard : CardCategory("virtual_card")
}
