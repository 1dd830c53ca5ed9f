package com.mitanix.library_access.domain.entity

import com.squareup.moshi.JsonClass

/**
 * The kind of a virtual card: a card of the app's own reader SDK, or one kept in Google Wallet.
 */
@JsonClass(generateAdapter = false)
enum class CardSubtype {
    default,
    google_wallet
}
