/*
 * Two tutorial states, mapped by Moshi's built-in enum handling by constant name.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TutorialState {
    DEFAULT,
    FINISHED,
}
