package app.analytics

/** Where a sign-in step's event happened (logActionResult's context). */
sealed class EventFieldGroup(override val context: String) : AnalyticsContext {
    data object Auth : EventFieldGroup("auth")
    data object SignIn : EventFieldGroup("sign_in")
    data object Verification : EventFieldGroup("verification")
    data object EventParamSet : EventFieldGroup("agreements")
}
