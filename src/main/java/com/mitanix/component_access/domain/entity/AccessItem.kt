package com.mitanix.component_access.domain.entity

/**
 * A message of the access screen and the dashboard's message widget (what the dashboard calls an
 * access message). [message] and [subtitle] are a string resource id, a String or a
 * SpannableString. A message with a [dismissAction] can be closed.
 */
data class AccessItem(
    val type: AccessMessageType,
    val message: Any,
    val subtitle: Any? = null,
    val actions: List<AccessAction>? = null,
    val dismissAction: (() -> Unit)? = null
)
