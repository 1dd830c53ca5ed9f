package navigation

/**
 * The moves of the sign-in and sign-up screens, each named for the action of the navigation graph
 * that it takes (AppNavigator implements them).
 */
interface AuthTokenStore {
    /** Sign-in (5): the terms, to read only. */
    fun openDestination300WithoutActionButtons()

    /** Sign-in (5): the privacy policy, to read only. */
    fun openDestination310WithoutActionButtons()

    /** Sign-in (5): building clarification for the e-mail. */
    fun openDestination301WithEmail(userEmail: String)

    /** Sign-in (5): code verification for the e-mail. */
    fun openDestination302WithEmail(userEmail: String)

    /** Sign-in (5): the e-mail may not register. */
    fun openDestination303()

    /** Sign-in (5): the dashboard. */
    fun openDestination304()

    /** Sign-up (12): the dashboard. */
    fun openDestination305()

    /** Sign-up (12): back to sign-in. */
    fun openDestination306()

    /** Sign-up success (13): the dashboard. */
    fun openDestination307()

    /** Forbidden e-mail (7): back to sign-in. */
    fun openDestination400()

    /** Code verification (10): sign-up. */
    fun openDestination401()

    /** Code verification (10): the dashboard. */
    fun openDestination402()

    /** Code verification (10): the special-offer permission. */
    fun openDestination403()

    /** Building clarification (8): the dashboard. */
    fun openDestination406()

    /** Building clarification (8): code verification for the e-mail. */
    fun openDestination407WithEmail(userEmail: String)

    /** Privacy policy (9): code verification for the e-mail. */
    fun openDestination500WithEmail(userEmail: String)

    /** Privacy policy (9): the dashboard, once an updated policy is accepted. */
    fun openDestination501()

    /** Terms (6): back to sign-in once the updated terms are accepted. */
    fun openDestination503()

    /** The graph has no password screen (sign-in is by e-mail code), so this stays where it is. */
    fun navigateToForgotPassword() {}
}
