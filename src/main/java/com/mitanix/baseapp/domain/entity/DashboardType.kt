/*
 * Pairs each dashboard section with a lowercase apiType string, a title string resource and an
 * analytics screen object. Each nested object implements AnalyticsScreen with a constant
 * screenName, one per constant. apiType is nullable in the constructor, although all four
 * constants pass a value.
 */
package com.mitanix.baseapp.domain.entity

import app.analytics.AnalyticsScreen
import com.squareup.moshi.JsonClass
import com.mitanix.baseapp.R

@JsonClass(generateAdapter = false)
enum class DashboardType(val apiType: String?, val titleRes: Int, val analyticsScreen: AnalyticsScreen) {
    MAINBOARD("home", R.string.dashboard_home_title, HomeScreen),
    AMENITIES("amenities", R.string.dashboard_amenities_title, AmenitiesScreen),
    ABOUT("about", R.string.dashboard_about_title, AboutScreen),
    PROFILE("profile", R.string.dashboard_profile_title, ProfileScreen)
    ;

    object HomeScreen : AnalyticsScreen {
        override val screenName: String = "Home"
    }

    object AmenitiesScreen : AnalyticsScreen {
        override val screenName: String = "Amenities"
    }

    object AboutScreen : AnalyticsScreen {
        override val screenName: String = "About"
    }

    object ProfileScreen : AnalyticsScreen {
        override val screenName: String = "Profile"
    }
}
