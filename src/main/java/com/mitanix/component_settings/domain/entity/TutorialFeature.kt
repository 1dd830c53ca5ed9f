package com.mitanix.component_settings.domain.entity

/**
 * The features that have a page in the tutorial; the settings name them in lower case.
 */
enum class TutorialFeature {
    TUTORIAL_ACCESS,
    TUTORIAL_CANTEENS,
    TUTORIAL_COMMUNITY,
    TUTORIAL_GUESTBOOK,
    TUTORIAL_PARKING,
    TUTORIAL_REPORT,
    TUTORIAL_RESERVATIONS
}
