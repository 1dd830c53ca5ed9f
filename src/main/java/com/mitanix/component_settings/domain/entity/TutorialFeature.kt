package com.mitanix.component_settings.domain.entity

import com.mitanix.component_settings.R

/**
 * The features that have a page in the tutorial; the settings name them in lower case.
 */
enum class TutorialFeature(val titleResId: Int, val descriptionResId: Int) {
    TUTORIAL_ACCESS(R.string.tutorial_access_title, R.string.tutorial_access_description),
    TUTORIAL_CANTEENS(R.string.tutorial_canteens_title, R.string.tutorial_canteens_description),
    TUTORIAL_COMMUNITY(R.string.tutorial_community_title, R.string.tutorial_community_description),
    TUTORIAL_GUESTBOOK(R.string.tutorial_guestbook_title, R.string.tutorial_guestbook_description),
    TUTORIAL_PARKING(R.string.tutorial_parking_title, R.string.tutorial_parking_description),
    TUTORIAL_REPORT(R.string.tutorial_report_title, R.string.tutorial_report_description),
    TUTORIAL_RESERVATIONS(R.string.tutorial_reservations_title, R.string.tutorial_reservations_description)
}
