package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonClass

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
}
