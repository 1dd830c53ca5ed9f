/*
 * Lists the six widget layouts, which Moshi maps by constant name.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class WidgetLayoutJson {
  VERTICAL_FULL,
  HORIZONTAL,
  HORIZONTAL_FULL,
  HORIZONTAL_SMALL,
  GROUPED,
  CUSTOM
}
