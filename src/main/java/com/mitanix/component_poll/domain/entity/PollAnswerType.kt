/*
 * Answer modes; SINGLE makes PollItemViewModel.selectAnswer clear the other picks.
 */
package com.mitanix.component_poll.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PollAnswerType {
    SINGLE, MULTIPLE
}
