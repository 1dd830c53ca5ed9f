package tracking

import android.os.Bundle
import app.analytics.AnalyticsEventName
import app.analytics.AnalyticsScreen
import app.analytics.logEventWithUser
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs an application event, with no parameters beyond the user's, for the given screen. */
fun FirebaseAnalytics.logAppEvent(event: AnalyticsEventName, screen: AnalyticsScreen) =
    logEventWithUser(event, screen, Bundle())
