package com.mitanix.component_access.domain.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A button of an access message: its label, an optional icon on the [gravity] side
 * (Gravity.START or Gravity.END), whether it can be tapped and what a tap does.
 */
data class AccessAction(
    @StringRes val label: Int,
    @DrawableRes val iconRes: Int? = null,
    val gravity: Int? = null,
    val isEnabled: Boolean = true,
    val action: () -> Unit
)
