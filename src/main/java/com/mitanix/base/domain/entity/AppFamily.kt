/*
 * Two app family values; Moshi codegen generates no adapter for this enum.
 */
package com.mitanix.base.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AppFamily {
    SWP,
    SLG
}
