/*
 * Lists tutorial screens for analytics; each object passes a fixed name to the sealed base, which
 * returns it unchanged as the screen name.
 */
package analytics.event

import app.analytics.AnalyticsScreen

sealed class TutorialEvent(private val name: String) : AnalyticsScreen {

    override val screenName: String
        get() = name

    data object TutorialIntro : TutorialEvent("Tutorial_Intro")

    /**
     * Names are returned verbatim, so Tutorial_Intro and Tutorial_access keep their differing
     * capitalization.
     */
    data object TutorialAccess : TutorialEvent("Tutorial_access")

    data object TutorialReport : TutorialEvent("Tutorial_report")

    data object TutorialParking : TutorialEvent("Tutorial_parking")

    data object TutorialGuestbook : TutorialEvent("Tutorial_guestbook")

    data object TutorialReservations : TutorialEvent("Tutorial_reservations")

    data object TutorialCommunity : TutorialEvent("Tutorial_community")

    data object TutorialCanteens : TutorialEvent("Tutorial_canteens")
}
