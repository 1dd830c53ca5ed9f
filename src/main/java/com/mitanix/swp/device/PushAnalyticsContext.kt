/*
 * Analytics screen that always reports the fixed screen name "Push_Notification".
 */
package com.mitanix.swp.device

import app.analytics.AnalyticsScreen

internal class PushAnalyticsContext : AnalyticsScreen {
    override val screenName: String = "Push_Notification"
}
