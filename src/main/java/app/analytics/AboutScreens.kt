/*
 * Each object fixes the screen name string that it reports through AnalyticsScreen, written in
 * Title_Case with underscores, such as Building_Info for BuildingInfo.
 */
package app.analytics

/** The about screens, as analytics reports them. */
sealed class AboutScreens(override val screenName: String) : AnalyticsScreen {
    data object BuildingInfo : AboutScreens("Building_Info")
    data object GuideList : AboutScreens("Guide_List")
    data object GuideDetail : AboutScreens("Guide_Detail")
    data object AboutApp : AboutScreens("About_App")
    data object AmenitiesFilter : AboutScreens("Amenities_Filter")
    data object AmenitiesMap : AboutScreens("Amenities_Map")
    data object RetailerList : AboutScreens("Retailer_List")
    data object RetailerDetail : AboutScreens("Retailer_Detail")
}
