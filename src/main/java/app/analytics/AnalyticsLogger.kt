/*
 * Turns app activity into Firebase Analytics events and builds support text. logWidgetIntent pulls
 * a widget action and context out of intent extras and hands them to logActionResult.
 * logActionResult fills a Bundle and passes it to logEventWithUser only when an event name is
 * given. logEventWithUser resolves preferences, the signed-in user and the site list from
 * ServiceLocator on every call, refreshes the user id and properties, and then logs.
 */
package app.analytics

import android.content.Intent
import android.os.Bundle
import androidx.security.crypto.EncryptedSharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.PreferenceKey
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.analytics.event.ActionResultType
import app.di.ServiceLocator
import app.util.ifBothNonNull

/**
 * Pairs a widget type with a lowercase name and a category object. Some types share a name:
 * COMPANIES and NEIGHBORHOOD_RETAILERS both give "neighbour", so the name alone does not identify
 * the widget. Unlisted types return null.
 */
fun screenMapping(widgetName: WidgetTypeJson): LogTarget? {
    return when (widgetName) {
        WidgetTypeJson.FORUM -> "post" to EventCategory
        WidgetTypeJson.COMMUNITY -> "forum" to EventCategory
        WidgetTypeJson.LUNCHMENU -> "lunchmenu" to EventCategory
        WidgetTypeJson.EVENTS -> "event" to EventCategory
        WidgetTypeJson.COMPANIES -> "neighbour" to EventCategory
        WidgetTypeJson.POLLS -> "poll" to EventCategory
        WidgetTypeJson.METRICS -> "metric" to EventCategory
        WidgetTypeJson.ONBOARDING -> "guide" to EventCategory
        WidgetTypeJson.RESTAURANTS -> "restaurant" to EventCategory
        WidgetTypeJson.ABOUT_DOCUMENTS -> "document" to EventCategory
        WidgetTypeJson.ABOUT_CONTACTS -> "contact" to EventCategory
        WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> "neighbour" to EventCategory
        WidgetTypeJson.PROFILE -> "profile" to EventCategory
        WidgetTypeJson.ABOUT_GUIDES -> "guide" to EventCategory
        WidgetTypeJson.NEWS -> "news" to EventCategory
        WidgetTypeJson.MARKET -> "market" to EventCategory
        WidgetTypeJson.ABOUT_BUILDINGS -> "building" to EventCategory
        WidgetTypeJson.SPECIAL_OFFERS -> "offer" to EventCategory
        WidgetTypeJson.ABOUT_APP -> "app" to EventCategory
        // The reservation, invitation and parking types use ReservationEventCategory instead of
        // EventCategory.
        WidgetTypeJson.RESERVATION_PRODUCTS -> "reservation_item" to ReservationEventCategory
        WidgetTypeJson.RESERVATIONS_ACTIVE -> "reservation" to ReservationEventCategory
        WidgetTypeJson.INVITATIONS -> "invitation" to ReservationEventCategory
        WidgetTypeJson.PARKING_COUNTS -> "parking_counts" to ReservationEventCategory
        WidgetTypeJson.PARKING_USER_RESERVATIONS -> "parking_reservation" to ReservationEventCategory
        WidgetTypeJson.CONTENT_BLOCK -> "content_block" to EventCategory
        else -> null
    }
}

/**
 * Starts with two line breaks so the result can be appended after other text; a null userUuid is
 * printed as the word null by the string template.
 */
fun buildTroubleshootingInfo(userUuid: String?): String {
    val buildingConfig = BuildingConfig
    return "\n\n\u2014 troubleshooting info for app developers \u2014\nUser uuid: ${userUuid}\nApp version: ${buildingConfig.appVersionName}\nComplex: ${buildingConfig.buildingName}\n"
}

fun FirebaseAnalytics.logEventWithUser(
    event: AnalyticsEventName,
    screen: AnalyticsScreen?,
    bundle: Bundle,
) {
    val prefs: EncryptedSharedPreferences = ServiceLocator.get()
    val account: SignedInUserRepository = ServiceLocator.get()
    val siteList: SiteListRepository = ServiceLocator.get()
    // Values are read on each call, so the properties follow whoever is signed in now; with no
    // user, null is passed for id, tenant and company.
    setUserId(account.valueState.value?.uuid)
    setUserProperty("user_tenant", account.valueState.value?.company?.uuid)
    setUserProperty("user_company", account.valueState.value?.company?.name)
    setUserProperty("site_uuid", siteList.siteUuid())
    // Written even when screen is null, in which case the value is null.
    bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screen?.screenName)
    // Only send pseudo ID as analytics param if enabled in settings
    if(prefs.getBoolean(PreferenceKey.USER_PSEUDO_ID_ENABLED.key, false))  FirebaseInstallations.getInstance().id.addOnSuccessListener {
        bundle.putString("user_pseudo_id", it)
        logEvent(event.eventName, bundle)
    } else logEvent(event.eventName, bundle)
}

fun FirebaseAnalytics.logActionResult(
    actionResultType: ActionResultType = ActionResultType.EventSuccess,
    id: String? = null,
    action: AnalyticsAction? = null,
    context: AnalyticsContext? = null,
    eventName: AnalyticsEventName? = null,
    screen: AnalyticsScreen? = null,
    imageId: String? = null
) {
    val bundle = Bundle()
    action?.let { bundle.putString("action", it.actionName) }
    // For example, ActionInvalidForm yields actionResult=error with errorReason=invalidForm, and
    // EventFailure yields error with networkError.
    if(actionResultType == ActionResultType.EventSuccess) bundle.putString("actionResult", "success")
    else if(actionResultType == ActionResultType.ActionInvalidForm) {
        bundle.putString("actionResult", "error")
        bundle.putString("errorReason", "invalidForm")
    }
    else if(actionResultType == ActionResultType.EventFailure){
        bundle.putString("actionResult", "error")
        bundle.putString("errorReason", "networkError")
    }
    context?.let { bundle.putString("context", it.context) }
    id?.let { bundle.putString("id", it) }
    imageId?.let { bundle.putString("image_id", it) }

    // With the default null eventName the bundle is built but nothing is logged.
    eventName?.let {
        logEventWithUser(
            eventName,
            screen,
            bundle
        )
    }
}

fun FirebaseAnalytics.logWidgetIntent(
    intent: Intent?
) {
    // The as? casts turn a missing extra, or one of another type, into null.
    val action = intent?.extras?.getSerializable("widgetAnalyticsAction") as? WidgetAction
    val widgetContext = intent?.extras?.getSerializable("widgetAnalyticsContext") as? WidgetContext
    // Widget intents are reported as EventSuccess under WidgetEventName, with no screen.
    ifBothNonNull(
        action,
        widgetContext
    ) { widgetAnalyticsAction, widgetAnalyticsContext ->
        logActionResult(
            ActionResultType.EventSuccess,
            action = widgetAnalyticsAction,
            context = widgetAnalyticsContext,
            eventName = WidgetEventName
        )
    }


}
