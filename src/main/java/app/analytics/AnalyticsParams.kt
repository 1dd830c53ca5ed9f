package app.analytics

/** The event names that the sign-in steps report their outcome under (logActionResult's eventName). */
sealed class AnalyticsParams(override val eventName: String) : AnalyticsEventName {
    data object Cancel : AnalyticsParams("SignInEvents")
    data object ChallengeEventName : AnalyticsParams("ChallengeCodeEvents")
    data object CodeVerification : AnalyticsParams("CodeVerificationEvents")
    data object Verification : AnalyticsParams("VerificationEvents")
    data object LocationEventName : AnalyticsParams("LocationEvents")
    data object ResendEventName : AnalyticsParams("ResendCodeEvents")
    data object ResetStateEventName : AnalyticsParams("ContinueAnonymouslyEvents")
}
