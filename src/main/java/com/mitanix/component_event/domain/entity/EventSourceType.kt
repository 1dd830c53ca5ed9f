/*
 * Names an event's origin, each with an optional icon; INTERNAL has none.
 */
package com.mitanix.component_event.domain.entity

import com.mitanix.component_event.R

enum class EventSourceType(val iconDrawableResId: Int? = null) {
  FACEBOOK(R.drawable.ic_event_source_facebook),
  EVENTBRITE(R.drawable.ic_event_source_eventbrite),
  INTERNAL
}
