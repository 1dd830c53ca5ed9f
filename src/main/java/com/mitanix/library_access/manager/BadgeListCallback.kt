package com.mitanix.library_access.manager

import com.mitanix.library_access.data.json.response.BadgeDataJson

/**
 * The answer of ApiManager.loadBadgeList: the user's badges of a card provider, none, or an error.
 */
interface BadgeListCallback {

    fun onBadgesLoaded(badges: List<BadgeDataJson>)

    fun onEmpty()

    /** errorCode is the HTTP status, null when the call did not reach the server. */
    fun onError(errorCode: Int?)
}
