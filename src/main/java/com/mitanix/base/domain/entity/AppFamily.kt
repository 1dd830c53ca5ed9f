package com.mitanix.base.domain.entity

import reflect.KeyBuffer

/**
 * No adapter is generated for this enum.
 */
@KeyBuffer(generateAdapter = false)
enum class AppFamily {
    SWP,
    SLG
}
