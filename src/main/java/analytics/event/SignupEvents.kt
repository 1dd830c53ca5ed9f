/*
 * Defines signup analytics events, each exposing a fixed string as its event name.
 */
package analytics.event

import app.analytics.AnalyticsEventName

sealed class SignupEvents(private val name: String) : AnalyticsEventName {

    override val eventName: String
        get() = name

    data object SignUp : SignupEvents("SignupEvents")
}
