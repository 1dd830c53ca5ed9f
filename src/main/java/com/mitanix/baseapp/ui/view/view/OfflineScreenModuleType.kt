/*
 * Lists the features an offline screen can stand in front of. Each constant passes only its title
 * and whether it has a no-permission message, and every other id is fixed in the enum body. A
 * caller reads the ids for the state it shows and leaves that part unchanged where an id is null.
 */
package com.mitanix.baseapp.ui.view.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.mitanix.baseapp.R

/**
 * The feature an OfflineScreenView stands in front of: its title, and the texts, icons and button
 * labels of each state the view can show for it. A null id leaves that part as it was.
 */
enum class OfflineScreenModuleType(
    @StringRes val titleStringId: Int,
    @StringRes val noPermissionMessageStringId: Int? = R.string.offline_screen_no_permission_message,
) {
    RESERVATION(R.string.offline_screen_title_reservation),
    FORUM(R.string.offline_screen_title_forum),
    INVITATIONS(R.string.offline_screen_title_invitations),
    REPORT(R.string.offline_screen_title_report),
    EVENT(R.string.offline_screen_title_event),
    /**
     * These two pass null, so they have no no-permission message; the other constants keep the
     * default message id.
     */
    TERMS_AND_CONDITIONS(R.string.offline_screen_title_terms, null),
    PRIVACY_POLICY(R.string.offline_screen_title_privacy, null);

    /**
     * These ids are not constructor parameters, so each constant gets the same value; a
     * per-feature value would have to move into the constructor.
     */
    @StringRes val offlineStateMessageStringId: Int = R.string.offline_screen_offline_message
    @StringRes val offlineStateActionStringId: Int = R.string.offline_screen_offline_action

    @StringRes val needLoginMessageStringId: Int? = R.string.offline_screen_need_login_message
    @DrawableRes val needLoginIconDrawableId: Int? = R.drawable.ic_offline_screen_login
    @StringRes val needLoginActionStringId: Int? = R.string.offline_screen_need_login_action

    @StringRes val needVerifyMessageStringId: Int? = R.string.offline_screen_need_verify_message
    @DrawableRes val needVerifyIconDrawableId: Int? = R.drawable.ic_offline_screen_verify
    @StringRes val needVerifyActionStringId: Int? = R.string.offline_screen_need_verify_action

    @DrawableRes val noPermissionIconStringId: Int? = R.drawable.ic_offline_screen_no_permission

    @StringRes val verifyWaitingMessageStringId: Int? = R.string.offline_screen_verify_waiting_message
    @DrawableRes val verifyWaitingIconDrawableId: Int? = R.drawable.ic_offline_screen_verify
}
