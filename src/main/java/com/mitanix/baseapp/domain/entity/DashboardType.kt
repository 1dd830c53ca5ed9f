package com.mitanix.baseapp.domain.entity

import app.analytics.AnalyticsScreen
import com.squareup.moshi.JsonClass
import resources.StringIds

/**
 * No generated adapter is used. Moshi's standard enum handling matches constant names such as
 * MAINBOARD, not apiType.
 */
@JsonClass(generateAdapter = false)
enum class DashboardType(val apiType: String?, val titleRes: Int, val analyticsScreen: AnalyticsScreen) {
    /**
     * apiType, title resource and analytics screen travel together, so each tab carries all three.
     */
    MAINBOARD("home", StringIds.homeTitle, HomeScreen),
    AMENITIES("amenities", StringIds.amenitiesTitle, AmenitiesScreen),
    ABOUT("about", StringIds.aboutTitle, AboutScreen),
    PROFILE("profile", StringIds.profileTitle, ProfileScreen)
    ;

    object HomeScreen : AnalyticsScreen {
        override val title: String = "Home"
    }

    object AmenitiesScreen : AnalyticsScreen {
        override val title: String = "Amenities"
    }

    object AboutScreen : AnalyticsScreen {
        override val title: String = "About"
    }

    object ProfileScreen : AnalyticsScreen {
        override val title: String = "Profile"
    }
}
