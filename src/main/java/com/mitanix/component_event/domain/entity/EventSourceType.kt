package com.mitanix.component_event.domain.entity

import icons.ForumIconRes

/**
 * INTERNAL has no icon, so iconDrawableResId can be null.
 */
enum class EventSourceType(val iconDrawableResId: Int? = null) {
  FACEBOOK(ForumIconRes.ic_facebook),
  EVENTBRITE(ForumIconRes.ic_eventbrite),
  INTERNAL
}
