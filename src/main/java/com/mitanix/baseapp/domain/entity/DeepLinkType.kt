package com.mitanix.baseapp.domain.entity

import eu.dralania.cde.pragastudios.R

/**
 * The app's shortcuts: each opens the screen its deep link [typeName] names in the navigation
 * graph, and shows its labels and icon in the launcher.
 */
enum class DeepLinkType(
    val typeName: String,
    val shortLabelResId: Int,
    val longLabelResId: Int,
    val iconResId: Int
) {
    CREATE_FORUM_POST(
        "createForumItem",
        R.string.shortcut_create_forum_post_short,
        R.string.shortcut_create_forum_post_long,
        R.drawable.ic_shortcut_forum
    ),
    CREATE_FACILITY_REPORT(
        "createReport",
        R.string.shortcut_create_report_short,
        R.string.shortcut_create_report_long,
        R.drawable.ic_shortcut_report
    ),
    INVITE_GUEST(
        "inviteGuest",
        R.string.shortcut_invite_guest_short,
        R.string.shortcut_invite_guest_long,
        R.drawable.ic_shortcut_invite
    )
}
