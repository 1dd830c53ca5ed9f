/*
 * Names the kinds of offline screen, from login or verification required to hidden; Moshi is told
 * not to generate an adapter for it.
 */
package com.mitanix.baseapp.ui.view.view

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OfflineScreenType {
    NEED_LOGIN,  //需要登陆
    VERIFY_WAITING,  //等待验证
    NEED_VERIFY,  //需要验证
    IS_OFFLINE,
    NO_PERMISSION,  //无权限
    HIDDEN_OFFLINE_SCREEN,  //不显示
}
