/*
 * Distinguishes virtual from plastic cards; Moshi matches values by constant name.
 */
package com.mitanix.library_access.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class CardType {
    virtual,
    plastic,
}
