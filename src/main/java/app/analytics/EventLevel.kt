/*
 * Gives each sign-in step the screen class analytics reports. The strings repeat: SiteScreenName
 * and Warning both send SignIn, Info and ResendCodeScreenName send CodeVerification, Verification
 * and AnalyticsParamFlag send SignUp, so reports merge each pair while code still tells the
 * objects apart.
 */
package app.analytics

/** The sign-in screens as analytics reports them (a screen's analyticsScreen, logActionResult's screen). */
sealed class EventLevel(override val screenName: String) : AnalyticsScreen {
    data object SiteScreenName : EventLevel("SignIn")
    data object Warning : EventLevel("SignIn")
    data object Error : EventLevel("SsoSignIn")
    data object Info : EventLevel("CodeVerification")
    data object ResendCodeScreenName : EventLevel("CodeVerification")
    data object LocationScreenName : EventLevel("BuildingClarification")
    data object ChallengeScreenName : EventLevel("PrivacyPolicy")
    data object TermsScreenName : EventLevel("TermsAndConditions")
    data object Verification : EventLevel("SignUp")
    data object AnalyticsParamFlag : EventLevel("SignUp")
    data object SignUpSuccessFlag : EventLevel("SignUpSuccess")
    data object ForbiddenEmail : EventLevel("ForbiddenEmail")
    data object WebViewDialog : EventLevel("WebView")
    data object QrCodeDialog : EventLevel("QrCode")
}
