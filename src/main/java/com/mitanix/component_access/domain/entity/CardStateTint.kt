package com.mitanix.component_access.domain.entity

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.mitanix.component_access.R

/**
 * The state a card dialog shows in its state header: the wireless icon before the title and the
 * title; a null title is the ready state's.
 */
sealed class CardStateTint(@DrawableRes val wirelessIcon: Int?, @StringRes val title: Int?) {
    /** A state of its own: the tint of the card, its background icon, the wireless icon and the title. */
    class Custom(@ColorRes val tint: Int, @DrawableRes val backgroundIcon: Int, @DrawableRes wirelessIcon: Int, @StringRes title: Int) :
        CardStateTint(wirelessIcon, title)

    data object Default : CardStateTint(R.drawable.ic_nfc_card, null)
    data object Unknown : CardStateTint(R.drawable.ic_card_info_info, R.string.card_state_unknown)
    data object Pending : CardStateTint(R.drawable.ic_wallet_test_info, R.string.card_state_pending)
    data object Suspended : CardStateTint(R.drawable.virtual_card_suspend_icon, R.string.card_state_suspended)
    data object Unlinked : CardStateTint(R.drawable.ic_card_info_info, R.string.card_state_unlinked)
}
