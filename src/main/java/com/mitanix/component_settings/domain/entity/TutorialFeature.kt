/*
 * Gives each tutorial feature the Android resources for its page: a string for the title, a string
 * for the description and a drawable for the background. A screen can build a whole page from the
 * constant alone.
 */
package com.mitanix.component_settings.domain.entity

import com.mitanix.component_settings.R

/**
 * The features that have a page in the tutorial (its title, text and background picture); the
 * settings name them in lower case.
 */
enum class TutorialFeature(val titleResId: Int, val descriptionResId: Int, val imageResId: Int) {
    /**
     * Each constant passes its ids in constructor order: title, description, image. Swapping two
     * string ids would still compile but would show the wrong text.
     */
    TUTORIAL_ACCESS(R.string.tutorial_access_title, R.string.tutorial_access_description, R.drawable.tutorial_image_access),
    TUTORIAL_CANTEENS(R.string.tutorial_canteens_title, R.string.tutorial_canteens_description, R.drawable.tutorial_image_canteens),
    TUTORIAL_COMMUNITY(R.string.tutorial_community_title, R.string.tutorial_community_description, R.drawable.tutorial_image_community),
    TUTORIAL_GUESTBOOK(R.string.tutorial_guestbook_title, R.string.tutorial_guestbook_description, R.drawable.tutorial_image_guestbook),
    TUTORIAL_PARKING(R.string.tutorial_parking_title, R.string.tutorial_parking_description, R.drawable.tutorial_image_parking),
    TUTORIAL_REPORT(R.string.tutorial_report_title, R.string.tutorial_report_description, R.drawable.tutorial_image_report),
    TUTORIAL_RESERVATIONS(R.string.tutorial_reservations_title, R.string.tutorial_reservations_description, R.drawable.tutorial_image_reservations)
}
