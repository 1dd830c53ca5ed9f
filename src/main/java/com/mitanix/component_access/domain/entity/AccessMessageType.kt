package com.mitanix.component_access.domain.entity

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.mitanix.component_access.R

/**
 * The kind of an access message, which also gives its look: the background colour and the icon
 * shown before its text. Primary and Secondary messages are the ones the dashboard's message
 * widget shows.
 */
sealed class AccessMessageType(@ColorRes val colorRes: Int, @DrawableRes val iconRes: Int? = null) {
    data object Info : AccessMessageType(R.color.access_message_info, R.drawable.ic_access_message_info)
    data object Warning : AccessMessageType(R.color.access_message_warning, R.drawable.ic_access_message_warning)
    data object Alert : AccessMessageType(R.color.access_message_alert, R.drawable.ic_access_message_warning)
    data object Error : AccessMessageType(R.color.access_message_alert, R.drawable.ic_access_message_warning)
    data object Primary : AccessMessageType(R.color.access_message_primary)
    data object Secondary : AccessMessageType(R.color.access_message_secondary)

    /** A section of the access screen, such as the choice of the card type to use. */
    sealed class Section : AccessMessageType(R.color.access_message_secondary) {
        data object CARD_TYPE : Section()
    }

    /** A message shown on an access card in place of the card. */
    sealed class Card : AccessMessageType(R.color.card_inner_default) {
        data object Default : Card()
    }

    /** A message that opens with a bold header, shown on an access card in place of the card. */
    sealed class Header : AccessMessageType(R.color.card_inner_default) {
        data object Default : Header()
    }

    /** A message in the given colour, with an optional image. */
    class Message(@ColorRes icon: Int, @DrawableRes image: Int? = null) : AccessMessageType(icon, image)
}
