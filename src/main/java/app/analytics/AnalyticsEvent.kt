/*
 * Names analytics events; each object's eventName is the string that logEventWithUser sends to
 * Firebase.
 */
package app.analytics

sealed class AnalyticsEvent(override val eventName: String) : AnalyticsEventName {
    data object EventOpenPhotoGallery : AnalyticsEvent("OpenPhotoGallery")
    data object ScreenView : AnalyticsEvent("screen_view")
    data object ItemView : AnalyticsEvent("view_item")
}
