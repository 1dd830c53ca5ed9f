/*
 * Kinds of add-on field; Moshi maps JSON strings by constant name.
 */
package com.mitanix.component_reservation.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ReservationAddOnFieldType {
  TOGGLE,
  TEXT_FIELD,
  NUMBER_FIELD,
  TEXT_AREA,
  LISTBOX,
  TEXT,
}
