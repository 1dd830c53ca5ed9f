package com.mitanix.base.domain.entity

import com.squareup.moshi.JsonClass

/**
 * Groups branding options: nullable splash screen and dashboard variants, and flags for gradients
 * on the splash screen, dashboard and profile. The two nested enums have the same three values but
 * are separate types, so their values cannot be used in place of each other.
 */
data class BrandPlus(
    val splashScreenType: SplashScreenType?,
    val dashboardType: DashboardType?,
    val gradientSplashscreen: Boolean,
    val gradientDashboard: Boolean,
    val gradientProfile: Boolean
) {
    @JsonClass(generateAdapter = false)
    enum class DashboardType {
        SIMPLE, STANDARD, CUSTOM
    }

    @JsonClass(generateAdapter = false)
    enum class SplashScreenType {
        SIMPLE, STANDARD, CUSTOM
    }

    override fun toString(): String {
        return "BrandPlus(splashScreenTyp=$splashScreenType, dashboardType=$dashboardType, gradientSplashscreen=$gradientSplashscreen, gradientDashboard=$gradientDashboard, gradientProfile=$gradientProfile)"
    }
}
