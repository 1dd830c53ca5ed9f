/*
 * Two kinds of reservable item, PRODUCT or ASSET, without JSON annotation.
 */
package com.mitanix.component_reservation.domain.entity

enum class ReservationAssetType {
    PRODUCT,
    ASSET,
}
