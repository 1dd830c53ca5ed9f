package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonClass
import com.mitanix.baseapp.R

/**
 * The dashboard widget types, read from the widget's name. The dashboard keys its visibility
 * rules and view types by ordinal, so the order of the entries is part of the contract:
 * 0 access, 1/6/14 parking, 2 forum, 4 guest book, 5/9 reservations, 12 bookings, 20 invitations,
 * 23 lunch menu, 24/25 about, 26 metrics, 35 booking assets, 36 the single badge toggle.
 */
@JsonClass(generateAdapter = false)
enum class WidgetTypeJson(val authenticationRequired: Boolean = false, val hasMoreItem: Boolean = false) {
    ACCESS(authenticationRequired = true),
    PARKING_COUNTS(authenticationRequired = true),
    FORUM(hasMoreItem = true),
    NEWS(hasMoreItem = true),
    MESSAGE,
    RESERVATIONS_ACTIVE(authenticationRequired = true, hasMoreItem = true),
    LICENSE_PLATE(authenticationRequired = true),
    EVENTS(hasMoreItem = true),
    POLLS(hasMoreItem = true),
    RESERVATION_PRODUCTS(authenticationRequired = true, hasMoreItem = true),
    MARKET(hasMoreItem = true),
    SPECIAL_OFFERS(hasMoreItem = true),
    BOOKINGS(authenticationRequired = true, hasMoreItem = true),
    COMMUNITY(hasMoreItem = true),
    PARKING_USER_RESERVATIONS(authenticationRequired = true, hasMoreItem = true),
    COMPANIES(hasMoreItem = true),
    RESTAURANTS(hasMoreItem = true),
    NEIGHBORHOOD_RETAILERS(hasMoreItem = true),
    ONBOARDING,
    TRANSPORTS,
    INVITATIONS(authenticationRequired = true, hasMoreItem = true),
    PROFILE,
    NOT_SIGNED_USER,
    LUNCHMENU,
    ABOUT_GUIDES(hasMoreItem = true),
    ABOUT_DOCUMENTS(hasMoreItem = true),
    METRICS,
    ABOUT_CONTACTS(hasMoreItem = true),
    ABOUT_BUILDINGS,
    ABOUT_APP,
    GALLERY,
    PENDING_USER,
    AMENITIES_EMPTY,
    CONTENT_BLOCK(hasMoreItem = true),
    WHAT_NOW,
    BOOKING_ASSETS(authenticationRequired = true, hasMoreItem = true),
    SINGLE_BADGE_TOGGLE(authenticationRequired = true),
    ;

    /** The title a widget of this type shows when it has none of its own; null: no title. */
    val nameResId: Int? get() = titles[this]

    /** A list widget's header opens the whole list. */
    val isHeaderClickable: Boolean get() = hasMoreItem

    /** The height of the widget's cards where they fill the widget's width. */
    val preferredHeight: Int get() = R.dimen.widget_preferred_height

    private companion object {
        val titles = mapOf(
            FORUM to R.string.widget_title_forum, NEWS to R.string.widget_title_news,
            RESERVATIONS_ACTIVE to R.string.widget_title_reservations, EVENTS to R.string.widget_title_events,
            POLLS to R.string.widget_title_polls, RESERVATION_PRODUCTS to R.string.widget_title_reservation_products,
            MARKET to R.string.widget_title_market, SPECIAL_OFFERS to R.string.widget_title_special_offers,
            BOOKINGS to R.string.widget_title_bookings, COMMUNITY to R.string.widget_title_community,
            LICENSE_PLATE to R.string.widget_title_license_plates, PARKING_USER_RESERVATIONS to R.string.widget_title_parking_reservations, PARKING_COUNTS to R.string.widget_title_parking,
            COMPANIES to R.string.widget_title_companies, RESTAURANTS to R.string.widget_title_restaurants,
            NEIGHBORHOOD_RETAILERS to R.string.widget_title_retailers, TRANSPORTS to R.string.widget_title_transports,
            INVITATIONS to R.string.widget_title_invitations, LUNCHMENU to R.string.widget_title_lunch_menu,
            ABOUT_GUIDES to R.string.widget_title_guides, ABOUT_DOCUMENTS to R.string.widget_title_documents,
            METRICS to R.string.widget_title_metrics, ABOUT_CONTACTS to R.string.widget_title_contacts,
            ABOUT_BUILDINGS to R.string.widget_title_buildings, GALLERY to R.string.widget_title_gallery,
            WHAT_NOW to R.string.widget_title_what_now, BOOKING_ASSETS to R.string.widget_title_booking_assets,
        )
    }
}
